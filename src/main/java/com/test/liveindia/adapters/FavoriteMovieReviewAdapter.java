/*
 * Lists favorite movie reviews. Each row shows a name, type, star cast, a drawable picture and a
 * user rating, plus a delete button that removes the row's item from the list passed to the
 * constructor and redraws the list. Rows are recycled through a ViewHolder, and all values and the
 * delete listener are rebound on each call. Every item must therefore hold a numeric image string
 * and a numeric rating string.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.test.liveindia.R;
import com.test.liveindia.model.MovieReviewData;

import java.util.ArrayList;

public class FavoriteMovieReviewAdapter extends BaseAdapter {

	private FragmentActivity context;
	private ArrayList<MovieReviewData> list;

	public FavoriteMovieReviewAdapter(FragmentActivity context, ArrayList<MovieReviewData> list){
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
			convertView = inflater.inflate(R.layout.movie_review_row, null);
			mHolder = new ViewHolder();
			mHolder.txtMovieName = (TextView)convertView.findViewById(R.id.txtMovieName);
			mHolder.txtMovieType = (TextView)convertView.findViewById(R.id.txtMovieType);
			mHolder.btnDelete = (TextView)convertView.findViewById(R.id.btnDelete);
			mHolder.txtMovieStarCast =(TextView)convertView.findViewById(R.id.txtMovieStarCast);
			mHolder.imgMovie =(ImageView)convertView.findViewById(R.id.imgMovie);
			mHolder.ratingBarMovie =(RatingBar)convertView.findViewById(R.id.ratingBarMovie);

			// Binding below runs in the same call and replaces this listener before any tap can
			// reach it.
			mHolder.btnDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					list.remove(position);
					notifyDataSetChanged();
				}
			});
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}

		mHolder.txtMovieName.setText(list.get(position).getName());
		// The image string is parsed as a drawable resource ID, not fetched as a URL; a
		// non-numeric value throws NumberFormatException.
		mHolder.imgMovie.setImageDrawable(context.getResources().getDrawable(Integer.parseInt(list.get(position).getImageURL())));
		mHolder.txtMovieStarCast.setText(list.get(position).getStarCasts());
		mHolder.txtMovieType.setText(list.get(position).getType());
		// The rating string is parsed as a float, so "3.5" sets a rating of 3.5; a non-numeric
		// value throws.
		mHolder.ratingBarMovie.setRating(Float.parseFloat(list.get(position).getUserRating()));
		mHolder.btnDelete.setVisibility(View.VISIBLE);
		// Set on every bind so the position matches this row's current item; removing the item
		// shifts later items up by one, and notifyDataSetChanged makes the list rebind them.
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

		ImageView imgMovie;
		TextView txtMovieName,txtMovieType,btnDelete,txtMovieStarCast;
		RatingBar ratingBarMovie;
	}
}
