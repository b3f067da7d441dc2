/*
 * Fills list rows from movie_review_row with each review's name, type, star cast, image and user
 * rating. The image and the rating are stored as strings and parsed on every bind.
 */
package com.test.liveindia.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.test.liveindia.R;
import com.test.liveindia.model.MovieReviewData;

import java.util.ArrayList;

public class MovieReviewListAdapter extends BaseAdapter{

	private FragmentActivity context;
	private ArrayList<MovieReviewData> list;
	
	public MovieReviewListAdapter(FragmentActivity context, ArrayList<MovieReviewData> list) {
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
	public View getView(int position, View view, ViewGroup parent) {
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder mHolder;
		
		// Inflates a row once and keeps its views in a ViewHolder tag. A recycled row reuses them,
		// so all five values are set again below.
		if(view == null)
		{
			view = mInflater.inflate(R.layout.movie_review_row, null);
			mHolder = new ViewHolder();
			mHolder.txtMovieName = (TextView)view.findViewById(R.id.txtMovieName);
			mHolder.txtMovieType = (TextView)view.findViewById(R.id.txtMovieType);
			mHolder.txtMovieStarCast = (TextView)view.findViewById(R.id.txtMovieStarCast);
			mHolder.imgMovie = (ImageView)view.findViewById(R.id.imgMovie);
			mHolder.ratingBarMovie = (RatingBar)view.findViewById(R.id.ratingBarMovie);
			view.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder)view.getTag();	
		}
		
		mHolder.txtMovieName.setText(list.get(position).getName());
		// getImageURL must hold a drawable resource id as a decimal string, because it is parsed
		// with Integer.parseInt and loaded from resources. Any non-numeric value throws
		// NumberFormatException while the row is being bound.
		mHolder.imgMovie.setImageDrawable(context.getResources().getDrawable(Integer.parseInt(list.get(position).getImageURL())));
		mHolder.txtMovieStarCast.setText(list.get(position).getStarCasts());
		mHolder.txtMovieType.setText(list.get(position).getType());
		// The rating string is parsed as a float, so "3.5" shows three and a half stars. A
		// non-numeric or null value throws here.
		mHolder.ratingBarMovie.setRating(Float.parseFloat(list.get(position).getUserRating()));
		
		
		return view;
	}

	private static class ViewHolder {
		ImageView imgMovie;
		RatingBar ratingBarMovie;
		TextView txtMovieName;
		TextView txtMovieType;
		TextView txtMovieStarCast;
		}
	
	

}
