/*
 * Loads font assets once into a lazily created singleton and applies them to TextViews or returns
 * them by style constant.
 */
package com.test.liveindia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceUtils {

	public static final int BOLD = 1;
	public static final int REGULAR = 2;

	private static TypefaceUtils mInstance = null;

	/**
	 * Only the first caller's context is used to load the assets.
	 */
	public static TypefaceUtils getInstance(Context c) {
		if (mInstance == null) {
			mInstance = new TypefaceUtils(c);
		}
		return mInstance;
	}

	private Typeface mMangal;
	private Typeface mMangal_bold;

	private TypefaceUtils(Context c) {
		mMangal = Typeface.createFromAsset(c.getAssets(), "font/MANGAL.TTF");
		mMangal_bold = Typeface.createFromAsset(c.getAssets(), "font/MANGAL.TTF");
	}

	private TypefaceUtils() {

	}

	public void applyTypeface(TextView mTextView, int style) {
		// A null view is ignored.
		if (mTextView != null) {
			// BOLD and REGULAR also pass a style flag; any other value sets only the typeface,
			// with no style argument.
			switch (style) {
			case BOLD:
				mTextView.setTypeface(mMangal_bold, Typeface.BOLD);
				break;
			case REGULAR:
				mTextView.setTypeface(mMangal, Typeface.NORMAL);
				break;
			default:
				mTextView.setTypeface(mMangal);
				break;
			}
		}
	}

	public Typeface getTypeface() {
		return mMangal;
	}

	public void applyTypeface(TextView mTextView) {
		// The one-argument form always uses REGULAR.
		applyTypeface(mTextView, REGULAR);
	}
	
	/**
	 * BOLD returns mMangal_bold; every other value, REGULAR included, returns mMangal.
	 */
	public Typeface getTypeface(int style) {
		Typeface face = null;
		switch (style) {
		case BOLD:
			face = mMangal_bold;
			break;
		case REGULAR:
			face = mMangal;
		default:
			face = mMangal;
		}
		return face;
	}
}
