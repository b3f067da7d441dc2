/*
 * Shows the news categories of the side drawer, one text row for each NewsCategoryData. A checked
 * category is highlighted with white text on the red color resource. Unchecked rows take their
 * colors from ConstantData.theme_color on every bind. Rows are recycled through a ViewHolder kept
 * in the view tag.
 */
package com.test.liveindia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.test.liveindia.R;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.model.NewsCategoryData;
import com.test.liveindia.views.MyTextView;

import java.util.ArrayList;

public class DrawerMainMenuAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private ArrayList<NewsCategoryData> listData = null;
	private Context mContext;

	public DrawerMainMenuAdapter(Context mContext, ArrayList<NewsCategoryData> listData) {
		this.mInflater = LayoutInflater.from(mContext);
		this.listData = listData;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list gives an empty drawer instead of an exception.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView==null){
			// Inflated against the parent without attaching, so the row keeps the layout
			// parameters its layout declares.
			convertView = mInflater.inflate(R.layout.row_drawer_main_menu,parent,false);
			mHolder = new ViewHolder();
			mHolder.txtCatName = (MyTextView)convertView.findViewById(R.id.txtCatName);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}


		NewsCategoryData data = listData.get(position);
		// A null entry leaves the recycled row's old text and colors as they were.
		if (data != null) {
			mHolder.txtCatName.setText(data.getName());
			if (data.isChecked()) {
				mHolder.txtCatName.setTextColor(Color.WHITE);
				mHolder.txtCatName.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			}else {
				// Unchecked rows are recolored for every theme, theme 2 dark and any other light,
				// so a recycled row drops the checked highlight.
				if (ConstantData.theme_color !=2) {
					mHolder.txtCatName.setBackgroundColor(Color.parseColor("#ffffff"));
					mHolder.txtCatName.setTextColor(Color.parseColor("#323232"));
				}else {
					mHolder.txtCatName.setBackgroundColor(Color.parseColor("#323232"));
					mHolder.txtCatName.setTextColor(Color.parseColor("#ffffff"));
				}
			}
		}

		return convertView;
	}


	private static class ViewHolder{
		MyTextView txtCatName;
	}
}
