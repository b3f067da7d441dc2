package com.test.liveindia.layout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "Loading..." dialog NetworkClient keeps up during a request. It shows itself when created,
 * when its context is an activity that is not finishing (only an activity's window can hold it).
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
		setMessage("Loading...");
		setIndeterminate(true);
		setCanceledOnTouchOutside(false);
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			show();
		}
	}

	/**
	 * A reply can arrive after its activity has gone; the window is then no longer attached, which
	 * is not worth a crash.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			// the window was already removed with its activity
		}
	}
}
