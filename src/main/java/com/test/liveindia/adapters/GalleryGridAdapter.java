/*
 * Shows NewsData items as a grid of titled thumbnails loaded through the shared ImageLoader.
 * Tapping a thumbnail takes one of two paths: if the item has no nid, it opens ImagePreviewScreen
 * on the whole list at that position; otherwise it posts a request for that nid through the
 * NetworManager singleton and waits for the reply. The id that addRequest returns is kept in
 * gallaryListId, so onSuccess and onError act only on replies to that request. A successful reply
 * is parsed with Gson into NewsData, turned into ImageData and handed to
 * GalleryImagePreviewScreen, with the title given at construction passed to whichever screen
 * opens.
 */
package com.test.liveindia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.test.liveindia.GalleryImagePreviewScreen;
import com.test.liveindia.ImagePreviewScreen;
import com.test.liveindia.R;
import com.test.liveindia.listeners.Requestlistener;
import com.test.liveindia.model.ImageData;
import com.test.liveindia.model.NewsData;
import com.test.liveindia.network.NetworManager;
import com.test.liveindia.network.RequestMethod;
import com.test.liveindia.request.RequestBuilder;
import com.test.liveindia.utils.DialogHelper;
import com.test.liveindia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GalleryGridAdapter  extends BaseAdapter implements Requestlistener{

	private FragmentActivity context;
	private ArrayList<NewsData> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions  defaultOptions = null;
	private String title;
	private boolean loadMore = true;
	/**
	 * Id of the latest gallery request, set in getGalleryList and matched against the id in each
	 * callback.
	 */
	private int gallaryListId ;
	
	public GalleryGridAdapter(FragmentActivity context,ArrayList<NewsData> list,String title) {
		this.context = context;
		this.list = list;
		this.title = title;
		imageLoader=ImageLoader.getInstance();
		// Every cell shows default_image while loading, when the URI is empty and when loading
		// fails. Bitmaps are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel
		// instead of 4 for ARGB_8888) and downsampled by powers of two.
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
		
		// A new row is inflated once and its child views are stored in a ViewHolder tag. A
		// recycled row reuses that holder, so the title, image and click listener below must be
		// set on every call, or a row would keep data from the item it showed before.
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
		
		// Any exception from displayImage is swallowed, so the cell keeps its stub image.
		try {
			imageLoader.displayImage(list.get(position).getLarge_image(), mHolder.imgThumb,defaultOptions);
		} catch (Exception e) {
		}
		
		// A fresh listener is set on each bind, so the captured position always matches the item
		// this row now shows.
		mHolder.imgThumb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An item whose nid Utils.isEmpty reports as empty is previewed directly from the
				// list; any other item loads its gallery from the server.
				if(Utils.isEmpty(list.get(position).getNid())){
				Intent intent = new Intent(context, ImagePreviewScreen.class);
				ArrayList<ImageData> list_image = new ArrayList<ImageData>();
				// Every item is converted, not just the tapped one, so the preview can page
				// through the whole list. selecteIndex says where to start: tapping the third cell
				// sends 2.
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
				}else {
					getGalleryList(list.get(position).getNid());
				}
			}
		});
		return view;
	}
	
	private static class ViewHolder {
		LinearLayout layout_linear;
		ImageView imgThumb;
		TextView txtTitle;
		}
	
	
	/**
	 * Shows the progress indicator, registers this adapter as a listener and posts the nid request
	 * to image_gallery_detail_view.php. The returned id is stored so the callbacks can recognise
	 * the reply.
	 */
	private void getGalleryList(String nid) {
		NetworManager networManager=NetworManager.getInstance();
		networManager.isProgressVisible(true);
		networManager.addListener(this);
		gallaryListId=networManager.addRequest(RequestBuilder.getGalleryGridPhoto(nid), RequestMethod.POST, context, "image_gallery_detail_view.php");
		Log.e("returned_newsListId", gallaryListId+"");
	}
		
	@Override
	public void onSuccess(int id, String response) {
		
		try {
			if(id==gallaryListId)
			{
				
				JSONObject jsonObject = new JSONObject(response);
				Log.e("GalleryPhoto Response :", response);
				
				// A status of 1 opens the gallery. Any other status shows the server's
				// status_message as a toast; if that key is missing, getString throws and the
				// outer catch prints the stack trace.
				if(jsonObject.getInt("status") == 1) // success
				{
					try {
						
						// The TypeToken carries the generic List<NewsData> type so Gson can build
						// NewsData elements from the data array.
						ArrayList<NewsData>  tempList = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),new TypeToken<List<NewsData>>(){}.getType());
					
						Log.e("listSize_testing :", list.size()+"");
						
						Intent intent = new Intent(context, GalleryImagePreviewScreen.class);
						ArrayList<ImageData> list_image = new ArrayList<ImageData>();
						// Only the image and nid are copied here, with no name. The intent also
						// carries no selecteIndex, only the title and this list.
						for(int i=0;i<tempList.size();i++){
							ImageData data = new ImageData();
							data.setLarge_image(tempList.get(i).getLarge_image());
							data.setTid(tempList.get(i).getNid());
							list_image.add(data);
						}
						intent.putExtra("title", title);
						intent.putExtra("list", list_image);
						context.startActivity(intent);
					} catch (Exception e) {
						Log.e("Exception : ",""+e);
					}
					
				}
				else //failure
				{
					Toast.makeText(context, jsonObject.getString("status_message"), Toast.LENGTH_LONG).show();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onError(int id, String errorMessage) {
		// Errors for other request ids are not shown here.
		if(id==gallaryListId)
			DialogHelper.showError(context, errorMessage);
		
	}

}
