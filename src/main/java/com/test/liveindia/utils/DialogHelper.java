/*
 * Pops up alert dialogs for an activity. The Integer overloads turn each non-null resource id into
 * a string with getString, leave null for a null id, and pass everything to the String overload.
 * That overload builds a ConnectAlertDialog held in one static field and adds only the buttons
 * whose labels are non-null. showError instead posts a plain single-OK AlertDialog to the UI
 * thread and keeps no reference to it.
 */
package com.test.liveindia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogHelper {
	
	/**
	 * Shared by all callers; holds the most recent popupMessage dialog so that a second popup is
	 * not built while the dialog it showed is still on screen.
	 */
	private static ConnectAlertDialog dialog = null;
	
	
	public static void popupMessage(Activity context, Integer title, Integer message,
			Integer okLabel, Integer cancelLabel, DialogInterface.OnClickListener okClickListener,
			DialogInterface.OnClickListener cancelClickListener, boolean cancelable) {
		String dialogTitle = null, dialogMessage = null, dialogOkLabel = null, dialogCancelLabel = null;
		if (title != null)
			dialogTitle = context.getString(title);
		if (message != null)
			dialogMessage = context.getString(message);
		if (okLabel != null)
			dialogOkLabel = context.getString(okLabel);
		if (cancelLabel != null)
			dialogCancelLabel = context.getString(cancelLabel);		
		// Example: a title id, no message id and a null cancelLabel give a titled dialog with a
		// null message and no negative button.
		popupMessage(context, dialogTitle, dialogMessage, dialogOkLabel, dialogCancelLabel, okClickListener,
				cancelClickListener, cancelable);
	}

	public static void popupMessage(Activity context, Integer title, String message,
			Integer okLabel, Integer cancelLabel, DialogInterface.OnClickListener okClickListener,
			DialogInterface.OnClickListener cancelClickListener, boolean cancelable) {
		String dialogTitle = null, dialogOkLabel = null, dialogCancelLabel = null;
		if (title != null)
			dialogTitle = context.getString(title);
		if (okLabel != null)
			dialogOkLabel = context.getString(okLabel);
		if (cancelLabel != null)
			dialogCancelLabel = context.getString(cancelLabel);
		popupMessage(context, dialogTitle, message, dialogOkLabel, dialogCancelLabel, okClickListener,
				cancelClickListener, cancelable);
	}

	public static void popupMessage(final Activity context, final String title, final String message,
	        String okLabel, String cancelLabel, DialogInterface.OnClickListener okClickListener,
	        DialogInterface.OnClickListener cancelClickListener, boolean cancelable) {
	    // When the previous dialog is still showing, the call does nothing and the new content is
	    // dropped.
	    if (dialog == null || (dialog != null && !dialog.isShowing())) {
	        dialog = new ConnectAlertDialog(context);
	        dialog.setTitle(title);
	        dialog.setMessage(message);
	        dialog.setCancelable(cancelable);
	        // A non-null label with a null listener still adds the button; the default
	        // ConnectAlertDialog listeners are never used on this path.
	        if (cancelLabel != null)
	            dialog.setNegativeButton(cancelLabel, cancelClickListener);
	        if (okLabel != null)
	            dialog.setPositiveButton(okLabel, okClickListener);
	        dialog.show();
	    }
	}

	public static void showError(final Activity context,final String message){
		// Quietly returns when there is no activity or the message is null or empty.
		if(context != null && !TextUtils.isEmpty(message)){	
			// Posting to the UI thread lets callers on background threads report errors.
			context.runOnUiThread(new Runnable() { 
				@Override
				public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(message);
				// With a null listener, the OK button just closes the dialog.
				builder.setPositiveButton(context.getString(android.R.string.ok), null);
				builder.show();
				}
			});
		}
	}
	
}
