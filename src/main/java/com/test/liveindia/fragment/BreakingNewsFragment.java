/*
 * Shows breaking news in a pull-to-refresh, load-more list, fetched ten items a page by POST to
 * get_news_list.php through the shared NetworManager. Each request's id is kept in newsListId, and
 * the onSuccess and onError callbacks act only on the reply that matches it. A successful page is
 * appended to list, or replaces it after a refresh; the adapter is created on the first reply and
 * notified after that. pageNo, loadMore and refreshFlag carry paging state between the listeners
 * and callbacks. The saved theme preference is copied to ConstantData.theme_color, which the list
 * adapters read, and tapping an item opens its URL in WebViewActivity.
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
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.test.liveindia.MainActivity;
import com.test.liveindia.R;
import com.test.liveindia.SettingActivity;
import com.test.liveindia.WebViewActivity;
import com.test.liveindia.adapters.BreakingNewsAdapter;
import com.test.liveindia.data.BreakingNewsData;
import com.test.liveindia.listeners.Requestlistener;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.network.NetworManager;
import com.test.liveindia.network.RequestMethod;
import com.test.liveindia.request.RequestBuilder;
import com.test.liveindia.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BreakingNewsFragment extends Fragment implements Requestlistener {

	private int currentTheme;
	private int oldTheme;
	private boolean isLight;
	/**
	 * Category id sent with every request; empty unless set by arguments or saved state.
	 */
	private String tid = "";
	private String title;
	private ArrayList<BreakingNewsData> list = null;
	private int newsListId;
	private int gravity;
	private BreakingNewsAdapter newsListAdapter;
	private LinearLayout lnrMain;
	private TextView txtTitle;
	private PullAndLoadListView lstNews;
	/**
	 * One-based number of the page last requested.
	 */
	private int pageNo = 1;
	/**
	 * True when the last page came back full (ten items), so another page may exist.
	 */
	private boolean loadMore;
	/**
	 * Marks a pending pull-to-refresh, whose reply replaces the list instead of extending it.
	 */
	private boolean refreshFlag = false;

	public void setHomeTitle() {
		title = getString(R.string.app_name);
		gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toggleTheme();
		// Saved state wins over arguments, so a recreated fragment keeps the title and tid it last
		// had.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			tid = savedInstanceState.getString("tid");
		} else if (getArguments() != null) {
			title = getArguments().getString("title");
			tid = getArguments().getString("tid");
		}
		refreshFlag = false;
		setHasOptionsMenu(true);
	}

	private void toggleTheme() {
		// The preference is stored as a string; "2" selects the dark HoloCustom theme and any
		// other number, including the default "1", the light one. A non-numeric value makes
		// parseInt throw.
		String theme = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("list_preference", "1");
		currentTheme = Integer.parseInt(theme);

		ConstantData.theme_color = currentTheme;
		Log.e("currentTheme :", "" + currentTheme);
		if (currentTheme == 2) {
			isLight = false;
		} else {
			isLight = true;
		}
		if (isLight){
			getActivity().setTheme(R.style.HoloLightCustom);
		}
		else{
			getActivity().setTheme(R.style.HoloCustom);
		}
		if (oldTheme != currentTheme) {
			oldTheme = currentTheme;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("title", title);
		outState.putString("tid", tid);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		String theme = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("list_preference", "1");
		oldTheme = Integer.parseInt(theme);

		toggleTheme();
		View rootView = inflater.inflate(R.layout.breaking_news, container, false);
		lnrMain = (LinearLayout) rootView.findViewById(R.id.lnrMainBreaking);
		txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
		txtTitle.setText(title);

		lstNews = (PullAndLoadListView) rootView.findViewById(R.id.lstBreakingNews);

		list = new ArrayList<BreakingNewsData>();
		// a new list view needs its own adapter around the new list
		newsListAdapter = null;

		lstNews.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// loadMore is false until the first response arrives, so scrolling before that
				// sends nothing and the footer goes at once; pageNo is incremented before the
				// request, and onError rolls it back.
				if (loadMore) {
					getNewsList("" + ++pageNo, tid, "10");
				} else {
					lstNews.onLoadMoreComplete();
				}

			}
		});

		lstNews.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts at page 1 and re-enables paging, even if an earlier page was
				// short.
				pageNo = 1;
				loadMore = true;
				refreshFlag = true;
				getNewsList("" + pageNo, tid, "10");
			}
		});

		// The background follows the theme copied by toggleTheme; any value but 2 gets the light
		// color.
		if (ConstantData.theme_color == 1) {
			lnrMain.setBackgroundColor(getResources().getColor(R.color.background));
		} else if (ConstantData.theme_color == 2) {
			lnrMain.setBackgroundColor(getResources().getColor(R.color.bgcolor2));
		} else {
			lnrMain.setBackgroundColor(getResources().getColor(R.color.background));
		}

		getNewsList("" + pageNo, tid, "10");

		// itemClickListener performed on list item...
		lstNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list view puts a header row at position 0, so item indices are shifted by
				// one; the load-more footer comes after them.
				if (position > list.size())
					return;
				String url = list.get(position -1).getUrl();
				if (!url.equals("")) {
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					intent.putExtra("url", url);
					Log.e("url", url + "");
					startActivity(intent);

					Log.e("clicked position : ", position-1 + "");
				}
				Log.e("clicked position : ", position-1 + "");
			}
		});

		return rootView;
	}

	private void getNewsList(String page, String tid, String per_page) {

		NetworManager networManager = NetworManager.getInstance();
		networManager.isProgressVisible(true);
		networManager.addListener(this);
		// Only the latest request id is kept, so a reply to an earlier request no longer matches
		// in onSuccess or onError and is ignored.
		newsListId = networManager.addRequest(RequestBuilder.getnewsList(page, tid, per_page), RequestMethod.POST, getActivity(), "get_news_list.php");
		Log.e("returned_newsListId", newsListId + "");
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		((MainActivity) getActivity()).initActionBar(title, Gravity.LEFT | Gravity.CENTER_VERTICAL, false);
		try {
			menu.removeItem(R.id.menuSettings);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.menuSettings:
			Intent intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void onSuccess(int id, String response) {

		if (id == newsListId) {

			try {
				JSONObject jsonObject = new JSONObject(response);
				Log.e("NewsListId Response _success", response);

				// Any status other than 1, or JSON that cannot be parsed, is handled as an error
				// with no message.
				if (jsonObject.getInt("status") == 1) {
					try {
						ArrayList<BreakingNewsData> tempList = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<BreakingNewsData>>() {
						}.getType());
						lstNews.onLoadMoreComplete();
						// A page of fewer than ten items is taken as the last: e.g. page 3
						// returning 7 sets loadMore false, so the next scroll to the bottom just
						// closes the footer.
						if (tempList.size() < 10)
							loadMore = false;
						else {
							loadMore = true;
						}

						// a refresh reloads from the first page, so drop the old items
						if (refreshFlag)
							list.clear();
						list.addAll(tempList);
						Log.e("listSize_testing :", list.size() + "");

					} catch (Exception e) {
						Log.e("Exception : ", e + "");
						// A bad data array is reported as an error, after which the adapter step
						// below still runs with the list as it stands.
						onError(id, null);
					}

					// The first reply after a view is built attaches the adapter; later replies
					// only notify it of the grown or replaced list.
					if (newsListAdapter == null) {
						newsListAdapter = new BreakingNewsAdapter(getActivity(), list, title);
						lstNews.setAdapter(newsListAdapter);
					} else {
						newsListAdapter.notifyDataSetChanged();
					}

					// The refresh spinner is closed here after a status 1 reply, and by onError
					// after any other.
					if (refreshFlag) {
						refreshFlag = false;
						lstNews.onRefreshComplete();
					}
				} else
					onError(id, null);
			} catch (Exception e) {
				e.printStackTrace();
				onError(id, null);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering stops NetworManager from calling back into this fragment after it is
		// destroyed.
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
			// The footer is closed on every error so load-more can fire again; showError receives
			// the message, which may be null.
			lstNews.onLoadMoreComplete();
			DialogHelper.showError(getActivity(), message);
		}
	}
}
