package com.test.liveindia;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.test.liveindia.fragment.MovieReviewPageViewer;
import com.test.liveindia.fragment.NewsDetailPageViewer;
import com.test.liveindia.model.ConstantData;

/**
 * Hosts the article pager ("from" "news", with "nid") or the movie review pager ("from" "movie",
 * with "list" and "pos") in the theme chosen in the settings.
 */
public class NewsDetailActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConstantData.theme_color = Integer.parseInt(PreferenceManager
				.getDefaultSharedPreferences(this).getString("list_preference", "1"));
		setTheme(ConstantData.theme_color == 2 ? R.style.HoloCustom : R.style.HoloLightCustom);
		if (savedInstanceState == null) {
			Fragment fragment = "movie".equals(getIntent().getStringExtra("from"))
					? new MovieReviewPageViewer() : new NewsDetailPageViewer();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		}
	}
}
