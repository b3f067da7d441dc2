/*
 * Builds each row of a breaking-news list from a list of BreakingNewsData: a title, a formatted
 * creation date and a thumbnail loaded through the shared ImageLoader singleton, using one set of
 * display options built in the constructor. Rows are inflated once and then recycled through a
 * ViewHolder kept in the view's tag, so the theme text colors set at inflation stay with the row
 * while item values are rebound on every call. Tapping the thumbnail opens a web view for items
 * with a video image and an image preview screen for the rest.
 */
package com.test.liveindia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.test.liveindia.ImagePreviewScreen;
import com.test.liveindia.R;
import com.test.liveindia.WebViewActivity;
import com.test.liveindia.data.BreakingNewsData;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.model.ImageData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BreakingNewsAdapter extends BaseAdapter {

	boolean flag;	
	private Activity context;
	private ArrayList<BreakingNewsData> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions defaultOptions = null;
	/**
	 * Screen title passed to the image preview when a thumbnail without a video image is tapped.
	 */
	private String title = "";
	public BreakingNewsAdapter(FragmentActivity context, ArrayList<BreakingNewsData> list,String title) {
		this.context = context;
		this.list = list;
		this.title = title;
		imageLoader = ImageLoader.getInstance();
		// The default image is shown while loading, for an empty URI and on failure; images are
		// cached in memory and on disk and decoded downsampled by a whole-number factor.
		defaultOptions = new DisplayImageOptions.Builder()
		.considerExifParams(true).showStubImage(R.drawable.default_image)
		.showImageForEmptyUri(R.drawable.default_image)
		.showImageOnFail(R.drawable.default_image).cacheInMemory(true)
		.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder mHolder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.row_breaking_news, null);
			mHolder = new ViewHolder();
			mHolder.txtTitle =(TextView) convertView.findViewById(R.id.tv_title);
			mHolder.txtDate =(TextView) convertView.findViewById(R.id.tv_date);
			mHolder.btnplay =(TextView) convertView.findViewById(R.id.btnPlay);
			mHolder.imgNewsSmall=(ImageView)convertView.findViewById(R.id.imgNewsSmall);
			convertView.setTag(mHolder);
			// Theme colors are applied only when a row is inflated, so a recycled row keeps the
			// colors it got then; theme 1 and any value other than 2 get the same color.
			if (ConstantData.theme_color == 1) {
				mHolder.txtTitle.setTextColor(Color.parseColor("#323232"));
				mHolder.txtDate.setTextColor(Color.parseColor("#323232"));
			}else if (ConstantData.theme_color == 2) {
				mHolder.txtTitle.setTextColor(Color.parseColor("#ffffff"));
				mHolder.txtDate.setTextColor(Color.parseColor("#ffffff"));
			}else {
				mHolder.txtTitle.setTextColor(Color.parseColor("#323232"));
				mHolder.txtDate.setTextColor(Color.parseColor("#323232"));
			}
			
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}

		mHolder.txtTitle.setText(list.get(position).getTitle());
		// The created value is epoch seconds, scaled to milliseconds, so "60" becomes 60000; this
		// parse sits outside the try, so a value that isn't a whole number throws from getView.
		mHolder.txtDate.setText(getDate(Long.parseLong(list.get(position).getCreated()) * 1000L));
		
		try {
			// A row with a non-empty URL gets a link color for its title, overriding the theme
			// color set at inflation; any other row gets the theme's color back.
			if (!list.get(position).getUrl().equals("")) {
				mHolder.txtTitle.setTextColor(Color.parseColor("#0099ff"));
			}else {
				mHolder.txtTitle.setTextColor(Color.parseColor(ConstantData.theme_color == 2 ? "#ffffff" : "#323232"));
			}
			// Both branches set the play button's visibility, so a recycled row never keeps the
			// previous item's button state; a null field throws inside the try and is only logged.
			if (!list.get(position).getVideo_image().equals("")) {
				imageLoader.displayImage(list.get(position).getVideo_image(), mHolder.imgNewsSmall,defaultOptions);
				mHolder.btnplay.setVisibility(View.VISIBLE);
			}else {
				imageLoader.displayImage(list.get(position).getLarge_image(), mHolder.imgNewsSmall,defaultOptions);
				mHolder.btnplay.setVisibility(View.GONE);
			}
		}catch (Exception e){
			Log.e("Exception@NewsListAdapter :", ""+e);
		}
		
		// A new listener is set on every bind so the captured position matches the item now shown
		// in this recycled row.
		mHolder.imgNewsSmall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same test as the binding above, so exactly the rows showing the play
				// button open the item's URL in WebViewActivity.
				if (!list.get(position).getVideo_image().equals("")) {
					String url = list.get(position).getUrl();
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", url);
					Log.e("url", url+"");
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, ImagePreviewScreen.class);
					ArrayList<ImageData> imageList = new ArrayList<ImageData>();
					ImageData data = new ImageData();
					data.setLarge_image(list.get(position).getLarge_image());
					data.setName(list.get(position).getTitle());
					data.setTid(list.get(position).getNid());
					imageList.add(data);
					intent.putExtra("title",title);
					// The list passed holds only the tapped item, so it is shown at index 0.
					intent.putExtra("selecteIndex",0);
					intent.putExtra("list",imageList);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	@SuppressLint("SimpleDateFormat")
	private String getDate(long timeStamp) {
		String date = "xx";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy, hh:mm a");
			date = sdf.format(new Date(timeStamp));
		} catch (Exception ex) {
		}
		return date;
	}

	private static class ViewHolder {

		TextView btnplay;
		ImageView imgNewsSmall;
		TextView txtTitle, txtDate;
	}
}
