package com.test.liveindia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.test.liveindia.fragment.GalleryFragmentNew;
import com.test.liveindia.model.ImageData;

import java.util.ArrayList;

/**
 * Pager adapter for the image preview: one full-screen page per image, each told its position,
 * the number of images and the gallery title. Pages off screen give up their views, since a
 * gallery can hold many large images.
 */
public class ImagePreviewAdapter extends FragmentStatePagerAdapter {

	private ArrayList<ImageData> list;
	private String title;

	public ImagePreviewAdapter(FragmentManager fm, ArrayList<ImageData> list, String title) {
		super(fm);
		this.list = list;
		this.title = title;
	}

	@Override
	public Fragment getItem(int pos) {
		return GalleryFragmentNew.newInstance(pos, list.get(pos), list.size(), title);
	}

	@Override
	public int getCount() {
		return list.size();
	}

}
