/*
 * Shows one movie review picked by position from a list: its details, the name of the next review,
 * and a button that opens CommentsActivity. The list lives in a static field, so every instance
 * shares it, and each onCreate overwrites it with the list from saved state or the arguments.
 * newInstance uses that static list when it is given null, so later pages can be made without
 * passing the list again.
 */
package com.test.liveindia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.test.liveindia.CommentsActivity;
import com.test.liveindia.R;
import com.test.liveindia.model.MovieReviewData;

import java.util.ArrayList;

public class MovieReviewDetailFragment extends Fragment implements View.OnClickListener {

	private ImageView imgNews;
	private int selectedPos;
	/**
	 * Static, so it holds whichever list the most recently created instance read; every page reads
	 * from it when drawing.
	 */
	private static ArrayList<MovieReviewData> list = null;
	private TextView txtTitle, txtCratedDate, txtDescription, txtNoOfComment,txtNextStory,txtCasting,txtDirector,txtType,txtDuration;
	private RatingBar ratingBarViewerReview, ratingBarRederReview;
	private RelativeLayout btnComment;

	/**
	 * Public so the fragment manager can recreate a page; pages are made through newInstance.
	 */
	public MovieReviewDetailFragment() {

	}

	// method to create fragment
	public static MovieReviewDetailFragment newInstance(int pos, ArrayList<MovieReviewData> list) {
		MovieReviewDetailFragment pageFragment = new MovieReviewDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("pos", pos);
		// When null is passed, the static list is used; it stays null until some instance's
		// onCreate has run.
		if(list == null){
			bundle.putSerializable("list", MovieReviewDetailFragment.list);			
		}else{
			bundle.putSerializable("list", list);			
		}
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			list = (ArrayList<MovieReviewData>) savedInstanceState.getSerializable("list");
			selectedPos = savedInstanceState.getInt("pos");
		} else if (getArguments() != null) {
			list = (ArrayList<MovieReviewData>) getArguments().getSerializable("list");
			selectedPos = getArguments().getInt("pos");
		}
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("list", list);
		outState.putInt("pos", selectedPos);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.moviereviewdetail, container, false);
		txtTitle = (TextView)rootView.findViewById(R.id.txtTitle);
		txtCratedDate = (TextView)rootView.findViewById(R.id.txtCratedDate);
		txtDescription = (TextView)rootView.findViewById(R.id.txtDescription);
		txtNoOfComment = (TextView)rootView.findViewById(R.id.txtNoOfComment);
		txtNextStory = (TextView)rootView.findViewById(R.id.txtNextStory);
		txtCasting = (TextView)rootView.findViewById(R.id.txtCasting);
		txtDirector = (TextView)rootView.findViewById(R.id.txtDirector);
		txtType = (TextView)rootView.findViewById(R.id.txtType);
		txtDuration = (TextView)rootView.findViewById(R.id.txtDuration);
		imgNews = (ImageView) rootView.findViewById(R.id.imgNews);
		ratingBarViewerReview = (RatingBar)rootView.findViewById(R.id.ratingBarViewerReview);
		ratingBarRederReview = (RatingBar)rootView.findViewById(R.id.ratingBarRederReview);
		btnComment = (RelativeLayout)rootView.findViewById(R.id.btnComment);
		
		// selectedPos must be a valid index into the list, or each of these get calls throws
		// IndexOutOfBoundsException.
		txtCratedDate.setText(list.get(selectedPos).getUploadedBy()+" . "+list.get(selectedPos).getCreatedDate());
		txtDescription.setText(list.get(selectedPos).getDescription());
		txtTitle.setText(list.get(selectedPos).getName());
		txtCasting.setText(list.get(selectedPos).getStarCasts());
		txtDirector.setText(list.get(selectedPos).getDirector());
		txtType.setText(list.get(selectedPos).getType());
		txtDuration.setText(list.get(selectedPos).getDuration());
		// Example: with 5 reviews at position 4 there is no next review, so the text set by the
		// layout stays.
		if(selectedPos < list.size()-1){
			txtNextStory.setText(list.get(selectedPos + 1).getName());			
		}

		// the image URL field holds a drawable resource id
		imgNews.setImageDrawable(getResources().getDrawable(Integer.parseInt(list.get(selectedPos).getImageURL())));
		
		btnComment.setOnClickListener(this);

		return rootView;
	}


	@Override
	public void onClick(View v) {
		// The click is recognised by comparing it with the stored button reference, because this
		// fragment is the listener.
		if (v == btnComment) {
			Intent intent =new Intent(getActivity(),CommentsActivity.class);
			intent.putExtra("title", list.get(selectedPos).getName());
			// CommentsActivity receives the review name, the source tag "movie" and the review id
			// under "nid".
			intent.putExtra("from", "movie");
			intent.putExtra("nid", list.get(selectedPos).getId());
			startActivity(intent);
		}

	}
}
