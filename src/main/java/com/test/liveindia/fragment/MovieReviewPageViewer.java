/*
 * Shows a list of movie review entries in a swipeable pager, starting at a chosen index, with the
 * action bar title tracking the visible page as "(n/total)". The list and index come from saved
 * state or fragment arguments in onCreate and are written back in onSaveInstanceState.
 * onCreateView builds the custom title and the pager. The page listener keeps selectedPos current,
 * so the comment actions always open CommentsActivity for the visible entry.
 */
package com.test.liveindia.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.test.liveindia.CommentsActivity;
import com.test.liveindia.R;
import com.test.liveindia.adapters.MovieReviewDetailAdapter;
import com.test.liveindia.model.MovieReviewData;
import com.test.liveindia.views.MyTextView;

import java.util.ArrayList;

public class MovieReviewPageViewer extends Fragment implements
		View.OnClickListener {
	private ArrayList<MovieReviewData> list;
	/**
	 * Zero-based index into list of the visible page; the title shows it plus one.
	 */
	private int selectedPos;
	private TextView mActionBarTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state is checked first so that the page reached before recreation wins over the
		// index originally passed in arguments.
		if (savedInstanceState != null) {
			list = (ArrayList<MovieReviewData>) savedInstanceState
					.getSerializable("list");
			selectedPos = savedInstanceState.getInt("pos");
		} else if (getArguments() != null) {
			list = (ArrayList<MovieReviewData>) getArguments().getSerializable(
					"list");
			selectedPos = getArguments().getInt("pos");
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the same keys onCreate reads, storing the current page rather than the initial one.
		outState.putSerializable("list", list);
		outState.putInt("pos", selectedPos);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this call onCreateOptionsMenu would not be invoked for this fragment.
		setHasOptionsMenu(true);

		// Inside the parentheses, selectedPos + 1 is added as integers before string concatenation
		// starts, so index 2 of 5 entries gives "(3/5)".
		initActionBar(getString(R.string.hintmovie) + " ("
				+ (selectedPos + 1 + "/" + list.size()) + ")",
				Gravity.CENTER_VERTICAL | Gravity.LEFT);
		View v = inflater.inflate(R.layout.newsdetailviewpager, container,
				false);

		ViewPager myViewPager = (ViewPager) v.findViewById(R.id.vpPager);
		// Pages go through this fragment's child fragment manager, so they are tied to this
		// fragment rather than to the activity.
		MovieReviewDetailAdapter myFragmentPagerAdapter = new MovieReviewDetailAdapter(
				getChildFragmentManager(), list);
		myViewPager.setAdapter(myFragmentPagerAdapter);
		// Runs after setAdapter so the pager has pages to select.
		myViewPager.setCurrentItem(selectedPos);

		myViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {

					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						// Updating the field here is what makes saved state and both comment paths
						// use the page now on screen.
						selectedPos = position;
						Log.e("Position", position + "");
						// Same format as the initial title, so swiping from index 0 to 1 of 4
						// shows "(2/4)".
						changeTitle(getString(R.string.hintmovie) + " ("
								+ (selectedPos + 1) + "/" + list.size() + ")");

					}
				});

		return v;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	private MenuItem menuComment;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_newsdetail, menu);
		// The comment menu item uses a custom action view that opens the comments screen
		View v = getActivity().getLayoutInflater().inflate(
				R.layout.menu_comment_view, null);
		// Kept as a field so onClick can recognise this view by reference.
		txtComment = (TextView) v.findViewById(R.id.txtComment);
		txtComment.setOnClickListener(this);

		menuComment = menu.findItem(R.id.menuComment);
		// With a custom action view set on the item, taps on txtComment are handled by this
		// fragment's onClick.
		menuComment = MenuItemCompat.setActionView(menuComment, v);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bReturn = false;
		switch (item.getItemId()) {
		case R.id.menuFontSize:
			showSpinnerPopup(0);
			bReturn = true;

			break;
		case R.id.menuComment:
			Intent i = new Intent(getActivity(), CommentsActivity.class);
			i.putExtra("title", list.get(selectedPos).getName());
			i.putExtra("from", "movie");
			i.putExtra("nid", list.get(selectedPos).getId());
			startActivity(i);
			bReturn = true;
			break;
		case android.R.id.home:
			getActivity().finish();
			bReturn = true;
			break;
		default:
			bReturn = super.onOptionsItemSelected(item);
			break;
		}
		return bReturn;
	}

	/**
	 * Hides the standard title and home controls and installs an inflated custom view, keeping its
	 * title view for changeTitle. The host activity must be an ActionBarActivity for the cast to
	 * work.
	 */
	private void initActionBar(String title, int gravity) {
		ActionBar actionBar = ((ActionBarActivity) getActivity())
				.getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		View mActionBarView = getActivity().getLayoutInflater().inflate(
				R.layout.custom_action_field, null);
		mActionBarTitle = (MyTextView) mActionBarView
				.findViewById(R.id.txtActionBarTitle);
		mActionBarTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mActionBarTitle.setText(title);
		actionBar.setTitle("");
		actionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		actionBar.setDisplayShowCustomEnabled(true);

	}

	/**
	 * Depends on initActionBar having set mActionBarTitle first.
	 */
	private void changeTitle(String title) {
		mActionBarTitle.setText(title);
	}

	private String[] fontSizes = { "Small", "Normal", "Large" };

	/**
	 * index picks the preselected entry in fontSizes; the choice listener only dismisses the
	 * dialog.
	 */
	private void showSpinnerPopup(int index) {

		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		ab.setTitle(getString(R.string.fontsizedialogtitle));
		ab.setSingleChoiceItems(fontSizes, index,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int choice) {
						((Dialog) d).dismiss();
					}
				});
		ab.show();

	}

	private TextView txtComment;

	@Override
	public void onClick(View v) {
		// Builds the same extras as the menuComment case, taken from the entry at selectedPos.
		if (v == txtComment) {
			Intent i = new Intent(getActivity(), CommentsActivity.class);
			i.putExtra("title", list.get(selectedPos).getName());
			i.putExtra("from", "movie");
			i.putExtra("nid", list.get(selectedPos).getId());
			startActivity(i);
		}
	}

}
