package com.test.liveindia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.test.liveindia.utils.TypefaceUtils;

/**
 * TextView drawn in the app's font (TypefaceUtils). The layout editor has no assets, so the font
 * is skipped there.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
		init(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		if (!isInEditMode()) {
			TypefaceUtils.getInstance(context).applyTypeface(this);
		}
	}
}
