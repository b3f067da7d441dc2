/*
 * Shows NewsData items in a grid of titled thumbnails built from gallery_row, with images loaded
 * through the shared ImageLoader. Tapping any thumbnail converts the whole list into ImageData,
 * copying each item's image, title and nid. It then opens ImagePreviewScreen with that list, the
 * title given at construction and the tapped position. Nothing here calls the network; the preview
 * is built only from the list this adapter holds.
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
import com.test.liveindia.model.NewsData;

import java.util.ArrayList;

public class GalleryGridAdapterSub  extends BaseAdapter  {

	private FragmentActivity context;
	private ArrayList<NewsData> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions  defaultOptions = null;
	private String title;
	private boolean loadMore = true;
	private int gallaryListId ;
	
	public GalleryGridAdapterSub(FragmentActivity context,ArrayList<NewsData> list,String title) {
		this.context = context;
		this.list = list;
		this.title = title;
		imageLoader=ImageLoader.getInstance();
		// default_image covers the loading, empty-URI and failure cases. Images are cached in
		// memory and on disk as RGB_565, downsampled by powers of two.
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
		
		// A recycled row reuses the ViewHolder stored in its tag, so every value below is set
		// again on each call to clear the previous item's data.
		if(view == null)
		{
			view = mInflater.inflate(R.layout.gallery_row, null);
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
		
		
		mHolder.txtTitle.setText(list.get(position).getTitle());
		
		// Exceptions from displayImage are swallowed and the stub image stays.
		try {
			imageLoader.displayImage(list.get(position).getLarge_image(), mHolder.imgThumb,defaultOptions);
		} catch (Exception e) {
		}
		
		// The listener is replaced on every bind so the captured position matches the current
		// item.
		mHolder.imgThumb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context, ImagePreviewScreen.class);
				ArrayList<ImageData> list_image = new ArrayList<ImageData>();
				// Each item becomes an ImageData, with its title as the name and its nid as the
				// tid, so the preview can page through all of them. selecteIndex marks the tapped
				// one: the fifth cell sends 4.
				for(int i=0;i<list.size();i++){
					ImageData data = new ImageData();
					data.setLarge_image(list.get(i).getLarge_image());
					data.setName(list.get(i).getTitle());
					data.setTid(list.get(i).getNid());
					list_image.add(data);
				}
				intent.putExtra("title", title);
				intent.putExtra("selecteIndex", position);
				intent.putExtra("list", list_image);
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
