/*
 * Fills comment rows from a list of CommentData, showing each commenter's name, comment body and
 * creation date. Rows are recycled through a ViewHolder stored in the view tag. Every bind
 * reapplies the name, body, date and all theme colors, so a recycled row carries nothing over from
 * its earlier comment. Theme value 2 selects a dark background with light text, and any other
 * value selects the light scheme.
 */
package com.test.liveindia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.liveindia.R;
import com.test.liveindia.data.CommentData;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentsListAdapter extends BaseAdapter {

	/**
	 * Used only to reach the layout inflater service.
	 */
	private FragmentActivity context;
	private ArrayList<CommentData> list;

	public CommentsListAdapter(FragmentActivity context, ArrayList<CommentData> list){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder mHolder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.comment_row, null);
			mHolder = new ViewHolder();

			mHolder.linear_layout_comment = (LinearLayout)convertView.findViewById(R.id.linear_layout_comment);
			mHolder.txtName = (TextView)convertView.findViewById(R.id.txtName);
			mHolder.txtCity = (TextView)convertView.findViewById(R.id.txtCity);
			mHolder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);
			mHolder.txtComment = (TextView)convertView.findViewById(R.id.txtComment);
			mHolder.imgUser = (ImageView)convertView.findViewById(R.id.imgUser);

			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}


		mHolder.txtName.setText(list.get(position).getName());
		mHolder.txtComment.setText(list.get(position).getComment_body_value());

		// The date is shown only when the created value is non-empty; otherwise a recycled row is
		// cleared of the previous comment's date. The value is epoch seconds, scaled to
		// milliseconds.
		if(!Utils.isEmpty(list.get(position).getCreated())) {
			// For example, a created value of "120" becomes 120000 ms; only emptiness is checked,
			// so a non-numeric value throws here.
			mHolder.txtDate.setText(getDate(Long.parseLong(list.get(position).getCreated()) * 1000L));
		} else {
			mHolder.txtDate.setText("");
		}

		// Colors are set on every bind, so a change to ConstantData.theme_color reaches each row
		// as it is redrawn; value 1 and any value other than 2 give the same light scheme.
		if (ConstantData.theme_color == 1) {
			mHolder.linear_layout_comment.setBackgroundColor(Color.parseColor("#ffffff"));
			mHolder.txtName.setTextColor(Color.parseColor("#323232"));
			mHolder.txtComment.setTextColor(Color.parseColor("#323232"));
			mHolder.txtDate.setTextColor(Color.parseColor("#323232"));
		}else if (ConstantData.theme_color == 2) {
			mHolder.linear_layout_comment.setBackgroundColor(Color.parseColor("#323232"));
			mHolder.txtName.setTextColor(Color.parseColor("#ffffff"));
			mHolder.txtComment.setTextColor(Color.parseColor("#ffffff"));
			mHolder.txtDate.setTextColor(Color.parseColor("#ffffff"));
		}else {
			mHolder.linear_layout_comment.setBackgroundColor(Color.parseColor("#ffffff"));
			mHolder.txtName.setTextColor(Color.parseColor("#323232"));
			mHolder.txtComment.setTextColor(Color.parseColor("#323232"));
			mHolder.txtDate.setTextColor(Color.parseColor("#323232"));
		}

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

	/**
	 * Child views are looked up once per inflated row and reused whenever the row is recycled.
	 */
	private static class ViewHolder{

		LinearLayout linear_layout_comment;
		ImageView imgUser;
		TextView txtName,txtCity,txtDate,txtComment;
	}
}
