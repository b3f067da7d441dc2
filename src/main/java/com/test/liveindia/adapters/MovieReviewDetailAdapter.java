/*
 * Supplies one MovieReviewDetailFragment per review to a pager, with the page count equal to the
 * list size.
 */
package com.test.liveindia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.test.liveindia.fragment.MovieReviewDetailFragment;
import com.test.liveindia.model.MovieReviewData;

import java.util.ArrayList;

public class MovieReviewDetailAdapter extends FragmentPagerAdapter {

	private ArrayList<MovieReviewData> list;
	
	public MovieReviewDetailAdapter(FragmentManager fm, ArrayList<MovieReviewData> list) {
		super(fm);
		this.list=list;
	}

	@Override
	public Fragment getItem(int pos) {
		
		// Each fragment gets the whole list and its own page index.
		return MovieReviewDetailFragment.newInstance(pos,list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	

}
