/*
 * Builds the app's side navigation drawer: it asks the shared NetworManager for the menu, turns
 * the JSON reply into NewsCategoryData objects, and shows them in two list views, one for
 * top-level categories and one for the sub-categories of the picked category. A click on a leaf
 * entry either puts a fragment into the activity's R.id.container or starts another activity,
 * chosen by the entry's type string. The selection is held in three places that must agree: the
 * categories' checked flags, mCurrentSelectedPosition, and the static lastSelected. The host
 * activity must implement NavigationDrawerCallbacks and call setUp to wire the DrawerLayout and
 * action bar, since every open and close goes through mDrawerLayout.
 */
package com.test.liveindia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.test.liveindia.adapters.DrawerMainMenuAdapter;
import com.test.liveindia.adapters.DrawerSubMenuAdapter;
import com.test.liveindia.fragment.BreakingNewsFragment;
import com.test.liveindia.fragment.GalleryListFragment;
import com.test.liveindia.fragment.GalleryListFragmentNew;
import com.test.liveindia.fragment.NewsListFragment;
import com.test.liveindia.fragment.OtherAppFragment;
import com.test.liveindia.fragment.VideoListFragment;
import com.test.liveindia.listeners.Requestlistener;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.model.NewsCategoryData;
import com.test.liveindia.model.NewsSubCategory;
import com.test.liveindia.network.NetworManager;
import com.test.liveindia.network.RequestMethod;
import com.test.liveindia.utils.DialogHelper;
import com.test.liveindia.utils.Utils;
import com.test.liveindia.views.MyTextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drawer content fragment; it also receives the menu request's result through Requestlistener,
 * matched by request id.
 */
@SuppressLint("NewApi")
public class NavigationDrawerFragment extends Fragment implements  Requestlistener{

	/**
	 * Bundle key under which mCurrentSelectedPosition survives recreation; it is read back in
	 * onCreate.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
	/**
	 * SharedPreferences key that records whether the drawer has ever been opened; setUp opens the
	 * drawer on start until it is set.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
	/**
	 * Static, so its value is shared by every instance and outlives a recreated fragment;
	 * main-list clicks compare against it to tell a repeated click from a new one.
	 */
	private static int lastSelected = 0;

	/**
	 * Host activity as cast in onAttach; cleared in onDetach.
	 */
	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout mDrawerLayout;
	/**
	 * The first list shows top-level categories, and the second shows the sub-categories of the
	 * category in mCurrentSelectedPosition.
	 */
	private ListView mListViewNewsCat,mListViewNewsSubCat;
	/**
	 * Null until onSuccess parses the menu; both click listeners index into it.
	 */
	private ArrayList<NewsCategoryData> listNewsCat;

	private View mFragmentContainerView;
	private MyTextView mActionBarTitle;
	/**
	 * Index into listNewsCat of the checked category; the sub-category listener uses it to find
	 * which category's sub list was clicked.
	 */
	private int mCurrentSelectedPosition = 0;
	private boolean mUserLearnedDrawer;
	private boolean mFromSavedInstanceState;
	/**
	 * Request id returned by addRequest; replies carrying any other id belong to other listeners
	 * of the shared manager and are ignored. Holds -1 before the request is queued.
	 */
	private int categoryId = -1;
	/**
	 * Called from selectItem only for position 0 of the main list.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(
				getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);

		// A restored position marks this start as a recreation, which stops setUp from forcing the
		// drawer open.
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState
					.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}
	}

	/**
	 * Queues a GET to get_menu.php with no parameters, without a progress indicator; the reply
	 * arrives later in onSuccess or onError.
	 */
	private void fillCategoryListFromWebService() {
		NetworManager networManager = NetworManager.getInstance();
		networManager.isProgressVisible(false);
		// Registration comes before the request so the listener is in place for this id's reply;
		// onDetach removes it.
		networManager.addListener(this);

		HashMap<String, String> params = new HashMap<String, String>();

		categoryId = networManager.addRequest(params,
				RequestMethod.GET, getActivity(),
				"get_menu.php");

		Log.e("returned_categoryId", categoryId + "");

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request is made here, after onCreateView has built mListViewNewsCat, because
		// onSuccess writes its adapter into that view.
		fillCategoryListFromWebService();
		// Without this, onOptionsItemSelected is not called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_navigation_drawer,
				container, false);
		mListViewNewsCat = (ListView) mView.findViewById(R.id.listView1);
		mListViewNewsSubCat = (ListView) mView.findViewById(R.id.listView2);
		// Main-list click: a category with sub-categories only reveals them, while a leaf entry
		// navigates and closes the drawer.
		mListViewNewsCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				((DrawerMainMenuAdapter) mListViewNewsCat.getAdapter())
						.notifyDataSetChanged();
				// Checks the clicked category, unchecks the others, and clears every sub-category
				// check, so mCurrentSelectedPosition is set before any sub-category click reads
				// it.
				setSelectedPosition(position);
				MainActivity.removeSetting = true;

