/*
 * Loads a category's news items (tid) ten per page into a pull-to-refresh grid. Scrolling to the
 * end requests the next page, and pulling down resets paging and fetches page 1 again with
 * refreshFlag set. The shared NetworManager reports results through the Requestlistener callbacks.
 * Only the id of the latest request is kept, and callbacks for any other id are ignored. onSuccess
 * appends parsed items to the list and shows them with GalleryGridAdapter for type "4" or
 * GalleryGridAdapterSub for type "2". loadMore is cleared whenever a scroll request goes out and
 * set again by a full page or by onError, so only one page request is outstanding at a time.
 */
package com.test.liveindia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.test.liveindia.MainActivity;
import com.test.liveindia.R;
import com.test.liveindia.adapters.GalleryGridAdapter;
import com.test.liveindia.adapters.GalleryGridAdapterSub;
import com.test.liveindia.listeners.Requestlistener;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.model.NewsData;
import com.test.liveindia.network.NetworManager;
import com.test.liveindia.network.RequestMethod;
import com.test.liveindia.request.RequestBuilder;
import com.test.liveindia.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GalleryListFragment extends Fragment implements Requestlistener {

    private GalleryGridAdapter galleryGridAdapter;
	private GalleryGridAdapterSub galleryGridAdapterSub;
	private ArrayList<NewsData> list;
	private String title, tid, type;
    /**
     * True while a pull-to-refresh request is pending; it tells onSuccess and onError to clear old
     * items and finish the refresh animation.
     */
    private boolean refreshFlag = false;
    private PullToRefreshGridView  gridImage ;
    /**
     * Number of the last requested page; it is pre-incremented before each request, so the first
     * request asks for "1".
     */
    private int page = 0;
    /**
     * Last scroll state reported by the grid, read in onScroll so that layout-time callbacks do
     * not start a load.
     */
    private int mCurrentScrollState;
    private boolean loadMore = true;
    /**
     * Request id returned by addRequest for the latest request, used to pick this fragment's
     * responses from the shared manager.
     */
    private int gallaryListId;

	public GalleryListFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
            tid = savedInstanceState.getString("tid");
            type = savedInstanceState.getString("type");
		} else if (getArguments() != null) {
			title = getArguments().getString("title");
            tid = getArguments().getString("tid");
            type = getArguments().getString("type");
		}
        refreshFlag = false;
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("title", title);
		outState.putString("tid", tid);
		outState.putString("type", type);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.image_grid, container, false);
		gridImage = (PullToRefreshGridView) rootView.findViewById(R.id.gridImage);
        LinearLayout layout_linear = (LinearLayout)rootView.findViewById(R.id.layout_linear);
        // Theme 1 and any unknown value both use the default background; only theme 2 uses
        // bgcolor2.
        if(ConstantData.theme_color == 1){
            layout_linear.setBackgroundColor(getResources().getColor(R.color.background));
        }else if(ConstantData.theme_color == 2){
            layout_linear.setBackgroundColor(getResources().getColor(R.color.bgcolor2));
        }else{
            layout_linear.setBackgroundColor(getResources().getColor(R.color.background));
        }
	    // The list is recreated with every view, so items from an earlier view are dropped and
	    // paging continues from the current page counter; the new grid gets new adapters.
	    list = new ArrayList<>();
	    galleryGridAdapter = null;
	    galleryGridAdapterSub = null;

        gridImage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mCurrentScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with first item 6, 4 visible and 10 in total, 6 + 4 >= 10, so the end
                // is reached; an empty grid (0 >= 0) also counts.
                boolean loadMoreFlag = firstVisibleItem + visibleItemCount >= totalItemCount;

                // onScroll also fires when the grid is laid out without user scrolling, and the
                // scroll state is then idle, so the non-idle check prevents a load. Clearing
                // loadMore before the request stops repeated callbacks from sending the same page
                // twice.
                if (loadMoreFlag && loadMore && mCurrentScrollState != SCROLL_STATE_IDLE ) {
                    loadMore = false;
                    // If page is 1, the request asks for "2" and page becomes 2.
                    getGallaryData("" + (++page), tid, "10");
                }
            }
        });
        gridImage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView>  refreshView) {
                // Resetting page to 0 means the pre-increment below requests "1".
                page =0 ;
                loadMore = true;
                refreshFlag = true;
                getGallaryData("" + (++page), tid, "10");
            }
        });
        getGallaryData("" + (++page), tid, "10");
		return rootView;
	}

    private void  getGallaryData(String page,String tid,String per_page){
        NetworManager networManager = NetworManager.getInstance();
        networManager.isProgressVisible(true);
        networManager.addListener(this);
        // The "10" per page sent by every caller matches the fewer-than-ten check in onSuccess
        // that detects the last page.
        gallaryListId = networManager.addRequest(RequestBuilder.getnewsList(page,tid,per_page), RequestMethod.POST,
                getActivity(),"get_news_list.php");
        Log.e("returned_newsListId",gallaryListId+"");
    }

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		((MainActivity) getActivity()).initActionBar(title,
                Gravity.LEFT | Gravity.CENTER, false);
		// Removal is wrapped in a try so a failure here is only printed and the menu is still
		// prepared.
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


    @Override
    public void onSuccess(int id, String response) {
        // Other fragments share the manager's listeners, so responses whose id differs from the
        // latest request are ignored.
        if(id == gallaryListId){
            try {
                // The old items are cleared before the response is parsed, so a refresh empties
                // the grid even if this response turns out to be an error (onError shows that).
                if(refreshFlag){
                    list.clear();
                }
                JSONObject jsonObject = new JSONObject(response);

                Log.e("NewsListId Response _success",response);

                // A status of 1 means success; any other status has its status_message shown in a
                // toast and is then handled as an error.
                if(jsonObject.getInt("status") ==1){
                    try {
                        ArrayList<NewsData> tempList =
                                new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<NewsData>>(){}.getType());

                        // A page of 7 items sets loadMore to false, so further scrolling requests
                        // nothing until a refresh sets it again.
                        if(tempList.size() <10){
                            loadMore = false;
                        }else{
                            loadMore = true;
                        }
                        list.addAll(tempList);

                        Log.e("listSize_testing :",list.size()+"");
                    } catch (Exception e){
                        Log.e("Exception : ",""+e);
                        // A parse failure rolls back the page through onError; the adapter step
                        // below still runs with whatever the list already holds.
                        onError(id, null);
                    }
                    // A null type makes equals throw, which the outer catch turns into onError.
                    if(type.equals("4")){

                        Log.e("Type get  : ",""+type);
                        // The adapter is created once per view and shares the list, so later pages
                        // only need a change notification.
                        if(galleryGridAdapter == null){
                            galleryGridAdapter = new GalleryGridAdapter(getActivity(), list ,title);
                            gridImage.setAdapter(galleryGridAdapter);
                        } else {
                            galleryGridAdapter.notifyDataSetChanged();
                        }

                        // Pull-to-refresh completes here on a successful response for types "4"
                        // or "2", and in onError on a failed one.
                        if(refreshFlag){
                            refreshFlag = false;
                            gridImage.onRefreshComplete();
                        }
                    }else if(type.equals("2")){

                        Log.e("Type get  : ",""+type);

                        if(galleryGridAdapterSub == null){
                            galleryGridAdapterSub = new GalleryGridAdapterSub(getActivity(), list ,title);
                            gridImage.setAdapter(galleryGridAdapterSub);
                        } else {
                            galleryGridAdapterSub.notifyDataSetChanged();
                        }
                        if(refreshFlag){
                            refreshFlag = false;
                            gridImage.onRefreshComplete();
                        }
                    }else{
                        Log.e("Type get  : ",""+type);
                    }
                }else{
                    Toast.makeText(getActivity(),jsonObject.getString("status_message"),Toast.LENGTH_LONG).show();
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
        // Unregistering stops the shared manager from calling back into a destroyed fragment.
        NetworManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onError(int id, String message) {
        // One failure can be reported twice (with its message, then without): it is undone once.
        // A failed refresh ends with the grid empty; after a failed page the next scroll asks for
        // it again.
        if(id == gallaryListId){
            gallaryListId = 0;
            if(refreshFlag){
                refreshFlag = false;
                list.clear();
                if(galleryGridAdapter != null) galleryGridAdapter.notifyDataSetChanged();
                if(galleryGridAdapterSub != null) galleryGridAdapterSub.notifyDataSetChanged();
                gridImage.onRefreshComplete();
            }
            // Example: if the request for page 3 fails, page goes back to 2 and the next scroll
            // requests "3" again.
            page--;
            loadMore = true;
            // message is null when the failure comes from onSuccess rather than from the network
            // manager.
            DialogHelper.showError(getActivity(),message);
        }
    }
}
