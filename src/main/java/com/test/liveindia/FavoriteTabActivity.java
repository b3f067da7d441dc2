/*
 * Shows favorites in three action-bar tabs backed by a ViewPager of FavoriteNewsFragment pages,
 * one page per tab index. The two stay in step both ways: swiping a page selects the matching tab
 * through the page-change listener, and selecting a tab moves the pager through TabListener. The
 * selected tab is saved under "tab" and selected again when the activity is recreated.
 */
package com.test.liveindia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.test.liveindia.fragment.FavoriteNewsFragment;
import com.test.liveindia.views.MyTextView;

/**
 * This screen shows the favorites in tabs, the content of each tab is held by
 * a fragment inside a ViewPager
 * 
 */
public class FavoriteTabActivity extends ActionBarActivity {

	private ViewPager mViewPager;

	private AppSectionsPagerAdapter mAppSectionsPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(
				getSupportFragmentManager());

		setContentView(R.layout.favorite_pager);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// This uses the actionBar field, which initActionBar assigns, so that call
						// must have run before any page change reaches here.
						actionBar.setSelectedNavigationItem(position);
					}
				});
		initActionBar(getString(R.string.hintfavorite), savedInstanceState);

	}

	private ActionBar actionBar;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// initActionBar reads the saved index back; it uses 0 when none is saved.
		outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
	}

	/**
	 * This method is use for Initializing Action bar
	 * 
	 * @param title
	 * @param savedInstanceState
	 */
	private void initActionBar(String title, Bundle savedInstanceState) {
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		View mActionBarView = getLayoutInflater().inflate(
				R.layout.custom_action_field, null);
		MyTextView mActionBarTitle = (MyTextView) mActionBarView
				.findViewById(R.id.txtActionBarTitle);
		mActionBarTitle.setGravity(Gravity.CENTER | Gravity.LEFT);
		// setDisplayOptions replaces the whole option set, so only home and the custom view stay
		// on, and the logo flag set above is dropped.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setLogo(R.drawable.trans);
		mActionBarTitle.setText(title);
		actionBar.setTitle("");
		actionBar.setCustomView(mActionBarView,
				new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		mActionBarTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title closes the screen.
				finish();
			}
		});
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		String[] tabs = { getString(R.string.hintnews),
				getString(R.string.hintphoto),
				getString(R.string.hintmoviereview) };

		// Adding Tabs
		for (int i = 0; i < tabs.length; i++) {
			// Each tab gets its own inflated title view with the back-arrow drawable cleared. The
			// tab order must match pager positions 0 to 2.
			View mActionBarView1 = getLayoutInflater().inflate(
					R.layout.custom_action_field, null);
			MyTextView mActionBarTabTitle = (MyTextView) mActionBarView1
					.findViewById(R.id.txtActionBarTitle);
			mActionBarTabTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
			mActionBarTabTitle.setText(tabs[i]);
			actionBar.addTab(actionBar.newTab()
					.setCustomView(mActionBarView1)
					.setTabListener(new TabListener()));
		}
		// Restores the tab saved in onSaveInstanceState; TabListener then moves the pager to the
		// same position.
		if (savedInstanceState != null)
			actionBar.setSelectedNavigationItem(savedInstanceState.getInt(
					"tab", 0));
		else
			actionBar.setSelectedNavigationItem(0);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Tab Listener
	 * 
	 */
	private class TabListener implements ActionBar.TabListener {
		@Override
		public void onTabSelected(Tab tab, FragmentTransaction ft) {
			// Tab positions equal pager positions, so the index is passed straight through.
			mViewPager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabUnselected(Tab tab, FragmentTransaction ft) {

		}

		@Override
		public void onTabReselected(Tab tab, FragmentTransaction ft) {

		}
	}

	/**
	 * This class is use for Fragment generation
	 * 
	 */
	public static class AppSectionsPagerAdapter extends FragmentPagerAdapter {

		public AppSectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Positions 0 to 2 each get a FavoriteNewsFragment built with its own position. Any
			// other position returns null, which the count of 3 keeps from being asked for.
			Fragment fragment = null;
			switch (i) {
			case 0:
				fragment = new FavoriteNewsFragment(i);
				break;
			case 1:
				fragment = new FavoriteNewsFragment(i);
				break;
			case 2:
				fragment = new FavoriteNewsFragment(i);
				break;

			default:
				break;
			}

			return fragment;

		}

		@Override
		public int getCount() {
			// Must equal the number of tabs added in initActionBar.
			return 3;
		}

	}
}
