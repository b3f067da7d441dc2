/*
 * Lists favorite news items with a title, the stored creation-date text and a drawable picture,
 * plus a delete button on each row. Rows are recycled through a ViewHolder, and every bind
 * rewrites the values and the delete listener. Deleting removes the item from the same list object
 * given to the constructor and asks the list view to redraw.
 */
package com.test.liveindia.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.liveindia.R;
import com.test.liveindia.model.NewsData;

import java.util.ArrayList;

public class FavoriteNewsAdapter extends BaseAdapter {

	private FragmentActivity context;
	private ArrayList<NewsData> list;

	public FavoriteNewsAdapter(FragmentActivity context, ArrayList<NewsData> list){
		this.context = context;
		this.list = list;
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
			convertView = inflater.inflate(R.layout.favorite_news_row, null);
			mHolder = new ViewHolder();
			mHolder.txtNewsTitle = (TextView)convertView.findViewById(R.id.txtNewsTitle);
			mHolder.txtCreatedDate = (TextView)convertView.findViewById(R.id.txtCreatedDate);
			mHolder.btnDelete =(TextView)convertView.findViewById(R.id.btnDelete);
			mHolder.imgNewsSmall =(ImageView)convertView.findViewById(R.id.imgNewsSmall);

			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}

		mHolder.txtNewsTitle.setText(list.get(position).getNewsTitle());
		// The date text is shown exactly as stored, with no timestamp formatting.
		mHolder.txtCreatedDate.setText(list.get(position).getCreatedDate());
		// The image string must be a numeric drawable resource ID; any other value throws.
		mHolder.imgNewsSmall.setImageDrawable(context.getResources().getDrawable(Integer.parseInt(list.get(position).getImageURL())));
		// Rebinding on each call keeps the position pointing at the item now shown; after a
		// removal, notifyDataSetChanged rebinds the rows that shifted up.
		mHolder.btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				list.remove(position);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private static class ViewHolder{

		ImageView imgNewsSmall;
		TextView txtNewsTitle,btnDelete,txtCreatedDate;
	}
}
