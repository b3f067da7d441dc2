/*
 * Shows a news list with pull-to-refresh and load-more, and opens a detail screen for the tapped
 * row. With a category tid it fetches pages of 10 and stops load-more when a page comes back
 * short. With an empty tid it fetches the home feed, whose sections each carry a title, a tid and
 * a data1 array, and flattens them into one list. Requests go through the NetworManager singleton,
 * and only the reply whose id equals the latest newsListId is handled. pageNo, refreshFlag and
 * loadMore are shared by the list callbacks, onSuccess and onError, which undoes a failed step.
 */
package com.test.liveindia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.test.liveindia.MainActivity;
import com.test.liveindia.NewsDetailActivity;
import com.test.liveindia.R;
import com.test.liveindia.SettingActivity;
import com.test.liveindia.adapters.NewsListAdapter;
import com.test.liveindia.listeners.Requestlistener;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.model.NewsData;
import com.test.liveindia.network.NetworManager;
import com.test.liveindia.network.RequestMethod;
import com.test.liveindia.request.RequestBuilder;
import com.test.liveindia.utils.DialogHelper;
import com.test.liveindia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListFragment extends Fragment implements Requestlistener {

	/**
	 * newsListId holds the latest request's id; gravity CENTER marks the home feed.
	 */
	private int newsListId, currentTheme, oldTheme,gravity;
	private String title, tid;
	private PullAndLoadListView lstNews;
	/**
	 * refreshFlag is true while a pull-to-refresh request is pending; loadMore says whether
	 * another page may be requested.
	 */
	private boolean refreshFlag, loadMore, isLight;
	
	private NewsListAdapter newsListAdapter;
	/**
	 * 1-based page number sent with each request.
	 */
	private int pageNo ;
	LinearLayout lnrMain;

	private ArrayList<NewsData> list = null;

	public NewsListFragment() {
		tid = "";
		pageNo = 1; 
		refreshFlag = false;
	}
	
	/**
	 * Gives the centred app-name title, the same result onCreate produces for the home item's
	 * title.
	 */
	public void setHomeTitle() {
		title = getString(R.string.app_name);
		gravity = Gravity.CENTER;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before the arguments are read, so ConstantData.theme_color is current
		// for the views built later.
		toggleTheme();

		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			tid = savedInstanceState.getString("tid");
		} else if (getArguments() != null) {
			title = getArguments().getString("title");
			tid = getArguments().getString("tid");
		}
		
		// A missing title becomes empty, so the comparison below cannot fail on null.
		if(title==null)
			title = "";
		
		if (title.equals("होम")) {
			title = getString(R.string.app_name);
			gravity = Gravity.CENTER;
		} else {
			gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		}

		// A category tid turns load-more on; for the home feed a null tid becomes "", so later
		// Utils.isEmpty checks and requests see the same value.
		if ((tid != null) && (tid.length() > 0)) {
			loadMore = true;
		} else {
			tid = "";
			loadMore = false;
		}
		refreshFlag = false;

		setHasOptionsMenu(true);
	}
	
	private void toggleTheme(){
		String theme = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("list_preference", "1");
		// parseInt throws if the stored value is not a number; the default "1" gives the light
		// theme.
		currentTheme = Integer.parseInt(theme);
		ConstantData.theme_color = currentTheme;
		Log.e("currentTheme :", "" + currentTheme);
		// Only 2 gives the dark theme; any other number is light.
		if (currentTheme == 2)
			isLight = false;
		else
			isLight = true;
		if (isLight)
			getActivity().setTheme(R.style.HoloLightCustom);
		else
			getActivity().setTheme(R.style.HoloCustom);
		// Either way, oldTheme ends equal to currentTheme.
		if (oldTheme != currentTheme)
			oldTheme = currentTheme;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The home feed keeps the home item's title, which onCreate turns into the centred app name.
		outState.putString("title", gravity == Gravity.CENTER ? "होम" : title);
		outState.putString("tid", tid);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				
		String theme = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("list_preference", "1");
		// toggleTheme then reads the same preference again, so the theme is refreshed each time
		// the view is rebuilt.
		oldTheme = Integer.parseInt(theme);
		toggleTheme();
		
		View rootView = inflater.inflate(R.layout.newslist, container, false);

		lnrMain = (LinearLayout) rootView.findViewById(R.id.lnrMain);
		lstNews = (PullAndLoadListView) rootView.findViewById(R.id.lstNews);
		list = new ArrayList<NewsData>();
		// a new list view needs its own adapter around the new list
		newsListAdapter = null;

		lstNews.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// pageNo is advanced before the request; onError rolls it back if the request
				// fails. With no further page the footer goes at once.
				if (loadMore)
					getNewsList((++pageNo) + "", tid, "10");
				else
					lstNews.onLoadMoreComplete();
			}
		});

		lstNews.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts at page 1, and refreshFlag makes onSuccess clear the list
				// before adding. The home feed stays without load-more.
				pageNo = 1;
				loadMore = !Utils.isEmpty(tid);
				refreshFlag = true;
				getNewsList(pageNo + "", tid, "10");
			}
		});
		
		// Only theme 2 gets bgcolor2; 1 and every other value get the default background.
		if (ConstantData.theme_color == 1) {
			lnrMain.setBackgroundColor(getResources().getColor(R.color.background));
		} else if (ConstantData.theme_color == 2) {
			lnrMain.setBackgroundColor(getResources().getColor(R.color.bgcolor2));
		}else{
			lnrMain.setBackgroundColor(getResources().getColor(R.color.background));
		}

		// The first load uses the current pageNo and asks for 10 items per page.
		getNewsList(pageNo + "", tid, "10");

		lstNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh header takes list position 0, so rows are shifted by one; the
				// load-more footer comes after them.
				if (position > list.size())
					return;
				// With 10 rows, positions 1 to 10 map to indices 0 to 9, and position 11, the
				// footer, returned above.
				String nid = list.get(position - 1).getNid();

				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				intent.putExtra("from", "news");
				intent.putExtra("nid", nid);
				Log.e("nid", nid + "");
				startActivity(intent);
			}
		});

		return rootView;
	}

	/**
	 * Each call replaces newsListId, so only the newest request's reply is handled; the listener
	 * is added again on every call.
	 */
	private void getNewsList(String page, String tid, String per_page) {
		NetworManager networManager = NetworManager.getInstance();
		networManager.isProgressVisible(true);
		networManager.addListener(this);
		newsListId = networManager.addRequest(
				RequestBuilder.getnewsList(page, tid, per_page),
				RequestMethod.POST, getActivity(), "get_news_list.php");

		Log.e("returned_newsListId", newsListId + "");
	}

	/**
	 * Each time the menu is prepared, the host's action bar gets this fragment's title and
	 * gravity, and the cast needs MainActivity as the host.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		((MainActivity) getActivity()).initActionBar(title, gravity, false);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		Intent intent;
		switch (item.getItemId()) {
		// A theme changed in settings is read again when this fragment next runs toggleTheme.
		case R.id.menuSettings:
			intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onSuccess(int id, String response) {
		if (id == newsListId) {
			try {
				// The list is cleared before parsing. A refresh whose reply fails leaves the list
				// empty (onError shows that).
				if (refreshFlag)
					list.clear();

				JSONObject jsonObject = new JSONObject(response);
				Log.e("NewsListId Response _success", response);
				// Any other status shows status_message and then goes through onError.
				if (jsonObject.getInt("status") == 1) {
					try {
						// A category reply is a flat "data" array, and the home reply is a list of
						// sections.
						if (!Utils.isEmpty(tid)) {

							ArrayList<NewsData> tempList;
							JSONArray jsonArray = jsonObject
									.getJSONArray("data");

							tempList = new Gson().fromJson(
									jsonArray.toString(),
									new TypeToken<List<NewsData>>() {
									}.getType());
							// A page shorter than the requested 10 means the last page. For
							// example, 7 items stop further load-more calls.
							lstNews.onLoadMoreComplete();
							// Load-more is set from each page's length, so a later full page turns
							// it back on.
							if (tempList.size() < 10)
								loadMore = false;
							else {
								loadMore = true;
							}

							for (int i = 0; i < tempList.size(); i++) {
								// Each item takes the fragment's title as its news type.
								tempList.get(i).setNewsType(title);
								list.add(tempList.get(i));
							}

						} else {
							JSONArray jsonArray = jsonObject
									.getJSONArray("data");

							for (int i = 0; i < jsonArray.length(); i++) {

								jsonObject = jsonArray.getJSONObject(i);
								String newsType = jsonObject.getString("title");// menu
																				// title
								String tid = jsonObject.getString("tid");

								JSONArray innerJsonArray = jsonObject
										.getJSONArray("data1");

								for (int j = 0; j < innerJsonArray.length(); j++) {
									NewsData data = new Gson().fromJson(
											innerJsonArray.getString(j), NewsData.class);

									// Each home item takes its section's title and tid.
									data.setNewsType(newsType);
									data.setTid(tid);

									list.add(data);
								}
							}
						}
					} catch (Exception e) {
						Log.e("Exception : ", "" + e);
						// onError here resets the request id and, on a refresh, empties the list;
						// the adapter step below still runs.
						onError(id, null);
					}

					// The adapter keeps the same list object, so after the first reply a notify is
					// enough.
					if (newsListAdapter == null) {
						newsListAdapter = new NewsListAdapter(getActivity(),
								list, true);
						lstNews.setAdapter(newsListAdapter);
					} else
						newsListAdapter.notifyDataSetChanged();

					// Ends the refresh animation once the new page is in.
					if (refreshFlag) {
						refreshFlag = false;
						lstNews.onRefreshComplete();
					}

				} else {
					Toast.makeText(getActivity(),
							jsonObject.getString("status_message"),
							Toast.LENGTH_LONG).show();
					onError(id, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Malformed JSON or a missing field ends here and is undone as a failure.
				onError(id, null);
			}

		}

	}

	@Override
	public void onDestroy() {
		// Stops the singleton from calling back into a destroyed fragment.
		NetworManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onError(int id, String message) {
		if (id == newsListId) {
			// One failure can be reported twice (with its message, then without): it is undone once.
			newsListId = 0;
			// A failed refresh ends with the list empty; a failed load-more asks for the same page
			// next time.
			if (refreshFlag) {
				refreshFlag = false;
				list.clear();
				if (newsListAdapter != null)
					newsListAdapter.notifyDataSetChanged();
				lstNews.onRefreshComplete();
			} else if (pageNo > 1)
				pageNo--;
			// The footer is released for every failure of the current request; message is null
			// when onSuccess reports its own failure.
			lstNews.onLoadMoreComplete();
			DialogHelper.showError(getActivity(), message);
		}
	}

}
