/*
 * Collects dialog settings in an AlertDialog.Builder rather than on this dialog itself. Every
 * title, message, cancelable and button setter forwards to that builder, and show() creates a
 * fresh dialog from it and shows that one, which isShowing reports on. The constructors cast the
 * context to Activity, so the context must be an activity. Buttons given only a label get the
 * inner default listeners: positive finishes the activity, negative only cancels.
 */
package com.test.liveindia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConnectAlertDialog extends AlertDialog {
	protected Context context;
	protected Activity activity;
	
	/**
	 * Created in every constructor, so the setters can be called right after construction.
	 */
	protected AlertDialog.Builder builder;

	/** The dialog that show() built last; isShowing tells of it. */
	protected AlertDialog shown;

	public ConnectAlertDialog(Context context) {
		super(context);
		
		this.context = context;
		// Throws ClassCastException when the context is not an Activity; show() and the positive
		// listener both depend on this field.
		this.activity = (Activity) context;
		
		this.setBuilder();
	}
	
	public ConnectAlertDialog(Context context, int theme) {	
		super(context, theme);
		
		this.context = context;
		this.activity = (Activity) context;
		
		this.setBuilder(theme);
	}

	protected void setBuilder() {
		this.builder = new AlertDialog.Builder(context);
	}
	
	protected void setBuilder(int theme) {
		this.builder = new AlertDialog.Builder(context, theme);
		// Prefills an empty title and message plus a positive button whose default listener
		// finishes the activity when tapped.
		this.setTitle("");
		this.setMessage("");	
		this.setPositiveButton("");
	}
	
	public void setTitle(String title) {
		this.builder.setTitle(title);
	}
	
	@Override
	public void setTitle(int resid) {
		this.builder.setTitle(resid);
	}	

	public void setMessage(String message) {
		this.builder.setMessage(message);
	}
	
	public void setMessage(int resid) {
		this.builder.setMessage(resid);
	}
	
	@Override
	public void setCancelable(boolean enabled) {
		this.builder.setCancelable(enabled);
	}
	
	public void setPositiveButton(String message) {
		this.setPositiveButton(message, new PositiveButtonClickListener());
	}
	
	public void setPositiveButton(int resid) {
		this.setPositiveButton(resid, new PositiveButtonClickListener());
	}
	
	public void setPositiveButton(String message, OnClickListener onClickListner) {
		this.builder.setPositiveButton(message, onClickListner);
	}
	
	public void setPositiveButton(int resid, OnClickListener onClickListner) {
		this.builder.setPositiveButton(resid, onClickListner);
	}
	
	public void setNegativeButton(String message) {
		this.builder.setNegativeButton(message, new NegativeButtonClickListener());
	}
	
	public void setNegativeButton(int resid) {
		this.builder.setNegativeButton(resid, new NegativeButtonClickListener());
	}
	
	public void setNegativeButton(String message, OnClickListener onClickListner) {
		this.builder.setNegativeButton(message, onClickListner);
	}
	
	public void setNegativeButton(int resid, OnClickListener onClickListner) {
		this.builder.setNegativeButton(resid, onClickListner);
	}
	
	@Override
	public void show() {
		// Skips showing while the owning activity is finishing, since a window cannot be attached
		// to an activity that is going away.
		if (this.builder != null && !this.activity.isFinishing()) {
			// Each call builds a new dialog, so calling show() twice puts two dialogs on screen.
			shown = this.builder.create();
			shown.show();
		}
	}

	@Override
	public boolean isShowing() {
		return shown != null && shown.isShowing();
	}
	
	protected class PositiveButtonClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancel fires any cancel listener before dismissing; then the enclosing activity is
			// closed as well.
			dialog.cancel();
			dialog.dismiss();
			activity.finish();
		}
	}
	
	protected class NegativeButtonClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}
}
