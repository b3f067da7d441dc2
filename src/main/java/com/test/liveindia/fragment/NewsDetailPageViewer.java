/*
 * Shows the articles for one news id in a swipeable pager, with a comment-count menu item, sharing
 * and a font-size picker. The id comes from saved state or the arguments, and onCreateView sends a
 * request through the NetworManager singleton. onSuccess matches the returned request id, parses
 * the reply into a list, builds the custom action bar and sets a NewsDetailAdapter on the pager.
 * selectedPos is kept by the page listener and picks the item that sharing, comments and title
 * updates read. A font choice is broadcast locally, pushed to the adapter and stored under
 * "list_font", which onCreate reads back.
 */
package com.test.liveindia.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.test.liveindia.CommentsActivity;
import com.test.liveindia.R;
import com.test.liveindia.adapters.NewsDetailAdapter;
import com.test.liveindia.listeners.Requestlistener;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.model.NewsData1;
import com.test.liveindia.network.NetworManager;
import com.test.liveindia.network.RequestMethod;
import com.test.liveindia.request.RequestBuilder;
import com.test.liveindia.utils.DialogHelper;
import com.test.liveindia.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailPageViewer extends Fragment implements View.OnClickListener,
		Requestlistener {

	private ViewPager myViewPager;
	/**
	 * Index of the page in view, starting at 0; every per-article action reads
	 * list.get(selectedPos), so it must stay below list.size().
	 */
	private int selectedPos;
	/**
	 * Id that NetworManager returned for the detail request; onSuccess and onError act only on
	 * replies carrying this id.
	 */
	private int newsDetailsId;
	/**
	 * Index into fontSizes; it stays 1 when the stored font name matches no entry.
	 */
	private int fontOption;
	private MenuItem menuComment, menuShare;
	private TextView mActionBarTitle, txtComment;
	private ArrayList<NewsData1> list;
	/**
	 * Request code for the comments screen, checked in onActivityResult.
	 */
	private static final int INTENT_COMMENT = 1;
	private String[] fontSizes;
	/**
	 * News id sent with the detail request; it is empty until saved state or the arguments supply
	 * it.
	 */
	private String nid;
	private SharedPreferences sharedPreferences;

	public NewsDetailPageViewer() {
		fontSizes = null;
		nid = "";
		selectedPos = 0;
		fontOption = 1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the arguments, so a recreated fragment asks for the same id.
		if (savedInstanceState != null) {
			nid = savedInstanceState.getString("nid");
		} else if (getArguments() != null) {
			nid = getArguments().getString("nid");
		}

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		String fontSize = sharedPreferences.getString("list_font", "Normal");
		Log.e("font size", fontSize);

		// fontOption becomes the index of the stored name, so a stored name equal to the third
		// entry gives 2; with no match the constructor's 1 stays.
		fontSizes = getResources().getStringArray(R.array.font_size);
		for (int i = 0; i < fontSizes.length; i++) {
			if (fontSizes[i].equals(fontSize)) {
				fontOption = i;
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("list", list);
		outState.putString("nid", nid);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.newsdetailviewpager,
				container, false);

		myViewPager = (ViewPager) rootView.findViewById(R.id.vpPager);
		// The request is sent each time the view is created, and the pager has no adapter until
		// the reply arrives.
		getNewsArticleDetail(nid);

		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeping selectedPos in step with the pager makes the comment count and the title
				// follow the swipe; on page 3 of 12 the title ends "(3/12)".
				selectedPos = position;
				txtComment.setText(list.get(selectedPos)
						.getTotal_num_comment());
				changeTitle(list.get(selectedPos).getNewsType() + " ("
						+ (selectedPos + 1) + "/" + list.size() + ")");
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		return rootView;
	}

	private void getNewsArticleDetail(String nid) {
		NetworManager networManager = NetworManager.getInstance();
		networManager.isProgressVisible(true);
		// The listener stays registered until onDestroy removes it.
		networManager.addListener(this);
		// The body comes from RequestBuilder and goes by POST to get_article_detail.php; the
		// returned id is what onSuccess and onError compare against.
		newsDetailsId = networManager.addRequest(
				RequestBuilder.getnewsDetailList(nid), RequestMethod.POST,
				getActivity(), "get_article_detail.php");

		Log.e("returned_newsListId", newsDetailsId + "");
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// txtComment is assigned here, and the reply and result handlers write to it, so they rely
		// on this method having run first.
		inflater.inflate(R.menu.menu_newsdetail, menu);

		View myView = getActivity().getLayoutInflater().inflate(
				R.layout.menu_comment_view, null);
		txtComment = (TextView) myView.findViewById(R.id.txtComment);
		menuShare = menu.findItem(R.id.menuShare);

		// NewsListFragment sets theme_color from the "list_preference" setting; 2 gives white
		// styling, 1 gives black, and other values keep the layout's defaults.
		if (ConstantData.theme_color == 2) {
			txtComment.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_check_off_disable_white));
			txtComment.setTextColor(getResources().getColor(
					android.R.color.white));
			menuShare.setIcon(R.drawable.ic_action_share_dark);
		} else if (ConstantData.theme_color == 1) {
			txtComment.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_check_off_disable));
			txtComment.setTextColor(getResources().getColor(
					android.R.color.black));
			menuShare.setIcon(R.drawable.ic_action_share);
		}

		txtComment.setOnClickListener(this);
		menuComment = menu.findItem(R.id.menuComment);
		// Its action view, txtComment, shows the count and takes the item's clicks, so comments
		// open through onClick, not the R.id.menuComment branch of onOptionsItemSelected.
		menuComment = MenuItemCompat.setActionView(menuComment, myView);
		// When the menu is rebuilt after the list has loaded, the current page's count is shown
		// again at once.
		if ((list != null) && (list.size() > 0)) {
			txtComment.setText(list.get(selectedPos).getTotal_num_comment());
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		Intent intent;
		switch (item.getItemId()) {
		// The up button closes the whole activity rather than stepping back a page.
		case android.R.id.home:
			getActivity().finish();
			handled = true;
			break;

		case R.id.menuShare:
			openShareIntent();
			handled = true;
			break;

		// This branch sends the item's id under "id" and starts the screen without asking for a
		// result, so no count comes back through it.
		case R.id.menuComment:
			intent = new Intent(getActivity(), CommentsActivity.class);
			intent.putExtra("title", list.get(selectedPos).getNewsTitle());
			intent.putExtra("from", "news");
			intent.putExtra("id", list.get(selectedPos).getId());
			startActivity(intent);
			handled = true;
			break;

		case R.id.menuFontSize:
			showSpinnerPopup(fontOption);
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	/**
	 * The subject is "Live India : " plus the current item's title, the text is its link, and the
	 * chooser lets the user pick the receiving app.
	 */
	private Intent openShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// With this flag the receiving activity is cleared from the task when the task is reset.
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		String shareContent = "Live India : "
				+ list.get(selectedPos).getTitle() + "\n";
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareContent);
		shareIntent
				.putExtra(Intent.EXTRA_TEXT, list.get(selectedPos).getLink());
		startActivity(Intent.createChooser(shareIntent, "Share link!"));
		return shareIntent;
	}

	private void initActionBar(String title, int gravity) {

		// The cast needs the host to be an ActionBarActivity; the built-in title and home views
		// are hidden, and the inflated custom view takes their place.
		ActionBar actionBar = ((ActionBarActivity) getActivity())
				.getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		View mActionBarView = getActivity().getLayoutInflater().inflate(
				R.layout.custom_action_field, null);
		mActionBarTitle = (MyTextView) mActionBarView
				.findViewById(R.id.txtActionBarTitle);
		// txtComment is restyled to match the title, so this too needs onCreateOptionsMenu to have
		// run.
		if (ConstantData.theme_color == 2) {
			mActionBarTitle.setTextColor(Color.parseColor("#ffffff"));
			mActionBarTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.abc_ic_ab_back_holo_dark, 0, 0, 0);
			txtComment.setBackgroundResource(R.drawable.btn_check_off_disable_white);
			txtComment.setTextColor(getResources().getColor(
					android.R.color.white));
		} else if (ConstantData.theme_color == 1) {
			mActionBarTitle.setTextColor(Color.parseColor("#000000"));
			mActionBarTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.abc_ic_ab_back_holo_light, 0, 0, 0);
			txtComment.setBackgroundResource(R.drawable.btn_check_off_disable);
			txtComment.setTextColor(getResources().getColor(
					android.R.color.black));
		}

		mActionBarTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mActionBarTitle.setText(title);
		actionBar.setTitle("");
		actionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The title view carries a back-arrow drawable, and tapping it closes the activity.
		mActionBarTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/** Sets the title of the custom view that initActionBar put into the action bar. */
	private void changeTitle(String title) {
		mActionBarTitle.setText(title);
	}

	private void showSpinnerPopup(int selectedIndex) {
		// The dialog opens with the current fontOption checked.
		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		ab.setTitle(getString(R.string.fontsizedialogtitle));
		ab.setSingleChoiceItems(fontSizes, selectedIndex,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int choice) {

						// Only choices 0 to 2 are broadcast; any chosen index is still stored and
						// passed to the adapter.
						if (choice == 0) {
							sendMessage(choice);
						} else if (choice == 1) {
							sendMessage(choice);
						} else if (choice == 2) {
							sendMessage(choice);
						}
						// Choosing 2 broadcasts 2, sets fontOption to 2 and stores fontSizes[2]
						// under "list_font", which onCreate maps back to 2 next time.
						fontOption = choice;
						if (myViewPager.getAdapter() != null) // pages made later get the chosen size
							((NewsDetailAdapter) myViewPager.getAdapter()).setFontOption(choice);

						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putString("list_font", fontSizes[choice]);
						editor.commit();
						((Dialog) dialog).dismiss();
					}
				});
		ab.show();
	}

	private void sendMessage(int choice) {
		Log.d("sender", "Broadcasting message");
		// LocalBroadcastManager delivers only to receivers registered in this app's process for
		// "custom-event-name", and the choice index travels as the int extra "message".
		Intent intent = new Intent("custom-event-name");
		intent.putExtra("message", choice);
		LocalBroadcastManager.getInstance(getActivity())
				.sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the count view is handled; it passes the nid and current count and starts the
		// screen for a result under INTENT_COMMENT.
		if (v == txtComment) {
			Intent intent = new Intent(getActivity(), CommentsActivity.class);
			intent.putExtra("title", list.get(selectedPos).getNewsTitle());
			intent.putExtra("from", "news");
			intent.putExtra("nid", list.get(selectedPos).getNid());
			intent.putExtra("count", list.get(selectedPos)
					.getTotal_num_comment());
			startActivityForResult(intent, INTENT_COMMENT);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves the count untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case INTENT_COMMENT:
				// The returned int is stored as text on the current item and shown, so a result of
				// 5 becomes "5".
				int count = data.getExtras().getInt("comment");
				list.get(selectedPos).setTotal_num_comment(count + "");
				txtComment.setText(list.get(selectedPos).getTotal_num_comment());
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onSuccess(int id, String response) {
		// The listener is shared through the singleton, so replies to other requests are skipped
		// by id.
		if (id == newsDetailsId) {
			try {
				Log.e("newsDetailsId", newsDetailsId + "");
				JSONObject jsonObject = new JSONObject(response);
				Log.e("NewsDetailsListId Response _success", response);
				// Any status other than 1 shows the server's status_message in a toast and leaves
				// the pager empty.
				if (jsonObject.getInt("status") == 1) {
					try {
						// Gson maps the "data" array straight to NewsData1 objects, replacing any
						// earlier list.
						list = new ArrayList<NewsData1>();
						JSONArray jsonArray = jsonObject.getJSONArray("data");

						list = new Gson().fromJson(jsonArray.toString(),
								new TypeToken<List<NewsData1>>() {
								}.getType());

					} catch (Exception e) {
						Log.e("Exception : ", "" + e);
					}

					// The title is the news type followed by position and total, so with 12 items
					// the first page reads "type (1/12)".
					initActionBar(
							list.get(selectedPos).getNewsType() + " ("
									+ (selectedPos + 1) + "/" + list.size()
									+ ")", Gravity.LEFT | Gravity.CENTER_VERTICAL);

					// The page fragments are this fragment's children. fontOption sets their
					// starting text size.
					NewsDetailAdapter myFragmentPagerAdapter = new NewsDetailAdapter(
							getChildFragmentManager(), list,
							fontOption);
					myViewPager.setAdapter(myFragmentPagerAdapter);
					txtComment.setText(list.get(selectedPos)
							.getTotal_num_comment());
				} else {
					Toast.makeText(getActivity(),
							jsonObject.getString("status_message"),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}

		}

	}

	@Override
	public void onDestroy() {
		// Unregistering stops the singleton from calling back into a destroyed fragment.
		NetworManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onError(int id, String message) {
		// Only errors for the detail request show a dialog.
		if (id == newsDetailsId)
			DialogHelper.showError(getActivity(), message);

	}

}
