/*
 * Shows a fixed grid of sibling apps and opens the app-store page of the one tapped. onCreateView
 * turns three parallel static arrays into OtherAppData rows for the grid adapter, and the click
 * listener reads the package from that same list by position. The title is kept across re-creation
 * through the saved-state bundle and is shown in the host's action bar when the options menu is
 * prepared.
 */
package com.test.liveindia.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.test.liveindia.MainActivity;
import com.test.liveindia.R;
import com.test.liveindia.adapters.OtherAppGridAdapter;
import com.test.liveindia.data.OtherAppData;
import com.test.liveindia.model.ConstantData;

import java.util.ArrayList;

public class OtherAppFragment extends Fragment {

    private GridView gridImage;
    private String title;
    private ArrayList<OtherAppData> list = null;
    /**
     * Parallel arrays: entry i of each describes the same app, and the loop runs to the length of
     * this one, so the other two must be at least as long.
     */
    private static final String[] otherAppArray = {"Mi Marathi", "Live India English"};
    private static final String[] otherAppPackageArray = {"com.test.liveindia.marathi", "com.test.liveindia.english"};
    private static final int[] otherAppPackageImage = {R.drawable.default_image_marathi, R.drawable.default_image_english};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the fragment arguments; with neither, title stays null.
        if (savedInstanceState != null)
            title = savedInstanceState.getString("title");
        else if (getArguments() != null)
            title = getArguments().getString("title");
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("title", title);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.image_grid_otherapp, container, false);
        gridImage = (GridView) rootView.findViewById(R.id.gridImage);

        LinearLayout layout_linear = (LinearLayout) rootView.findViewById(R.id.layout_linear);
        // Only theme value 2 selects bgcolor2; 1 and every other value use background.
        if (ConstantData.theme_color == 1) {
            layout_linear.setBackgroundColor(getResources()
                    .getColor(R.color.background));
        } else if (ConstantData.theme_color == 2) {
            layout_linear.setBackgroundColor(getResources()
                    .getColor(R.color.bgcolor2));
        } else {
            layout_linear.setBackgroundColor(getResources()
                    .getColor(R.color.background));
        }

        list = new ArrayList<OtherAppData>();

        for (int i = 0; i < otherAppArray.length; i++) {
            OtherAppData data = new OtherAppData();

            data.setAppName(otherAppArray[i]);
            data.setAppPackage(otherAppPackageArray[i]);
            // The drawable resource id is stored as its decimal string, since the image path is a
            // String.
            data.setImagePath(otherAppPackageImage[i] + "");
            list.add(data);
        }

        gridImage.setAdapter(new OtherAppGridAdapter(getActivity(), list));


        gridImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos,
                                    long id) {
                // The grid has no header rows, so pos indexes list directly.
                final String appPackageName = list.get(pos).getAppPackage();
                try {
                    // The market scheme is handled by a store app; when no activity handles it,
                    // the catch retries with the web address of the same details page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    // No Play Store app installed, fall back to the web page
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        ((MainActivity) getActivity()).initActionBar(title, Gravity.LEFT | Gravity.CENTER_VERTICAL, false);
        // The host must be MainActivity or the cast above throws; any failure while removing the
        // settings item is only logged, so menu preparation still reaches super.
        try {
            menu.removeItem(R.id.menuSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPrepareOptionsMenu(menu);
    }
}