				// This branch keeps the drawer open and does not navigate; the sub-category
				// listener does the navigation.
				if (listNewsCat.get(position).getSubCatList().size() > 0) {

					if (listNewsCat.get(position).getSubCatList().size() > 0) {
						mListViewNewsSubCat.setVisibility(View.VISIBLE);
						mListViewNewsSubCat
								.setAdapter(new DrawerSubMenuAdapter(
										getActivity(), listNewsCat.get(
										 position).getSubCatList()));
						mListViewNewsSubCat.setItemChecked(0, true);
					} else {
						mListViewNewsSubCat.setVisibility(View.GONE);
						selectItem(position, mListViewNewsCat);

					}

				} else {

					// A different entry from lastSelected. lastSelected keeps its value on this
					// path, and only the repeat-click branch below assigns it.
					if (lastSelected != position) {

						// The type checks are separate ifs, with "6", "1" and "8" forming one
						// else-if chain, so each type string matches exactly one block.
						if(listNewsCat.get(position).getType().equals("4")){
							// When the manager holds more than one fragment, the top back-stack
							// entry is popped first, so screens opened one after another from the
							// drawer do not pile up one level per click.
							if(getActivity().getSupportFragmentManager().getFragments().size() > 1){
								getActivity().getSupportFragmentManager().popBackStack();
							}
							GalleryListFragmentNew newFragment = new GalleryListFragmentNew();
							Bundle bundle = new Bundle();
							bundle.putString("title", listNewsCat.get(position).getName());
							bundle.putString("type",  listNewsCat.get(position).getType());
							newFragment.setArguments(bundle);
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							// Added, not replaced, on top of the container's current content, and
							// tagged with the class's toString so Back removes it.
							fragmentManager.beginTransaction().add(R.id.container, newFragment).addToBackStack(newFragment.getClass().toString()).commit();
						}
						if(listNewsCat.get(position).getType().equals("5")){
							if(getActivity().getSupportFragmentManager().getFragments().size() > 1){
								getActivity().getSupportFragmentManager().popBackStack();
							}
							// Type "5" opens a separate activity instead of a fragment, passing
							// only the entry name as the title.
							Intent intent = new Intent(getActivity(), LiveStreamingActivity.class);
							intent.putExtra("title",listNewsCat.get(position).getName());
							startActivity(intent);
						}
						if (listNewsCat.get(position).getType().equals("6")) {
							if(getActivity().getSupportFragmentManager().getFragments().size() > 1){
								getActivity().getSupportFragmentManager().popBackStack();
							}
							OtherAppFragment newFragment = new OtherAppFragment();
							Bundle bundle = new Bundle();
							bundle.putString("title", listNewsCat.get(position).getName());
							newFragment.setArguments(bundle);
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							fragmentManager.beginTransaction().add(R.id.container, newFragment).addToBackStack(newFragment.getClass().toString()).commit();
						}else if (listNewsCat.get(position).getType().equals("1")) {
							if(getActivity().getSupportFragmentManager().getFragments().size() > 1){
								getActivity().getSupportFragmentManager().popBackStack();
							}
							NewsListFragment newFragment = new NewsListFragment();
							Bundle bundle = new Bundle();
							bundle.putString("title", listNewsCat.get(position).getName());
							// The category's mlid is passed to the list screen as its tid
							// argument.
							bundle.putString("tid", listNewsCat.get(position).getMlid());
							newFragment.setArguments(bundle);
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							fragmentManager.beginTransaction().add(R.id.container, newFragment).addToBackStack(newFragment.getClass().toString()).commit();
						}
						else if (listNewsCat.get(position).getType().equals("8")) {
							// Type "8" opens a detail activity with mlid as nid and, unlike the
							// others, pops nothing first.
							Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
							intent.putExtra("from", "news");
							intent.putExtra("nid", listNewsCat.get(position).getMlid());
							startActivity(intent);
						}

					} else {
						// The clicked entry equals lastSelected.
						MainActivity.removeSetting = false;

						// A repeated click on entry 0 pops any pushed screen and closes the
						// drawer.
						if (lastSelected == 0 && position == 0) {

							// close drawer if current select home and again
							// home
							// option is selected
							
							if(getActivity().getSupportFragmentManager().getFragments().size() > 1){
								getActivity().getSupportFragmentManager().popBackStack();
							}

							// close drawer with animation when user is in home
							if (mDrawerLayout != null) {
								mDrawerLayout
										.closeDrawer(mFragmentContainerView);
							}
						} else if (lastSelected != 0 && position == 0) {
							lastSelected = 0;
							getActivity().getSupportFragmentManager().popBackStack();

						} else {

							// A repeated click on another entry builds a fresh news list with only
							// a title, no tid.
							NewsListFragment newFragment = new NewsListFragment();
							Bundle bundle = new Bundle();
							bundle.putString("title", listNewsCat.get(position).getName());
							newFragment.setArguments(bundle);
							FragmentManager fragmentManager = getActivity()
									.getSupportFragmentManager();
							if (lastSelected == 0) {
								fragmentManager
										.beginTransaction()
										.add(R.id.container,
												newFragment)
										.addToBackStack(
												NewsListFragment.class.getName())
										.commit();
							} else {
								// replace swaps out whatever the container holds and adds no
								// back-stack entry.
								fragmentManager
										.beginTransaction()
										.replace(R.id.container, newFragment)
										.commit();
							}
						}
						

						// Only a repeated click records the position here.
						lastSelected = position;
					}

					if (mDrawerLayout != null) {
						mDrawerLayout.closeDrawer(mFragmentContainerView);
					}
					// The sub list is hidden for every leaf entry, since it only belongs to
					// categories that have sub-categories.
					mListViewNewsSubCat.setVisibility(View.GONE);
				}

			}
		});

		// Sub-category click: moves the check mark to the clicked entry, closes the drawer, then
		// opens a screen chosen by the entry's type.
		mListViewNewsSubCat
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// An empty entry of the list opens nothing.
						if (listNewsCat.get(mCurrentSelectedPosition).getSubCatList().get(position) == null)
							return;

						// Null entries are skipped, so the list may contain gaps; exactly one
						// non-null entry ends up checked.
						for (int i = 0; i < listNewsCat.get(mCurrentSelectedPosition)
								.getSubCatList().size(); i++) {

							if (listNewsCat.get(mCurrentSelectedPosition).getSubCatList().get(i) == null)
								continue;
							if (i == position) {
								listNewsCat.get(mCurrentSelectedPosition)
										.getSubCatList().get(i)
										.setChecked(true);
							} else {
								listNewsCat.get(mCurrentSelectedPosition)
										.getSubCatList().get(i)
										.setChecked(false);
							}

						}

						// The sub list is passed here, so selectItem closes the drawer but never
						// fires the host callback.
						selectItem(position, mListViewNewsSubCat);

						if(getActivity().getSupportFragmentManager().getFragments().size() > 1){
							getActivity().getSupportFragmentManager().popBackStack();
						}

						NewsSubCategory subCategory = listNewsCat.get(mCurrentSelectedPosition).getSubCatList().get(position);

						// Sub-category types "1", "3" and "7" open list screens with name and tid;
						// "2" and "4" open the gallery with its type; "8" starts the detail
						// activity with tid as nid. Any other type opens nothing, but the drawer
						// has already closed.
						if (subCategory.getType().equals("1")) {
							NewsListFragment newFragment = new NewsListFragment();
							Bundle bundle = new Bundle();
							bundle.putString("title", subCategory.getName());
							bundle.putString("tid", subCategory.getTid());
							newFragment.setArguments(bundle);
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							fragmentManager.beginTransaction().add(R.id.container, newFragment)
									.addToBackStack(NewsListFragment.class.getName()).commit();

						} else if (subCategory.getType().equals("2")) {
							GalleryListFragment newFragment = new GalleryListFragment();
							Bundle bundle = new Bundle();
							bundle.putString("title", subCategory.getName());
							bundle.putString("tid", subCategory.getTid());
							bundle.putString("type", subCategory.getType());
							newFragment.setArguments(bundle);
							FragmentManager fragmentManager = getActivity()
									.getSupportFragmentManager();
							fragmentManager
									.beginTransaction()
									.add(R.id.container, newFragment)
									.addToBackStack(newFragment.getClass().toString())
									.commit();
						} else if (subCategory.getType().equals("3")) {
							VideoListFragment newFragment = new VideoListFragment();
							Bundle bundle = new Bundle();
							bundle.putString("title", subCategory.getName());
							bundle.putString("tid", subCategory.getTid());
							newFragment.setArguments(bundle);
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							// The video screen is tagged with NewsListFragment's name, not its own
							// class name.
							fragmentManager.beginTransaction().add(R.id.container, newFragment)
									.addToBackStack(NewsListFragment.class.getName()).commit();
						} else if (subCategory.getType().equals("7")) {
							BreakingNewsFragment newFragment = new BreakingNewsFragment();
							Bundle bundle = new Bundle();
							bundle.putString("title", subCategory.getName());
							bundle.putString("tid", subCategory.getTid());
							newFragment.setArguments(bundle);
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							fragmentManager.beginTransaction().add(R.id.container, newFragment)
									.addToBackStack(BreakingNewsFragment.class.getName()).commit();
						} else if (subCategory.getType().equals("8")) {
							Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
							intent.putExtra("from", "news");
							intent.putExtra("nid", subCategory.getTid());
							startActivity(intent);
						}else if (subCategory.getType().equals("4")) {
							if(getActivity().getSupportFragmentManager().getFragments().size() > 1){
								getActivity().getSupportFragmentManager().popBackStack();
							}
							GalleryListFragment newFragment = new GalleryListFragment();
							Bundle bundle = new Bundle();
							bundle.putString("title", subCategory.getName());
							bundle.putString("type", subCategory.getType());
							bundle.putString("tid", subCategory.getTid());
							newFragment.setArguments(bundle);
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							fragmentManager.beginTransaction().add(R.id.container, newFragment).addToBackStack(newFragment.getClass().toString()).commit();
						}
					}
				});
		return mView;
	}
	
	/**
	 * Resets the drawer to the first entry. Call it only after the menu has loaded, since
	 * setSelectedPosition walks listNewsCat.
	 */
	public void setHomeOptionSelected(){
		lastSelected = 0;
		setSelectedPosition(0);
		mListViewNewsSubCat.setVisibility(View.GONE);
	}
	
	/**
	 * Sets mCurrentSelectedPosition to the first category whose checked flag is true; for flags
	 * [false, true, true] it becomes 1. With nothing checked, the saved or default value stays.
	 */
	private void getSelectedPosition() {

		for (int i = 0; i < listNewsCat.size(); i++) {
			if (listNewsCat.get(i).isChecked()) {
				mCurrentSelectedPosition = i;
				break;
			}

		}

	}

	/**
	 * Single pass over all categories: only the one at position is checked and recorded, and every
	 * sub-category of every category is unchecked, skipping null entries. For position 2 of four
	 * entries the flags become [false, false, true, false].
	 */
	private void setSelectedPosition(int position) {

		for (int i = 0; i < listNewsCat.size(); i++) {

			if (i == position) {
				mCurrentSelectedPosition = i;
				listNewsCat.get(i).setChecked(true);
			} else {
				listNewsCat.get(i).setChecked(false);
			}

			for (int j = 0; j < listNewsCat.get(i).getSubCatList().size(); j++) {
				if (listNewsCat.get(i).getSubCatList().get(j) != null)
					listNewsCat.get(i).getSubCatList().get(j).setChecked(false);
			}

		}

	}

	/**
	 * Reads the menu from the asset files/NewsCategory.txt; any failure, including a missing asset
	 * or bad JSON, is only printed.
	 */
	private void fillList() {

		try {
			StringBuilder buf = new StringBuilder();
			InputStream is = getActivity().getAssets().open("files/NewsCategory.txt");
			BufferedReader in = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			String str;

			// Lines are joined with no separator, which leaves valid JSON valid.
			while ((str = in.readLine()) != null) {
				buf.append(str);

			}

			in.close();
			is.close();
			// An empty file leaves listNewsCat untouched.
			if (!Utils.isEmpty(buf.toString())) {
				listNewsCat = new ArrayList<NewsCategoryData>();
				JSONArray jArray = new JSONArray(buf.toString());

				for (int i = 0; i < jArray.length(); i++) {
				}
				if (lastSelected == 0) {
					listNewsCat.get(0).setChecked(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * False before setUp, because mDrawerLayout is still null.
	 */
	public boolean isDrawerOpen() {
		return mDrawerLayout != null
				&& mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Wires the drawer to the host: fragmentId is looked up in the activity as the drawer view,
	 * and gravity picks the action bar layout. CENTER shows only the logo image, and the title
	 * argument is unused in that case; any other gravity shows the custom title view with title.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout,String title,int gravity) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.menu);
		View mActionBarView = getActivity().getLayoutInflater().inflate(R.layout.custom_action_field, null);
		mActionBarTitle = (MyTextView) mActionBarView.findViewById(R.id.txtActionBarTitle);
		
		// theme_color 2 gives white text and 1 gives black; any other value keeps the layout's
		// color.
		if(ConstantData.theme_color == 2){
			mActionBarTitle.setTextColor(Color.parseColor("#ffffff"));
		}else if(ConstantData.theme_color == 1){
			mActionBarTitle.setTextColor(Color.parseColor("#000000"));
		}
		
		// Clears any earlier drawables before the CENTER branch may set the logo.
		mActionBarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mActionBarTitle.setGravity(gravity);
		
		if(gravity == Gravity.CENTER){			
			
			ImageView imageView = new ImageView(getActivity());
			imageView.setBackgroundResource(R.drawable.logo);
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			mActionBarTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo, 0, 0, 0);
			actionBar.setCustomView(imageView,params);
		}else{
			actionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT));
			mActionBarTitle.setBackgroundDrawable(null);		
			mActionBarTitle.setText(title);	
		}
		
		actionBar.setTitle("");
		actionBar.setDisplayShowCustomEnabled(true);
		
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(),
				mDrawerLayout, R.drawable.ic_drawer,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Drawer events can arrive after the fragment has been removed; getActivity would
				// then be null.
				if (!isAdded()) {
					return;
				}

				getActivity().supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}

				// The first open is saved, so later starts stop opening the drawer automatically.
				if (!mUserLearnedDrawer) {
					mUserLearnedDrawer = true;
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true)
							.commit();
				}

				getActivity().supportInvalidateOptionsMenu();
			}
		};

		// The toggle's own indicator is off, and the home icon is R.drawable.menu from above;
		// onOptionsItemSelected opens and closes the drawer itself for android.R.id.home.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		
		// Opens the drawer on a first run, but not when the fragment is being restored.
		if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}

		// syncState is posted so it runs after the layout has settled its open or closed state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});

		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Marks the row, closes the drawer, and notifies the host only for entry 0 of the main list;
	 * for example, selectItem(0, mListViewNewsCat) fires onNavigationDrawerItemSelected(0), while
	 * position 3 does not.
	 */
	private void selectItem(int position, ListView listView) {
		if (listView != null) {
			listView.setItemChecked(position, true);
		}
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null && listView == mListViewNewsCat && position == 0) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host that does not implement the interface fails here with an explicit message.
		try {
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so no callback or reply reaches a detached activity.
		mCallbacks = null;
		// Stops the shared manager from delivering replies to this fragment.
		NetworManager.getInstance().removeListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate, but after the menu loads getSelectedPosition replaces it when the
		// server marks any category as checked.
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Relies on setUp having created mDrawerToggle.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
			// The home button toggles the drawer. Before setUp, mDrawerLayout is null and the
			// resulting exception is caught and printed.
			if (item.getItemId() == android.R.id.home) {
				if (isDrawerOpen()) {
					mDrawerLayout.closeDrawer(mFragmentContainerView);
				} else {
					mDrawerLayout.openDrawer(mFragmentContainerView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached even after the home button was handled, so the superclass result is returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Switches the action bar to standard navigation with the app name as a visible title.
	 */
	private void showGlobalContextActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.app_name);
	}

	private ActionBar getActionBar() {
		// The host must be an ActionBarActivity, or this cast throws.
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	@Override
	public void onSuccess(int id, String response) {
		// Replies for other request ids on the shared manager are ignored.
		if (id == categoryId) {
			Log.e("Get Category :", response);

			JSONObject jsonObject;
			try {

				jsonObject = new JSONObject(response);
				Log.e("Json Response CategoryList : ", "" + jsonObject);
				// A status other than 1 shows the server's status_message and stops; a reply that
				// cannot be parsed also stops, leaving the drawer empty.
				if (jsonObject.getInt("status") != 1) {
					Toast.makeText(getActivity(),jsonObject.getString("status_message"), Toast.LENGTH_LONG).show();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			try {
				// Gson maps the data array straight onto NewsCategoryData, replacing any earlier
				// list, including each category's checked flag and sub list.
				listNewsCat = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),new TypeToken<List<NewsCategoryData>>() {}.getType());
				// theme_color 0 or 1 gives a white background, and any other value gives dark
				// grey.
				if(ConstantData.theme_color == 1){
					mListViewNewsCat.setBackgroundColor(Color.parseColor("#ffffff"));
				}else if(ConstantData.theme_color == 0){
					mListViewNewsCat.setBackgroundColor(Color.parseColor("#ffffff"));
				}else{
					mListViewNewsCat.setBackgroundColor(Color.parseColor("#323232"));
				}
				
				mListViewNewsCat.setAdapter(new DrawerMainMenuAdapter(getActivity(), listNewsCat));
				// Restores the selection from the server's checked flags. Example: no flags set
				// and nothing saved gives position 0, so selectItem below closes the drawer and
				// calls the host with 0.
				getSelectedPosition();
				
				selectItem(mCurrentSelectedPosition, mListViewNewsCat);
				mListViewNewsCat.setItemChecked(mCurrentSelectedPosition, true);
			} catch (Exception e) {
				// a malformed menu leaves the drawer as it was
			}

		}
	}

	@Override
	public void onError(int id, String message) {
		// Only this fragment's menu request raises the error dialog.
		if (id == categoryId) {
			DialogHelper.showError(getActivity(), message);
		}

	}

}
