/*
 * Shows a ready-made list of NewsData under a title, with no network request. The caller passes
 * both through arguments under the keys "list" and "title". The list is written back into saved
 * state, so a recreated fragment rebuilds the same rows without the caller.
 */
package com.test.liveindia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.test.liveindia.MainActivity;
import com.test.liveindia.R;
import com.test.liveindia.adapters.NewsListAdapter;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.model.NewsData;

import java.util.ArrayList;

public class CategoryNewsListFragment extends Fragment {

	private ArrayList<NewsData> list = null;
	private String title = "";
	LinearLayout lnrMain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state is preferred over arguments; both hold the list as a Serializable, cast
		// unchecked back to ArrayList.
		if (savedInstanceState != null) {
			list = (ArrayList<NewsData>) savedInstanceState.getSerializable("list");
			title = savedInstanceState.getString("title");
		} else if (getArguments() != null) {
			list = (ArrayList<NewsData>) getArguments().getSerializable("list");
			title = getArguments().getString("title");
		}
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("list", list);
		outState.putString("title", title);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.newslist, container, false);

		ListView lstNews = (ListView) rootView.findViewById(R.id.lstNews);
		lnrMain = (LinearLayout) rootView.findViewById(R.id.lnrMain);

		// The background follows the shared theme value; anything but 2 gets the light color.
		if (ConstantData.theme_color == 1) {
			lnrMain.setBackgroundColor(getResources().getColor(R.color.background));
		} else if (ConstantData.theme_color == 2) {
			lnrMain.setBackgroundColor(getResources().getColor(R.color.bgcolor2));
		} else {
			lnrMain.setBackgroundColor(getResources().getColor(R.color.background));
		}

		// Passing false hides each row's type heading, so rows here don't open a further category
		// list.
		lstNews.setAdapter(new NewsListAdapter(getActivity(), list, false));

		return rootView;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		((MainActivity) getActivity()).initActionBar(title, Gravity.LEFT | Gravity.CENTER_VERTICAL, false);
		super.onPrepareOptionsMenu(menu);
	}
}
