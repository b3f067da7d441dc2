/*
 * Shows subcategory rows in the drawer, one name for each NewsSubCategory, with black text for a
 * checked entry and white otherwise. Rows are recycled through a ViewHolder, and the text color is
 * reset on every bind so a recycled row drops an earlier checked state.
 */
package com.test.liveindia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.test.liveindia.R;
import com.test.liveindia.model.NewsSubCategory;
import com.test.liveindia.views.MyTextView;

import java.util.ArrayList;

public class DrawerSubMenuAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private ArrayList<NewsSubCategory> listData = null;

	public DrawerSubMenuAdapter(Context mContext, ArrayList<NewsSubCategory> listData) {
		this.mInflater = LayoutInflater.from(mContext);
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since it is dereferenced here with no guard.
		return listData.size(); 
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same ID of 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView==null){
			// Inflated against the parent without attaching, keeping the parameters its layout
			// declares.
			convertView = mInflater.inflate(R.layout.row_drawer_sub_menu,parent,false);
			mHolder = new ViewHolder();
			mHolder.txtCatName = (MyTextView)convertView.findViewById(R.id.txtCatName);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}


		// A null entry skips the name and shows as unchecked.
		NewsSubCategory data = listData.get(position);
		if (data != null) {
			mHolder.txtCatName.setText(data.getName());
		}

		if (data != null && data.isChecked()) {
			mHolder.txtCatName.setTextColor(Color.BLACK);
		}else {
			mHolder.txtCatName.setTextColor(Color.WHITE);
		}
		
		return convertView;
	}

	private static class ViewHolder{
		MyTextView txtCatName;
	}
}
