package com.test.liveindia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.test.liveindia.fragment.NewsDetailFragment;
import com.test.liveindia.model.NewsData1;

import java.util.ArrayList;

/**
 * Pager adapter for news details; the current font option applies to every page it makes.
 */
public class NewsDetailAdapter extends FragmentPagerAdapter {

	private ArrayList<NewsData1> list;
	private int fontOption;
	
	public NewsDetailAdapter(FragmentManager fm, ArrayList<NewsData1> list,int fontOption) {
		super(fm);
		this.list=list;
		this.fontOption = fontOption;
	}

	public void setFontOption(int fontOption) {
		this.fontOption = fontOption;
	}

	@Override
	public Fragment getItem(int pos) {
		// Each page receives the whole list and its own index, plus the font option chosen last.
		return NewsDetailFragment.newInstance(pos,list,fontOption);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	

}
