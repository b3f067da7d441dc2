/*
 * Shows a paged, pull-to-refresh list of news items for the topic tid and opens an item's video
 * URL when tapped. Every page is fetched through the shared NetworManager with this fragment as
 * listener, and the reply comes back in onSuccess or onError, which act only when the id matches
 * videoListId, the id of the latest request. pageNo, loadMore and refreshFlag carry state between
 * the list callbacks and those replies, and list is the one instance the adapter wraps, so it is
 * cleared and appended rather than replaced. onCreate must restore title and tid before
 * onCreateView sends the first request with tid, and onDestroy unregisters the listener.
 */
package com.test.liveindia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.test.liveindia.R;
import com.test.liveindia.adapters.VideoListAdapter;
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

import org.json.JSONObject;

public class VideoListFragment extends Fragment implements Requestlistener {

    /**
     * Overwritten by each request, so when requests overlap only the latest one's reply is
     * handled; onError sets it to 0.
     */
    private int videoListId;
    private int oldTheme;
    private int currentTheme;
    private boolean isLight;
    private PullAndLoadListView lstNews;
    private String title, tid;
    private VideoListAdapter newsListAdapter;
    private ArrayList<NewsData> list;
    LinearLayout lnrMain;
    /**
     * 1-based number of the last page requested; load-more raises it before sending, and a failed
     * load-more lowers it again.
     */
    private int pageNo = 1;
    /**
     * True from a pull-to-refresh until its reply is handled, whether it succeeds or fails.
     */
    private boolean refreshFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the theme preference and applies it to the activity before any view exists.
        toggleTheme();
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            tid = savedInstanceState.getString("tid");
        } else if (getArguments() != null) {
            title = getArguments().getString("title");
            tid = getArguments().getString("tid");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("title", title);
        outState.putString("tid", tid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The preference holds the theme number as a string; a value that is not an integer makes
        // parseInt throw.
        String theme = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("list_preference", "1");
        oldTheme = Integer.parseInt(theme);
        toggleTheme();
        View rootView = inflater.inflate(R.layout.newslist, container, false);
        lnrMain = (LinearLayout) rootView.findViewById(R.id.lnrMain);


        if (ConstantData.theme_color == 1) {

            lnrMain.setBackgroundColor(getResources().getColor(
                    R.color.background));
        } else if (ConstantData.theme_color == 2) {

            lnrMain.setBackgroundColor(getResources().getColor(
                    R.color.bgcolor2));
        } else {

            lnrMain.setBackgroundColor(getResources().getColor(
                    R.color.background));
        }

        lstNews = (PullAndLoadListView) rootView.findViewById(R.id.lstNews);
        // Each new view starts with an empty list.
        list = new ArrayList<NewsData>();
        // a new list view needs its own adapter around the new list
        newsListAdapter = null;

        // loadMore is false until a full page of ten arrives, so a short page stops further
        // requests and the footer goes at once.
        lstNews.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loadMore) {
                    // pageNo is incremented before the call, so the first load-more asks for page
                    // 2; onError rolls it back.
                    getVideoList(++pageNo + "", tid, "10");
                } else {
                    lstNews.onLoadMoreComplete();
                }
            }
        });

        lstNews.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; refreshFlag tells onSuccess to empty the list the
                // adapter holds before adding the page, and to end the refresh spinner.
                pageNo = 1;
                loadMore = true;
                refreshFlag = true;
                getVideoList(pageNo + "", tid, "10");
            }
        });

        // The first page is requested right away; its reply creates the adapter.
        getVideoList(pageNo + "", tid, "10");
        lstNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long id) {

                // position counts the pull-to-refresh header row; the load-more footer comes
                // after the rows
                int pos = position - 1;
                if (pos >= list.size())
                    return;
                if (!Utils.isEmpty(list.get(pos).getVideo_url())) {
                    try {
                        String url = list.get(pos).getVideo_url()
                                .replace("embed/", "watch?v=");
                        if (!url.startsWith("http")) {
                            url = "https://" + url;
                        }
                        startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri
                                .parse(url)));
                    } catch (Exception e) {
                        // Any failure to start the viewing activity, such as no app for the URL,
                        // ends here with a toast instead of a crash.
                        Log.e("Exception@VideoListFragment", e + "");
                        Toast.makeText(getActivity(), "Please install youtube application to play the video", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Reads list_preference, publishes it to ConstantData.theme_color, which the background choice
     * in onCreateView reads, and sets the light style for every value except 2; oldTheme is then
     * brought in line with it.
     */
    private void toggleTheme() {
        String theme = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getString("list_preference", "1");
        currentTheme = Integer.parseInt(theme);
        ConstantData.theme_color = currentTheme;
        Log.e("currentTheme :", "" + currentTheme);
        if (currentTheme == 2) {
            isLight = false;
        } else {
            isLight = true;
        }
        if (isLight) {
            getActivity().setTheme(R.style.HoloLightCustom);
        } else {
            getActivity().setTheme(R.style.HoloCustom);
        }
        if (oldTheme != currentTheme) {
            oldTheme = currentTheme;
        }
    }

    /**
     * Every caller passes per_page "10", matching the page size onSuccess uses to decide whether
     * more pages exist; the progress indicator is switched on before the request is queued.
     */
    private void getVideoList(String pageno, String tid, String per_page) {
        NetworManager networManager = NetworManager.getInstance();
        networManager.isProgressVisible(true);
        networManager.addListener(this);
        // The id returned here is what onSuccess and onError compare against.
        videoListId = networManager.addRequest(RequestBuilder.getnewsList(pageno, tid, per_page), RequestMethod.POST, getActivity(), "get_news_list.php");
        Log.e("returned_newsListId", videoListId + "");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        ((MainActivity) getActivity()).initActionBar(title, Gravity.LEFT | Gravity.CENTER_VERTICAL, false);
        // The host must be MainActivity for the cast above; a failure removing the settings item
        // is only logged.
        try {
            menu.removeItem(R.id.menuSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Read by the load-more listener in onCreateView; onRefresh also sets it true before sending
     * its request.
     */
    private boolean loadMore;

    @Override
    public void onSuccess(int id, String response) {
        if (id == videoListId) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.e("NewsListId Response _success", response);
                // Expects an object with status and, on status 1, a data array; a missing key
                // throws JSONException, which the outer catch turns into an error.
                if (jsonObject.getInt("status") == 1) {
                    try {

                        ArrayList<NewsData> tempList = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                                new TypeToken<List<NewsData>>() {
                                }.getType());
                        lstNews.onLoadMoreComplete();
                        // Example: a page of 10 keeps loadMore true, so the next pull-up asks for
                        // page pageNo+1; a page of 7 sets it false, so the next pull-up only
                        // closes the footer.
                        if (tempList.size() < 10) {
                            loadMore = false;
                        } else {
                            loadMore = true;
                        }
                        // On refresh the old rows are dropped just before the new page is added,
                        // so the list never holds both.
                        if (refreshFlag)
                            list.clear();
                        list.addAll(tempList);
                        Log.e("listSize_testing :", "" + list.size());
                    } catch (Exception e) {
                        Log.e("Exception : ", e + "");
                        // After a parse failure, execution still continues to the adapter update
                        // below.
                        onError(id, null);
                    }

                    // The first successful reply creates and attaches the adapter; later replies
                    // only notify it, since it wraps the same list.
                    if (newsListAdapter == null) {
                        newsListAdapter = new VideoListAdapter(getActivity(), list);
                        lstNews.setAdapter(newsListAdapter);
                        lstNews.onRefreshComplete();
                    } else {
                        newsListAdapter.notifyDataSetChanged();
                    }
                    if (refreshFlag) {
                        refreshFlag = false;
                        lstNews.onRefreshComplete();
                    }
                } else {
                    // A status other than 1 shows the server's status_message, and fails the
                    // request as onError does.
                    Toast.makeText(getActivity(), jsonObject.getString("status_message"), Toast.LENGTH_LONG).show();
                    onError(id, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(id, null);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the addListener call made by getVideoList.
        NetworManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onError(int id, String message) {
        // Example of the page rollback: a load-more that raised pageNo from 2 to 3 and failed
        // leaves it at 2, so the next pull-up sends 3 again; page 1 is never lowered.
        if (id == videoListId) {
            // One failure can be reported twice (with its message, then without): it is undone once.
            videoListId = 0;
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
            // The footer spinner stops in every failure case; message is null when this method is
            // called from onSuccess.
            lstNews.onLoadMoreComplete();
            DialogHelper.showError(getActivity(), message);
        }
    }


}
