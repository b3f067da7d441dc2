/*
 * Builds its ListView from arrays in this class instead of loading data: a tab below 2 gets
 * NewsData rows for FavoriteNewsAdapter, and the movie tab gets MovieReviewData rows for
 * FavoriteMovieReviewAdapter. The tab comes from the one-argument constructor on first creation
 * and from saved state when the system recreates the page, so onSaveInstanceState must keep
 * storing it. A movie tap passes the whole list and the tapped position on to NewsDetailActivity.
 */
package com.test.liveindia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.test.liveindia.NewsDetailActivity;
import com.test.liveindia.R;
import com.test.liveindia.adapters.FavoriteMovieReviewAdapter;
import com.test.liveindia.adapters.FavoriteNewsAdapter;
import com.test.liveindia.model.MovieReviewData;
import com.test.liveindia.model.NewsData;

import java.util.ArrayList;

/**
 * The page of one favourites tab: 0 news, 1 photos, 2 movie reviews. The entries are the app's own;
 * a tap on a movie review opens the review pager at that review.
 */
public class FavoriteNewsFragment extends Fragment {

	/** Parallel arrays: index i of each describes the same entry. */
	private static final String[][] newsTitles = { { "Monsoon reaches Kerala", "Markets close higher" },
			{ "Republic Day parade", "Lights of Diwali" } };
	/**
	 * Shared by both news tabs and the movie tab: index i gives the date of row i in any of them,
	 * so no inner array of newsTitles, and not movieIds, may be longer than this one.
	 */
	private static final String[] newsDates = { "18 Dec 2026", "17 Dec 2026" };
	/**
	 * Drawable resource ids, later stored as text in each row's imageURL.
	 */
	private static final int[] newsImages = { R.drawable.default_image, R.drawable.logo };

	/**
	 * Index i across all these movie arrays builds one MovieReviewData, so every one of them needs
	 * movieIds' length.
	 */
	private static final String[] movieIds = { "501", "502" };
	private static final String[] movieNames = { "Sky High", "River Song" };
	private static final String[] movieTypes = { "Drama", "Comedy" };
	private static final String[] movieStarCasts = { "A. Kumar, R. Mehta", "S. Rao, P. Shah" };
	private static final String[] movieRatings = { "4", "3" };
	private static final String[] movieDirectors = { "V. Joshi", "K. Nair" };
	private static final String[] movieDurations = { "2h 10m", "1h 55m" };
	private static final String[] movieDescriptions = { "A pilot's last flight.", "Two friends on a river trip." };
	private static final String[] movieUploaders = { "N. Iyer", "M. Das" };

	/**
	 * A value below 2 indexes newsTitles; 2 and above shows the movie list.
	 */
	private int tab;

	/**
	 * Used by the system when it recreates the fragment; tab stays 0 until onCreate reads the
	 * saved value.
	 */
	public FavoriteNewsFragment() {
	}

	public FavoriteNewsFragment(int tab) {
		this.tab = tab;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page the pager restores is made with the empty constructor: its tab comes back from
		// the saved state.
		if (savedInstanceState != null)
			tab = savedInstanceState.getInt("tab");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", tab);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		if (tab < 2) {
			ArrayList<NewsData> list = new ArrayList<NewsData>();
			for (int i = 0; i < newsTitles[tab].length; i++) {
				NewsData data = new NewsData();
				data.setNewsTitle(newsTitles[tab][i]);
				data.setCreatedDate(newsDates[i]);
				// String concatenation turns the int resource id into its decimal text.
				data.setImageURL(newsImages[i] + "");
				list.add(data);
			}
			listView.setAdapter(new FavoriteNewsAdapter(getActivity(), list));
		} else {
			final ArrayList<MovieReviewData> list = new ArrayList<MovieReviewData>();
			for (int i = 0; i < movieIds.length; i++) {
				MovieReviewData data = new MovieReviewData();
				data.setId(movieIds[i]);
				data.setName(movieNames[i]);
				data.setType(movieTypes[i]);
				data.setStarCasts(movieStarCasts[i]);
				data.setUserRating(movieRatings[i]);
				data.setDirector(movieDirectors[i]);
				data.setDuration(movieDurations[i]);
				data.setDescription(movieDescriptions[i]);
				data.setUploadedBy(movieUploaders[i]);
				data.setCreatedDate(newsDates[i]);
				data.setImageURL(newsImages[i] + "");
				list.add(data);
			}
			listView.setAdapter(new FavoriteMovieReviewAdapter(getActivity(), list));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
					intent.putExtra("from", "movie");
					// The list is final so the click listener can capture it; it goes into the
					// Intent as a Serializable extra, and pos is the tapped row's index in it.
					intent.putExtra("list", list);
					intent.putExtra("pos", position);
					startActivity(intent);
				}
			});
		}
		return listView;
	}
}
