/*
 * Fetches the whole image gallery with one GET request that has no parameters, and shows the items
 * as ImageData in a plain grid. onCreateView sends the request. onSuccess accepts the response
 * only if it carries the stored request id, parses its "data" array with Gson, appends the items
 * to the list, and then creates GalleryGridAdapterNew or notifies it. The title comes from saved
 * state or the arguments and goes to both the action bar and the adapter. onError only shows a
 * dialog, and nothing here asks for more items later.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.test.liveindia.MainActivity;
import com.test.liveindia.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.test.liveindia.adapters.GalleryGridAdapterNew;
import com.test.liveindia.listeners.Requestlistener;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.model.ImageData;
import com.test.liveindia.network.NetworManager;
import com.test.liveindia.network.RequestMethod;
import com.test.liveindia.utils.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GalleryListFragmentNew extends Fragment implements Requestlistener {

    private GalleryGridAdapterNew  galleryGridAdapter;
	private ArrayList<ImageData> list;
	private String title;
    /**
     * This holds the inner GridView of the pull-to-refresh wrapper, so no refresh or scroll
     * listener is attached in this fragment.
     */
    private GridView gridImage ;
    private boolean loadMore = true;
    private int gallaryListId;

	public GalleryListFragmentNew() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// onSaveInstanceState wrote the title this screen was shown with.
			title = savedInstanceState.getString("title");
		} else if (getArguments() != null) {
			title = getArguments().getString("title");
		}
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("title", title);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.image_grid, container, false);
		// getRefreshableView returns the wrapped GridView, and the adapter is later set on it
		// directly.
		gridImage = ((PullToRefreshGridView) rootView.findViewById(R.id.gridImage)).getRefreshableView();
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
	    // The list and its adapter are recreated with each view, and a new request is sent every
	    // time the view is created.
	    list = new ArrayList<>();
	    galleryGridAdapter = null;

        getGallaryData();
		return rootView;
	}

    private void  getGallaryData(){
        NetworManager networManager = NetworManager.getInstance();
        networManager.isProgressVisible(true);
        networManager.addListener(this);
        // The response arrives later through onSuccess or onError under the id stored here; the
        // shared manager shows its progress indicator meanwhile.
        gallaryListId = networManager.addRequest(new HashMap<String, String>(), RequestMethod.GET,
                getActivity(),"image_gallery.php");
        Log.e("returned_newsListId",gallaryListId+"");
    }

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		((MainActivity) getActivity()).initActionBar(title,
                Gravity.LEFT | Gravity.CENTER, false);
		try {
			// Removal is wrapped in a try so a failure here is only printed and the menu is still
			// prepared.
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
        // Callbacks carrying another request's id from the shared manager are ignored.
        if(id == gallaryListId){
            try {
                JSONObject jsonObject = new JSONObject(response);

                Log.e("Gallery Response :",response);

                // Only a status of 1 is treated as success; any other value shows the server's
                // status_message.
                if(jsonObject.getInt("status") ==1){
                    try {
                        ArrayList<ImageData> tempList =
                                new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<ImageData>>(){}.getType());

                        if(tempList.size() <10){
                            loadMore = false;
                        }else{
                            loadMore = true;
                        }
                        list.addAll(tempList);

                        Log.e("listSize_testing :",list.size()+"");
                    } catch (Exception e){
                        Log.e("Exception : ",""+e);
                    }

                    // The adapter is created once per view and shares the list. Later loads only notify it.
                    if(galleryGridAdapter == null){
                            galleryGridAdapter = new GalleryGridAdapterNew(getActivity(), list ,title);
                            gridImage.setAdapter(galleryGridAdapter);
                    } else {
                            galleryGridAdapter.notifyDataSetChanged();
                    }

                }else{
                    // If status_message is missing, getString throws a JSONException, which the
                    // outer catch prints.
                    Toast.makeText(getActivity(),jsonObject.getString("status_message"),Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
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
        if(id == gallaryListId){
            // This shows only failures of this fragment's own request; no retry is scheduled.
            DialogHelper.showError(getActivity(),message);
        }
    }
}
