/*
 * Shows one news item, picked by position from a list of NewsData1, as a detail page: title,
 * subtitle, date with editor name, comment count, lead image, the next item's title and the body
 * as HTML in a WebView. newInstance packs position, font option and list into arguments; onCreate
 * reads them back, or reads saved state, and onCreateView fills the views, applies the colours for
 * ConstantData.theme_color, then calls setFont. Later font changes arrive as local
 * "custom-event-name" broadcasts, which call setFont again. A result from the comments screen
 * writes the new count into the shared list item. The static lastList links each newInstance call
 * to the page created before it.
 */
package com.test.liveindia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.test.liveindia.CommentsActivity;
import com.test.liveindia.ImagePreviewScreen;
import com.test.liveindia.R;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.model.ImageData;
import com.test.liveindia.model.NewsData1;
import com.test.liveindia.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class NewsDetailFragment extends Fragment implements View.OnClickListener {
	/**
	 * Request code for the comments screen; onActivityResult acts only on results that carry this
	 * code.
	 */
	private static final int INTENT_COMMENT = 1;
	private TextView txtTitle, txtCratedDate, txtSubTitle,
			txtCity, txtDescription, txtNoOfComment, txtNextStory,txtComment_pre,txtComment_post;

	/**
	 * Each page's own list, from its arguments or saved state. newInstance with a null list reuses
	 * lastList, the list that the last created instance read.
	 */
	private ArrayList<NewsData1> list = null;
	private static ArrayList<NewsData1> lastList = null;
	/**
	 * Index of the item shown; onCreateView calls list.get(selectedPos) without a range check, so
	 * it must be a valid index into list.
	 */
	private int selectedPos;
	/**
	 * Last HTML head and full page built; each setFont branch rebuilds both, and when theme_color
	 * is outside 0 to 2 the previous text is reloaded as it stands.
	 */
	private String head1, text;
	private LinearLayout lnrNextStory,linear_layout;
	private ImageLoader imageLoader;
	private DisplayImageOptions defaultOptions = null;
	private RelativeLayout btnComment;
	private ImageView imgNews;
	ScrollView scroll_layout;
	private WebView webView;
	/**
	 * Font option: 0, 1 and 2 give body sizes 12, 18 and 24; any other value leaves setFont doing
	 * nothing.
	 */
	private int fontOption;

	public NewsDetailFragment() {

	}

	/**
	 * Keys "pos", "font" and "list" written here are the same keys onCreate and
	 * onSaveInstanceState use, so the three must stay in step.
	 */
	public static NewsDetailFragment newInstance(int pos,
			ArrayList<NewsData1> list, int option) {
		NewsDetailFragment pageFragment = new NewsDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("pos", pos);
		bundle.putInt("font", option);
		// A null list falls back to the last created instance's list, which is still null until
		// some instance has run onCreate.
		if (list == null) {
			bundle.putSerializable("list", lastList);
		} else {
			bundle.putSerializable("list", list);
		}

		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Saved state takes priority over the arguments, so a restored page keeps its size.
			list = (ArrayList<NewsData1>) savedInstanceState
					.getSerializable("list");
			selectedPos = savedInstanceState.getInt("pos");
			fontOption = savedInstanceState.getInt("font");
		} else if (getArguments() != null) {
			list = (ArrayList<NewsData1>) getArguments().getSerializable("list");
			selectedPos = getArguments().getInt("pos");
			fontOption = getArguments().getInt("font");
		}
		// Runs on every create, so the static holds the list of the most recently created page, or
		// null when neither saved state nor arguments supplied one.
		lastList = list;
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The list this page was created with is saved.
		outState.putSerializable("list", list);
		outState.putInt("pos", selectedPos);
		outState.putInt("font", fontOption);

		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Passing false for attach leaves adding the view to the container to the fragment
		// framework.
		View rootView = inflater.inflate(R.layout.newsdetail, container, false);
		scroll_layout = (ScrollView) rootView
				.findViewById(R.id.scroll_layout);
		linear_layout=(LinearLayout) rootView.findViewById(R.id.linear_layout);
		
		txtComment_pre=(TextView) rootView.findViewById(R.id.tv_comment_pre);
		txtComment_post=(TextView) rootView.findViewById(R.id.tv_comment_post);

		// Options for the lead image: the default drawable shows while loading, for an empty URI
		// and on failure; results are cached in memory and on disk and decoded with an integer
		// subsample factor.
		imageLoader = ImageLoader.getInstance();
		defaultOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true).showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
		txtCratedDate = (TextView) rootView.findViewById(R.id.txtCratedDate);
		txtSubTitle = (TextView) rootView.findViewById(R.id.txtSubTitle);
		txtCity = (TextView) rootView.findViewById(R.id.txtCity);
		txtDescription = (TextView) rootView.findViewById(R.id.txtDescription);
		txtNoOfComment = (TextView) rootView.findViewById(R.id.txtNoOfComment);
		txtNextStory = (TextView) rootView.findViewById(R.id.txtNextStory);
		lnrNextStory = (LinearLayout) rootView.findViewById(R.id.lnrNextStory);

		webView = (WebView) rootView.findViewById(R.id.webView);
		imgNews = (ImageView) rootView.findViewById(R.id.imgNews);
		btnComment = (RelativeLayout) rootView.findViewById(R.id.btnComment);
		btnComment.setVisibility(View.GONE);
		
		// created holds seconds as a string and is scaled to milliseconds, e.g. "1" becomes 1000;
		// a non-numeric value throws NumberFormatException here, as nothing catches it.
		txtCratedDate.setText(getDate(Long.parseLong(list
				.get(selectedPos).getCreated()) * 1000L)
				+ " -Edited By "
				+ list.get(selectedPos).getName());
		
		// The body is set as spannable text but the view is hidden straight after; the WebView is
		// what shows the body.
		txtDescription.setText(list.get(selectedPos).getBody_value(), TextView.BufferType.SPANNABLE);
		txtNoOfComment.setText(list.get(selectedPos).getTotal_num_comment());
		txtDescription.setVisibility(View.GONE);
		
		// This first load is replaced by the theme blocks further down (themes 1 and 2) and then by
		// setFont, which loads last with the chosen size.
		if(ConstantData.theme_color==1){
			
			// The @font-face rule names the bundled OpenSans asset 'arial', and the inline body
			// style picks 'arial', so the body text uses that asset; images are capped at the page
			// width.
			head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';}img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
			
			text = "<html>"
					+ head1
					+ "<font color='black'><body style=\"font-family: arial;"
					+ " font-size:18;" + "\">"  + list
									.get(selectedPos).getBody_value() + "</body></html>";
			txtTitle.setTextSize(getResources().getDimension(R.dimen.font_13));
			webView.loadDataWithBaseURL("", text, "text/html", "utf-8", "");
		}else if(ConstantData.theme_color==2){
			
			head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';}img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
			

			text = "<html>"
					+ head1
					+ "<font color='white'><body style=\"font-family: arial;"
					+ " font-size:18;" + "\">"  + list
									.get(selectedPos).getBody_value() + "</body></html>";
			txtTitle.setTextSize(getResources().getDimension(R.dimen.font_13));
			webView.loadDataWithBaseURL("", text, "text/html", "utf-8", "");
		}else if(ConstantData.theme_color==0){
			
			head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';}img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
			
			text = "<html>"
					+ head1
					+ "<font color='black'><body style=\"font-family: arial;"
					+ " font-size:18;" + "\">"  + list
									.get(selectedPos).getBody_value() + "</body></html>";
			txtTitle.setTextSize(getResources().getDimension(R.dimen.font_13));
			webView.loadDataWithBaseURL("", text, "text/html", "utf-8", "");
		}

		// Registered here and unregistered in onDestroy, so the receiver keeps getting font
		// broadcasts while the view is destroyed but the fragment is kept (the views it touches
		// are then stale). It is unregistered first, so a view made again leaves one registration.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mMessageReceiver, new IntentFilter("custom-event-name"));

		txtSubTitle.setText(list.get(selectedPos).getLong_title());
		txtTitle.setText(list.get(selectedPos).getTitle());

		// Example: with 5 items, position 3 shows the title of item 4, while position 4, the last,
		// hides the next-story row.
		if (selectedPos < list.size() - 1) {
			lnrNextStory.setVisibility(View.VISIBLE);
			txtNextStory.setText(list.get(selectedPos + 1).getTitle());
		} else {
			lnrNextStory.setVisibility(View.GONE);
		}

		try {

			// Only the first large image is shown, with spaces escaped as %20 so the loader gets a
			// usable URL.
			imageLoader.displayImage(list.get(selectedPos)
					.getLarge_image().get(0).replaceAll(" ", "%20"),
					imgNews, defaultOptions);
	
		} catch (Exception e) {
			// An empty image list or a null field lands here; it is logged and no image is
			// requested.
			Log.e("Exception", "" + e);
		}

		// Both views share one listener; onClick tells them apart by reference.
		imgNews.setOnClickListener(this);
		btnComment.setOnClickListener(this);

		if(ConstantData.theme_color==1){
			
			// Theme 1 sets light backgrounds with dark grey text and theme 2 the reverse; theme 0
			// keeps the layout's own colours.
			scroll_layout.setBackgroundColor(Color.parseColor("#ffffff"));
			linear_layout.setBackgroundColor(Color.parseColor("#ffffff"));
			txtSubTitle.setTextColor(Color.parseColor("#323232"));
			txtTitle.setTextColor(Color.parseColor("#323232"));
			txtCratedDate.setTextColor(Color.parseColor("#323232"));
			txtNoOfComment.setTextColor(Color.parseColor("#323232"));
			txtComment_pre.setTextColor(Color.parseColor("#323232"));
			txtComment_post.setTextColor(Color.parseColor("#323232"));
			webView.setBackgroundColor(Color.parseColor("#ffffff"));
			head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';} img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
			
			text = "<html>"
					+ head1
					+ "<font color='black'><body style=\"font-family: arial;"
					+ "\">"
					+ list
					.get(selectedPos).getBody_value() + "</body></html>";
			// This load has no font-size in the body style and lasts only until setFont reloads
			// the page below.
			webView.loadDataWithBaseURL("", text, "text/html", "utf-8", "");
			
		}else if(ConstantData.theme_color==2){
			
			scroll_layout.setBackgroundColor(Color.parseColor("#323232"));
			linear_layout.setBackgroundColor(Color.parseColor("#323232"));
			txtTitle.setTextColor(Color.parseColor("#ffffff"));
			txtSubTitle.setTextColor(Color.parseColor("#ffffff"));
			txtCratedDate.setTextColor(Color.parseColor("#ffffff"));
			txtNoOfComment.setTextColor(Color.parseColor("#ffffff"));
			txtComment_pre.setTextColor(Color.parseColor("#ffffff"));
			txtComment_post.setTextColor(Color.parseColor("#ffffff"));
			webView.setBackgroundColor(Color.parseColor("#323232"));
			head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';} img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
			
			text = "<html>"
					+ head1
					+ "<font color='white'><body style=\"font-family: arial;"
					+ "\">"
					+ list
					.get(selectedPos).getBody_value() + "</body></html>";
			webView.loadDataWithBaseURL("", text, "text/html", "utf-8", "");
			
		}

		// This has to run after the theme blocks above, because it overwrites text and reloads
		// the WebView with the chosen size.
		setFont(fontOption);
		
		return rootView;
	}

	/**
	 * Formats a timestamp in milliseconds as a date string.
	 */
	private String getDate(long timeStamp) {
		// Returned when formatting throws, so the date line reads "xx" rather than failing.
		String s = "xx";
		try {
			// hh is the 12-hour clock, so the AM/PM marker tells 09:30 from 21:30.
			SimpleDateFormat sdf = new SimpleDateFormat("EEE,dd/MM/yyyy-hh:mm a");
			s = sdf.format(new Date(timeStamp));
		} catch (Exception ex) {
		}

		return s;
	}

	@Override
	public void onClick(View v) {

		// The comments screen gets the news title, source "news", the node id and the current
		// count, and reports back through onActivityResult.
		if (v == btnComment) {
			Intent intent = new Intent(getActivity(), CommentsActivity.class);
			intent.putExtra("title",
					list.get(selectedPos).getNewsTitle());
			intent.putExtra("from", "news");
			intent.putExtra("nid", list.get(selectedPos).getNid());
			intent.putExtra("count",
					list.get(selectedPos)
							.getTotal_num_comment());
			startActivityForResult(intent, INTENT_COMMENT);
		} else if (v == imgNews) {

			// One ImageData per large image URL, each with an empty name; URLs go as stored,
			// without the %20 replacement used for display.
			ArrayList<ImageData> imageList = new ArrayList<>();

			for (int i = 0; i < list.get(selectedPos)
					.getLarge_image().size(); i++) {
				ImageData data = new ImageData();
				data.setLarge_image(list.get(
						selectedPos).getLarge_image().get(i));

				data.setName("");
				imageList.add(data);
			}

			Intent intent = new Intent(getActivity(),
					ImagePreviewScreen.class);
			intent.putExtra("title", "");
			// The preview opens at the first image whichever one the page shows.
			intent.putExtra("selecteIndex", 0);
			intent.putExtra("list", imageList);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other results are ignored, so the count stays as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case INTENT_COMMENT:
				// On RESULT_OK, data is assumed to carry extras; a null intent or extras throws
				// here. The count is stored back into the page's list as a string, so other
				// pages of the same pager, which hold that list, see the new value.
				int count = data.getExtras().getInt("comment");
				list.get(selectedPos)
						.setTotal_num_comment(count + "");
				txtNoOfComment.setText(list
						.get(selectedPos).getTotal_num_comment());
				break;

			}
		}
	}

	// Our handler for received Intents. This will be called whenever an Intent
	// with an action named "custom-event-name" is broadcasted.
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Get extra data included in the Intent
			int option = intent.getIntExtra("message", 0);
			// Storing the option means onSaveInstanceState keeps the broadcast choice, not the one
			// from the arguments.
			fontOption = option;
			setFont(option);
			Log.d("receiver", "Got message: " + option);
		}
	};

	/**
	 * Rebuilds the body HTML with the colour for the current theme and the size for option (0, 1,
	 * 2 give 12, 18, 24), sets the title size from font_16, font_17 or font_18 in pixels, and
	 * reloads the WebView; it uses txtTitle and webView, so it needs onCreateView to have run.
	 */
	private void setFont(int option) {
		if (option == 0) {
			
			if(ConstantData.theme_color==1){
				head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';}img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
				
				text = "<html>"
						+ head1
						+ "<font color='black'><body style=\"font-family: arial;"
						+ " font-size:12;" + "\">"  + list
										.get(selectedPos).getBody_value() + "</body></html>";
			}else if(ConstantData.theme_color==2){
				
				head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';}img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
				
				text = "<html>"
						+ head1
						+ "<font color='white'><body style=\"font-family: arial;"
						+ " font-size:12;" + "\">"  + list
										.get(selectedPos).getBody_value() + "</body></html>";
				
			}else if(ConstantData.theme_color==0){
				
				head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';}img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
				
				text = "<html>"
						+ head1
						+ "<font color='black'><body style=\"font-family: arial;"
						+ " font-size:12;" + "\">"  + list
										.get(selectedPos).getBody_value() + "</body></html>";
			}
			// COMPLEX_UNIT_PX matches getDimension, which returns pixels, so the title takes the
			// dimension's size unchanged.
			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.font_16));
			
			webView.loadDataWithBaseURL("", text, "text/html", "utf-8", "");
		} else if (option == 1) {

			if(ConstantData.theme_color==1){
				head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';}img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
				
				text = "<html>"
						+ head1
						+ "<font color='black'><body style=\"font-family: arial;"
						+ " font-size:18;" + "\">"  + list
										.get(selectedPos).getBody_value() + "</body></html>";
			}else if(ConstantData.theme_color==2){
				
				head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';}img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
				
				text = "<html>"
						+ head1
						+ "<font color='white'><body style=\"font-family: arial;"
						+ " font-size:18;" + "\">"  + list
										.get(selectedPos).getBody_value() + "</body></html>";
				
			}else if(ConstantData.theme_color==0){
				
				head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';}img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
				
				text = "<html>"
						+ head1
						+ "<font color='black'><body style=\"font-family: arial;"
						+ " font-size:18;" + "\">"  + list
										.get(selectedPos).getBody_value() + "</body></html>";
			}
			
			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.font_17));
		
			webView.loadDataWithBaseURL("", text, "text/html", "utf-8", "");
		} else if (option == 2) {

			if(ConstantData.theme_color==1){
				head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';}img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
				
				text = "<html>"
						+ head1
						+ "<font color='black'><body style=\"font-family: arial;"
						+ " font-size:24;" + "\">"  + list
										.get(selectedPos).getBody_value() + "</body></html>";
			}else if(ConstantData.theme_color==2){
				
				head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';}img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
				
				text = "<html>"
						+ head1
						+ "<font color='white'><body style=\"font-family: arial;"
						+ " font-size:24;" + "\">"  + list
										.get(selectedPos).getBody_value() + "</body></html>";
				
			}else if(ConstantData.theme_color==0){
				
				head1 = "<head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/font/OpenSans-Regular.ttf');}body {font-family: 'verdana';}img{max-width:100%;height:auto !important;width:auto !important;}</style></head>";
				
				text = "<html>"
						+ head1
						+ "<font color='black'><body style=\"font-family: arial;"
						+ " font-size:24;" + "\">"  + list
										.get(selectedPos).getBody_value() + "</body></html>";
			}
			
			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.font_18));
			webView.loadDataWithBaseURL("", text, "text/html", "utf-8", "");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Publishes the WebView's current URL to a shared static field; with several pages, the
		// one resumed last sets it.
		ConstantData.web_url_link= webView.getUrl()  ;
	}
	
	@Override
	public void onDestroy() {
		// Stop listening for font size broadcasts.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				mMessageReceiver);
		super.onDestroy();
	}
}
