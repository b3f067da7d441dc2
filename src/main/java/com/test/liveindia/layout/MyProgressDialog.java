package com.test.liveindia.layout;

import android.app.ProgressDialog;
import android.content.Context;

/** The "Loading..." dialog NetworkClient keeps up during a request; it shows when created. */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
		setMessage("Loading...");
		setIndeterminate(true);
		setCanceledOnTouchOutside(false);
		show();
	}
}
