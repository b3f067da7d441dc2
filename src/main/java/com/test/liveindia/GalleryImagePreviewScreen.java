/*
 * A full-screen pager over the ImageData list passed as the serializable "list" extra, with the
 * "title" extra shown in a custom action-bar title. ImagePreviewAdapter builds one page per list
 * entry, and the pager always opens on the first image. Tapping the title or the home item closes
 * the screen.
 */
package com.test.liveindia;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.test.liveindia.adapters.ImagePreviewAdapter;
import com.test.liveindia.model.ImageData;
import com.test.liveindia.views.MyTextView;

import java.util.ArrayList;

/**
 * This activity class is use for image preview
 * 
 */
public class GalleryImagePreviewScreen extends ActionBarActivity {

	private ViewPager viewPager;

	private String[] imagesPath = { "", "", "", "", "", "", "" };

	private String title = "";
	private TextView txtActionTitle;
	private ImageButton btnBack, btnFav;
	private ArrayList<ImageData> list = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_preview_gallery);
		// The extra must hold an ArrayList of ImageData; the cast is unchecked.
		list = (ArrayList<ImageData>) getIntent().getExtras().getSerializable(
				"list");
		title = getIntent().getExtras().getString("title");
		// initActionBar reads the title field, so the title is loaded first.
		initActionBar();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new ImagePreviewAdapter(getSupportFragmentManager(),
				list, title));

	}

	/**
	 * This method is use for Action bar title
	 * 
	 */
	private void initActionBar() {

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		View mActionBarView = getLayoutInflater().inflate(
				R.layout.custom_action_field, null);
		MyTextView mActionBarTitle = (MyTextView) mActionBarView
				.findViewById(R.id.txtActionBarTitle);
		mActionBarTitle.setGravity(Gravity.CENTER | Gravity.LEFT);
		mActionBarTitle.setText(title);
		// Single-line mode keeps a long title from growing the action bar.
		mActionBarTitle.setSingleLine(true);
		actionBar.setTitle("");
		actionBar.setCustomView(mActionBarView,
				new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		mActionBarTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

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
}
