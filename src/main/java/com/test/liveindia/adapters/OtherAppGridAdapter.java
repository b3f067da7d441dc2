/*
 * Fills a grid with OtherAppData entries, one gallery_row cell each, showing the app name and an
 * icon. The icon is a packaged drawable: the entry's image path holds its resource id as a decimal
 * string, which getView parses and resolves through the activity's resources.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.test.liveindia.R;
import com.test.liveindia.data.OtherAppData;

import java.util.ArrayList;

public class OtherAppGridAdapter extends BaseAdapter {

	private ArrayList<OtherAppData> list;
	private FragmentActivity context;
	private ImageLoader imageLoader;
	private DisplayImageOptions defaultOptions = null;

	public OtherAppGridAdapter(FragmentActivity context, ArrayList<OtherAppData> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		defaultOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).considerExifParams(true).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		// The cell count is the list size, and getView indexes the list directly by position.
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Views are found once per inflated cell and cached in its tag, so recycled cells skip the
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_row, null);
			mHolder = new ViewHolder();
			mHolder.layout_linear = (LinearLayout) convertView.findViewById(R.id.layout_linear);
			mHolder.imgThumb = (ImageView) convertView.findViewById(R.id.imgThumb);
			mHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.txtTitle.setText(list.get(position).getAppName());
		// Integer.parseInt throws NumberFormatException unless the path is a whole number, so a
		// URL or file path stored here fails the bind.
		mHolder.imgThumb.setImageDrawable(context.getResources().getDrawable(Integer.parseInt(list.get(position).getImagePath())));
		return convertView;
	}

	private static class ViewHolder {
		ImageView imgThumb;
		TextView txtTitle;
		LinearLayout layout_linear;
	}
}
