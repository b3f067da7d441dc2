/*
 * Shows one gallery image in a pinch-zoom view, with a caption giving the title and the image's
 * place in the set. newInstance packs the position, set size, title and image data into the
 * arguments. onCreate reads them back from saved state if there is any, and from the arguments
 * otherwise. onSaveInstanceState writes them under the same four keys. onCreateView starts loading
 * the large image through the shared image loader. It then replaces the host's action bar with a
 * custom title view, and tapping that view finishes the host activity.
 */
package com.test.liveindia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.test.liveindia.R;
import com.test.liveindia.model.ImageData;
import com.test.liveindia.pinch_zoom.GestureImageView;
import com.test.liveindia.views.MyTextView;

public class GalleryFragmentNew extends Fragment implements View.OnClickListener {

	private GestureImageView imgPhoto;
	/**
	 * Zero-based index of this image in its set; the caption shows it plus one.
	 */
	private int selectedPos;
	private ImageData imageData;
    /**
     * Number of images in the set, shown after the slash in the caption.
     */
    private int size;
    private String title;
    private TextView txtTitle,txtDescription;
    private RelativeLayout btnComment;
    private ImageLoader imageLoader;
    private DisplayImageOptions defaultOptions = null;

	/**
	 * The constructor is public so the fragment manager can recreate a page; build pages through
	 * newInstance, which sets their arguments.
	 */
	public GalleryFragmentNew() {

	}

    // method to create fragment
	public static GalleryFragmentNew newInstance(int pos,ImageData imageData,int size,String title) {
		GalleryFragmentNew pageFragment = new GalleryFragmentNew();
		// The keys "pos", "size", "title" and "data" must match the ones read in onCreate and
		// written in onSaveInstanceState; putSerializable requires ImageData to be Serializable.
		Bundle bundle = new Bundle();
		bundle.putInt("pos", pos);
        bundle.putInt("size", size);
        bundle.putString("title", title);
		bundle.putSerializable("data", imageData);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes precedence over the arguments.
		if (savedInstanceState != null) {
			imageData = (ImageData) savedInstanceState.getSerializable("data");
			selectedPos = savedInstanceState.getInt("pos");
            size = savedInstanceState.getInt("size");
            title = savedInstanceState.getString("title");
		} else if (getArguments() != null) {
            imageData = (ImageData) getArguments().getSerializable("data");
			selectedPos = getArguments().getInt("pos");
            size = getArguments().getInt("size");
            title = getArguments().getString("title");
		}
		// Without this call the fragment manager does not invoke onCreateOptionsMenu for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("data", imageData);
		outState.putInt("pos", selectedPos);
        outState.putInt("size", size);
        outState.putString("title", title);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.image_gallery_row_new, container, false);

        imgPhoto = (GestureImageView) rootView.findViewById(R.id.imgPhoto);
        txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        txtDescription = (TextView) rootView.findViewById(R.id.txtDescription);

        // With title "Trip", selectedPos 0 and size 12, the caption reads "Trip (1/12)".
        txtTitle.setText(title+" ("+(selectedPos+1)+"/"+size+")");
        // Universal Image Loader's singleton must be configured with init before displayImage
        // runs, or the library throws.
        imageLoader = ImageLoader.getInstance();
        defaultOptions = new DisplayImageOptions.Builder().considerExifParams(true).showStubImage(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // imageData is null when the fragment was built with neither arguments nor saved state,
        // and this line then throws.
        imageLoader.displayImage(imageData.getLarge_image(),imgPhoto);


        // The action bar is set up again each time a view is created, so the custom title follows
        // this page's title.
        initActionBar();
        return rootView;
	}

	@Override
	public void onClick(View v) {

	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_gallery, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void initActionBar() {

        // The cast requires the host to be an ActionBarActivity; any other host throws
        // ClassCastException here.
        ActionBar actionBar =  ((ActionBarActivity)getActivity()).getSupportActionBar();

        actionBar.setDisplayShowCustomEnabled(true);
        // The built-in title is hidden because the custom view inflated below shows the title
        // instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        // The view is inflated without a parent, so its size comes from the layout params passed
        // to setCustomView.
        View    mActionBarView = getActivity().getLayoutInflater().inflate(R.layout.custom_action_field, null);
        MyTextView mActionBarTitle = (MyTextView) mActionBarView.findViewById(R.id.txtActionBarTitle);

        mActionBarTitle.setGravity(Gravity.LEFT|Gravity.CENTER);
        mActionBarTitle.setText(title);

        actionBar.setTitle("");
        actionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayShowCustomEnabled(true);

        mActionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title closes the whole host activity, not just this page.
                getActivity().finish();
            }
        });
    }
}
