/*
 * Adapts a list of NewsData items into news_category_row rows, grouping consecutive items that
 * share a news type. The first item of each run of equal types gets a full row with the type as a
 * heading, a large image and the title. Each following item of that type gets a compact row with
 * its own title and image. Images load through the shared ImageLoader with options built once in
 * the constructor, and text colors follow the global ConstantData.theme_color. When the heading is
 * shown, tapping it opens a NewsListFragment for that type.
 */
package com.test.liveindia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.test.liveindia.R;
import com.test.liveindia.fragment.NewsListFragment;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.model.NewsData;
import com.test.liveindia.utils.Utils;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {

	public static final String TAG = "THEMES";
	
	private ArrayList<NewsData> list;
	private FragmentActivity context;
	/**
	 * When true, full rows show the tappable type heading (rltTop); when false the heading is
	 * hidden.
	 */
	private boolean flag;
	private ImageLoader imageLoader;
	private DisplayImageOptions defaultOptions = null;

	public NewsListAdapter(FragmentActivity context, ArrayList<NewsData> list,
			boolean flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, rotated per their EXIF data, and decoded at an
		// integer downsample; default_image is shown while loading, for an empty URI and on
		// failure.
		defaultOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true).showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();

	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it changes when items are inserted or removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder mHolder;

		// A row is inflated only when the list has no recycled view to reuse; its child views are
		// looked up once and kept in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_category_row, null);
			mHolder = new ViewHolder();
			mHolder.txtNewsSmall = (TextView) convertView.findViewById(R.id.txtNewsSmall);
			mHolder.txtNews = (TextView) convertView.findViewById(R.id.txtNews);
			mHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			mHolder.rltTop = (RelativeLayout) convertView.findViewById(R.id.rltTop);
			mHolder.imgNews = (ImageView) convertView.findViewById(R.id.imgNews);
			mHolder.imgNewsSmall = (ImageView) convertView.findViewById(R.id.imgNewsSmall);
			mHolder.lnrNewsSmall = (LinearLayout) convertView.findViewById(R.id.lnrNewsSmall);
			mHolder.lnrNewsMain = (LinearLayout)convertView.findViewById(R.id.lnrNewsMain);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// A row is compact only when its type equals the previous item's type, e.g. types [A, A,
		// B] give full, compact, full. Each branch sets both containers' visibility, because a
		// recycled view may come from either kind of row.
		if(position!=0 && list.get(position).getNewsType().equals(list.get(position-1).getNewsType())){
			mHolder.lnrNewsMain.setVisibility(View.GONE);
			mHolder.lnrNewsSmall.setVisibility(View.VISIBLE);
			mHolder.txtNewsSmall.setText(list.get(position).getTitle());
			// Theme 1 gives a light compact row and theme 2 a dark one; any other value leaves
			// whatever colors the recycled view already had.
			if(ConstantData.theme_color == 1)
			{
				mHolder.lnrNewsSmall.setBackgroundColor(Color.parseColor("#ffffff"));
				mHolder.txtNewsSmall.setTextColor(Color.parseColor("#323232"));
			}
			else if(ConstantData.theme_color == 2)
			{
				mHolder.lnrNewsSmall.setBackgroundColor(Color.parseColor("#323232"));
				mHolder.txtNewsSmall.setTextColor(Color.parseColor("#ffffff"));
			}
			try{
				imageLoader.displayImage(list.get(position).getLarge_image(), mHolder.imgNewsSmall, defaultOptions);
			}catch(Exception e){
				Log.e("Exception@NewsListAdapter :",""+e);
			}
		}else{
			if (flag)
				mHolder.rltTop.setVisibility(View.VISIBLE);
			else
				mHolder.rltTop.setVisibility(View.GONE);
			
			mHolder.lnrNewsMain.setVisibility(View.VISIBLE);
			mHolder.lnrNewsSmall.setVisibility(View.GONE);
			mHolder.txtNews.setText(list.get(position).getTitle());
			mHolder.txtNewsSmall.setText(list.get(position).getDescription());
			mHolder.txtTitle.setText(list.get(position).getNewsType());
			try{
				imageLoader.displayImage(list.get(position).getLarge_image(), mHolder.imgNews, defaultOptions);
			}catch(Exception e){}
			
			// The listener is replaced on every bind so a recycled heading opens the category of
			// its current position, not the one it was first built for.
			mHolder.rltTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// Nothing opens unless the item has a tid; the new fragment is added over
						// R.id.container and pushed on the back stack so Back returns to this
						// list.
						if (!Utils.isEmpty(list.get(position).getTid())) {
							NewsListFragment fragment = new NewsListFragment();
							Bundle bundle = new Bundle();
							bundle.putString("title", list.get(position).getNewsType());
							bundle.putString("tid", list.get(position).getTid());
							fragment.setArguments(bundle);
							FragmentManager fragmentManager = context.getSupportFragmentManager();
							fragmentManager.beginTransaction().add(R.id.container, fragment).addToBackStack(NewsListFragment.class.getName()).commit();
						}
					}catch(Exception e){
						Log.e("Exception@NewsListAdapter", ""+e);
					}
				}
			});
		}
		return convertView;
	}
	
	private static class ViewHolder {
		TextView txtNews, txtNewsSmall, txtTitle;
		ImageView imgNews,imgNewsSmall;
		LinearLayout lnrNewsSmall,lnrNewsMain;
		RelativeLayout rltTop;
	}
}
