package com.test.liveindia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.test.liveindia.fragment.NewsListFragment;
import com.test.liveindia.model.ConstantData;

/**
 * The start: the navigation drawer beside the container in which the drawer's choices open their
 * screens; the drawer's home item shows the home feed.
 */
public class MainActivity extends ActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {

	/** Set by the drawer when a pick leaves the home feed; the settings item shows only at home. */
	public static boolean removeSetting = false;

	private NavigationDrawerFragment mNavigationDrawerFragment;
	/** A recreated activity got its screen back, which the drawer's first selection then keeps. */
	private boolean restored;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restored = getSupportFragmentManager().findFragmentById(R.id.container) != null;
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.activity_main);
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		initActionBar(getString(R.string.app_name), Gravity.CENTER, false);

		// The push client hands over the registration id (a kept one too) on every start.
		GCMRegistrar.register(this, ConstantData.GCM_SENDER_ID);

		// Started from a push notification: open the pushed article.
		String nid = getIntent().getStringExtra("nid");
		if (nid != null) {
			Intent intent = new Intent(this, NewsDetailActivity.class);
			intent.putExtra("from", "news");
			intent.putExtra("nid", nid);
			startActivity(intent);
		}
	}

	public void initActionBar(String title, int gravity, boolean flag) {
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), title, gravity);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		if (restored) {
			restored = false;
			return;
		}
		// The home item: the feed of every category; "होम" is the title NewsListFragment shows as
		// the app's name.
		NewsListFragment fragment = new NewsListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", "होम");
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		menu.findItem(R.id.menuSettings).setVisible(!removeSetting);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuFavorite) {
			startActivity(new Intent(this, FavoriteTabActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
