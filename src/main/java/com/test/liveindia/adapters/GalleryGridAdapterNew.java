/*
 * Shows ImageData items in a grid built from gallery_row_new, each cell with the item's name and
 * large image. Tapping any thumbnail opens ImagePreviewScreen with the same list, the title given
 * at construction and the tapped position, so no conversion or network call is involved.
 */
package com.test.liveindia.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.test.liveindia.ImagePreviewScreen;
import com.test.liveindia.R;
import com.test.liveindia.model.ImageData;

import java.util.ArrayList;

public class GalleryGridAdapterNew  extends BaseAdapter {

	private FragmentActivity context;
	private ArrayList<ImageData> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions  defaultOptions = null;
	private String title;
	
	public GalleryGridAdapterNew(FragmentActivity context,ArrayList<ImageData> list,String title) {
		this.context = context;
		this.list = list;
		this.title=title;
		
		imageLoader=ImageLoader.getInstance();
		// Cells show default_image while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, decoded as RGB_565 and downsampled by powers of two.
		defaultOptions=new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_image)
		.showImageForEmptyUri(R.drawable.default_image)
		.showImageOnFail(R.drawable.default_image)
		.considerExifParams(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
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
	public View getView(final int position, View view, ViewGroup parent) {
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder mHolder;
		
		// Inflates a row only when there is none to recycle and keeps its child views in a
		// ViewHolder tag. Because rows are reused, the name, image and listener are reset on every
		// call.
		if(view == null)
		{
			view = mInflater.inflate(R.layout.gallery_row_new, null);
			mHolder = new ViewHolder();
			mHolder.layout_linear = (LinearLayout)view.findViewById(R.id.layout_linear);
			mHolder.imgThumb = (ImageView)view.findViewById(R.id.imgThumb);
			mHolder.txtTitle = (TextView)view.findViewById(R.id.txtTitle);
			view.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder)view.getTag();	
		}
		
		
		mHolder.txtTitle.setText(list.get(position).getName());
		
		// A display failure is swallowed, leaving the stub image in place.
		try {
			imageLoader.displayImage(list.get(position).getLarge_image(), mHolder.imgThumb,defaultOptions);
		} catch (Exception e) {
		}
		
		mHolder.imgThumb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context, ImagePreviewScreen.class);
				// The ArrayList is sent as a Serializable extra, so ImageData must stay
				// serializable for this intent to be delivered.
				intent.putExtra("list", list);
				intent.putExtra("title", title);
				// The zero-based index of the tapped cell, for example 0 for the first.
				intent.putExtra("selecteIndex", position);
				context.startActivity(intent);
				
			}
		});
		
		
		
		return view;
	}

	private static class ViewHolder {
		LinearLayout layout_linear;
		ImageView imgThumb;
		TextView txtTitle;
		}

}
