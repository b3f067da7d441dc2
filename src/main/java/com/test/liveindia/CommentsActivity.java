/*
 * Shows the comments or reviews for one item, named by the "nid" extra, in a list whose header
 * holds the input box and the post button. onCreate applies the saved theme, builds the list and
 * asks for page one of comments. NetworManager then calls back into onSuccess or onError, which
 * tell the two requests apart by the ids kept in getCommentId and addCommentId. A posted comment
 * triggers a fresh load of page one. Leaving by Back or by the title returns RESULT_OK with the
 * number of loaded comments under "comment".
 */
package com.test.liveindia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.test.liveindia.adapters.CommentsListAdapter;
import com.test.liveindia.data.CommentData;
import com.test.liveindia.listeners.Requestlistener;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.network.NetworManager;
import com.test.liveindia.network.RequestMethod;
import com.test.liveindia.request.RequestBuilder;
import com.test.liveindia.utils.DialogHelper;
import com.test.liveindia.views.MyTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsActivity extends ActionBarActivity implements
		OnClickListener, Requestlistener {

	private ListView lstComments;
	private TextView btnLogin, txtTitle;
	private EditText edtComment;
	private String nid = "";
	private String title = "";
	private final static int INTENT_LOGIN = 1;
	private CommentsListAdapter commentsListAdapter;
	/**
	 * Ids returned by NetworManager.addRequest; the callbacks carry the same id, which is how
	 * onSuccess and onError know which request answered.
	 */
	private int getCommentId, addCommentId;
	/**
	 * Rows shown in the list. It is replaced as a whole on each successful load, and its size is
	 * what the caller receives back.
	 */
	private ArrayList<CommentData> list;
	private boolean isLight;
	private int currentTheme, oldTheme;
	private Spinner spnMovieRating;
	private LinearLayout lnrSpinner,linear_layout_comment_list;
	/**
	 * The "from" extra: "movie" switches the screen to review wording and shows the rating
	 * spinner, and any other value uses comment wording. It must be present, since equals is
	 * called on it.
	 */
	private String fromFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String theme = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("list_preference", "1");
		oldTheme = Integer.parseInt(theme);
		// toggleTheme must run before setContentView, because a theme set after the views are
		// inflated does not apply to them.
		toggleTheme();

		setContentView(R.layout.comments);
		nid = getIntent().getExtras().getString("nid");
		title = getIntent().getExtras().getString("title");
		View headerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.comment_header, null);

		linear_layout_comment_list = (LinearLayout) findViewById(R.id.linear_layout_comment_list);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		// The background follows the value toggleTheme stored: 2 gives dark grey, while 1 and
		// every other value give light grey.
		if (ConstantData.theme_color == 1) {
			linear_layout_comment_list
					.setBackgroundColor(Color.parseColor("#ECECED"));
			txtTitle.setBackgroundColor(Color.parseColor("#ECECED"));

		} else if (ConstantData.theme_color == 2) {
			linear_layout_comment_list
					.setBackgroundColor(Color.parseColor("#323232"));
			txtTitle.setBackgroundColor(Color.parseColor("#323232"));
		} else {
			linear_layout_comment_list
					.setBackgroundColor(Color.parseColor("#ECECED"));
			txtTitle.setBackgroundColor(Color.parseColor("#ECECED"));

		}
		lstComments = (ListView) findViewById(R.id.lstComments);
		btnLogin = (TextView) headerView.findViewById(R.id.btnLogin);
		edtComment = (EditText) headerView.findViewById(R.id.edtComment);
		spnMovieRating = (Spinner) headerView.findViewById(R.id.spnMovieRating);
		lnrSpinner = (LinearLayout) headerView.findViewById(R.id.lnrSpinner);
		txtTitle.setText(title);
		// The header (input, rating spinner, button) scrolls with the comments. It is added before
		// setAdapter, an order that older ListView versions require.
		lstComments.addHeaderView(headerView);
		list = new ArrayList<CommentData>();
		commentsListAdapter = new CommentsListAdapter(CommentsActivity.this,
				list);
		lstComments.setAdapter(commentsListAdapter);

		btnLogin.setOnClickListener(this);
		String tempTitle;
		fromFlag = getIntent().getExtras().getString("from");
		if (fromFlag.equals("movie")) {
			btnLogin.setText(getString(R.string.hintreviewlogin));
			edtComment.setHint(getString(R.string.hintedittexreview));
			tempTitle = getString(R.string.hintreviewtitle);
			lnrSpinner.setVisibility(View.VISIBLE);
			// For a logged-in user (non-empty userId) the button reads as post instead of log in.
			if (ConstantData.userId.length() > 0)
				btnLogin.setText(getString(R.string.hintpostreview));
		} else {
			btnLogin.setText(getString(R.string.hintcommentlogin));
			edtComment.setHint(getString(R.string.hintedittexcomment));
			tempTitle = getString(R.string.noofcomment);
			lnrSpinner.setVisibility(View.GONE);
			if (ConstantData.userId.length() > 0)
				btnLogin.setText(getString(R.string.hintpostcomment));
		}

		// The title is followed by the "count" extra passed by the caller, so a count of "5" gives
		// the title plus " (5)". Later loads do not update it.
		initActionBar(tempTitle + " ("
				+ getIntent().getExtras().getString("count") + ")");
		// Only page "1" is ever requested.
		getCommentList("1", nid);

	}

	private void getCommentList(String page, String nid) {

		NetworManager networManager = NetworManager.getInstance();
		networManager.isProgressVisible(true);
		// The activity is registered as a listener before the request is queued, so the response
		// reaches onSuccess or onError.
		networManager.addListener(CommentsActivity.this);
		getCommentId = networManager.addRequest(
				RequestBuilder.getComment(page, nid), RequestMethod.POST,
				CommentsActivity.this, "get_comment.php");
		Log.e("returned_getCommentId", "" + getCommentId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent();
			// Size of the loaded list; it is 0 if no load has succeeded yet.
			intent.putExtra("comment", list.size());
			setResult(RESULT_OK, intent);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("comment", list.size());
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("nid", nid);
		outState.putString("title", title);
		super.onSaveInstanceState(outState);
	}

	/**
	 * This method is use for Action bar title
	 * 
	 * @param title
	 */
	private void initActionBar(String title) {

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		View mActionBarView = getLayoutInflater().inflate(
				R.layout.custom_action_field, null);
		MyTextView mActionBarTitle = (MyTextView) mActionBarView
				.findViewById(R.id.txtActionBarTitle);
		// Dark theme (2) gets white text with the dark back arrow, and light theme (1) gets black
		// text with the light arrow. Other values keep the layout's defaults.
		if (ConstantData.theme_color == 2) {
			mActionBarTitle.setTextColor(Color.parseColor("#ffffff"));
			mActionBarTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.abc_ic_ab_back_holo_dark, 0, 0, 0);

		} else if (ConstantData.theme_color == 1) {
			mActionBarTitle.setTextColor(Color.parseColor("#000000"));
			mActionBarTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.abc_ic_ab_back_holo_light, 0, 0, 0);

		}
		mActionBarTitle.setGravity(Gravity.CENTER | Gravity.LEFT);
		mActionBarTitle.setText(title);
		actionBar.setTitle("");
		actionBar.setCustomView(mActionBarView,
				new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayShowCustomEnabled(true);
		mActionBarTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// leaves as Back does, with the comment count for the caller
				onBackPressed();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful login the button label switches to post; a cancelled login leaves it
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case INTENT_LOGIN:
				if (ConstantData.userId.length() > 0)
					if (fromFlag.equals("movie"))
						btnLogin.setText(getString(R.string.hintpostreview));
					else
						btnLogin.setText(getString(R.string.hintpostcomment));
				break;

			default:
				break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin) {
			// Taps while logged out open the login screen.
			if (ConstantData.userId.length() > 0) {
				// An empty box shows a toast and sends nothing. Otherwise the comment goes out
				// with the fixed subject "subject" and the stored user name.
				if (edtComment.length() == 0)
					Toast.makeText(CommentsActivity.this,
							"Comment should not be empty", Toast.LENGTH_SHORT)
							.show();
				else
					addComment(nid, ConstantData.userId, "subject",
							ConstantData.name, edtComment.getText().toString());
			} else
				startActivityForResult(new Intent(this, LoginActivity.class), INTENT_LOGIN);
		}
	}

	private void addComment(String nid, String uid, String subject,
			String name, String comment) {
		NetworManager networManager = NetworManager.getInstance();
		networManager.isProgressVisible(true);
		networManager.addListener(this);
		// The response comes back to onSuccess under addCommentId.
		addCommentId = networManager.addRequest(RequestBuilder.addComment(nid,
				uid, subject, name, comment), RequestMethod.POST, this,
				"add_comment.php");
		Log.e("returned_getCommentId", "" + addCommentId);
	}

	@Override
	public void onSuccess(int id, final String response) {
		if (id == getCommentId) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				Log.e("Comment jsonObject ", "" + jsonObject);
				// Only status 1 replaces the list; any other status keeps the current rows. Gson
				// maps each element of "data" to CommentData, and a new adapter is set so the list
				// shows the new rows.
				if (jsonObject.getInt("status") == 1) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					list = new ArrayList<CommentData>();
					for (int i = 0; i < jsonArray.length(); i++) {
						CommentData data = new Gson().fromJson(jsonArray
								.getJSONObject(i).toString(), CommentData.class);
						list.add(data);
					}
					commentsListAdapter = new CommentsListAdapter(
							CommentsActivity.this, list);
					lstComments.setAdapter(commentsListAdapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == addCommentId) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				Log.e("Comment jsonObject ", "" + jsonObject);
				// On success the input is cleared and page one is reloaded, so the new comment
				// appears as the server returns it.
				if (jsonObject.getInt("status") == 1) {
					edtComment.setText("");
					getCommentList("1", nid);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the shared NetworManager from calling back into this activity once it is
		// destroyed.
		NetworManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onError(int id, String message) {
		// Errors for requests other than these two are ignored.
		if (id == getCommentId || id == addCommentId) {
			DialogHelper.showError(CommentsActivity.this, message);
		}
	}

	private void toggleTheme() {

		String theme = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("list_preference", "1");
		currentTheme = Integer.parseInt(theme);
		// The value is stored globally, so onCreate and initActionBar read the same theme.
		ConstantData.theme_color = currentTheme;
		Log.e("currentTheme :", "" + currentTheme);
		// A preference value of "2" selects the dark style; anything else, including the default
		// "1", selects the light one. A non-numeric value makes parseInt throw.
		if (currentTheme == 2) {
			isLight = false;
		} else {
			isLight = true;
		}

		// Set Main Theme
		if (isLight) {
			setTheme(R.style.HoloLightCustom);
		} else {
			setTheme(R.style.HoloCustom);
		}

		if (oldTheme != currentTheme) {
			oldTheme = currentTheme;
		}
	}

}
