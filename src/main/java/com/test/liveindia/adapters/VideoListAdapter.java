/*
 * Binds NewsData items to video_row views, setting each row's title and loading its large image as
 * the thumbnail through the shared ImageLoader. Rows are recycled through a tag-held ViewHolder,
 * so view lookups happen once per inflated row.
 */
package com.test.liveindia.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.test.liveindia.R;
import com.test.liveindia.model.NewsData;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

	private ArrayList<NewsData> list;
	private FragmentActivity context;
	private ImageLoader imageLoader;
	private DisplayImageOptions defaultOptions = null;

	public VideoListAdapter(FragmentActivity context, ArrayList<NewsData> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel instead of four, and power-of-two sampling decodes at
		// 1/2, 1/4 and so on of full size, both cutting thumbnail memory; default_image covers
		// loading, an empty URI and failure.
		defaultOptions = new DisplayImageOptions.Builder().considerExifParams(true).showStubImage(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Ids equal positions, so they shift whenever the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder mHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_row, null);
			mHolder = new ViewHolder();
			// The thumbnail view is the one with the imgThumb id in video_row.
			mHolder.imgVideoThumb = (ImageView) convertView.findViewById(R.id.imgThumb);
			mHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			mHolder.btnPlay = (TextView) convertView.findViewById(R.id.btnPlay);
			mHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Title and image are set on every bind, recycled or not, so a reused row does not keep
		// the previous item's content.
		mHolder.txtTitle.setText(list.get(position).getTitle());
		try {
			imageLoader.displayImage(list.get(position).getLarge_image(), mHolder.imgVideoThumb, defaultOptions);
		} catch (Exception e) {
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView txtTime, btnPlay, txtTitle;
		ImageView imgVideoThumb;
	}
}
