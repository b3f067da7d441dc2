/*
 * Wraps an AlertDialog.Builder: the setters only configure the builder, and show builds and
 * displays a new dialog from it, so this instance itself is never shown. The context must be an
 * Activity, because it is cast to one to check isFinishing before showing and to finish it from
 * the default positive button. Buttons set without a listener get the default ones: positive
 * closes the dialog and finishes the activity, negative only cancels.
 */
package com.test.liveindia.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConnectAlertDialog extends AlertDialog {

    protected Context context;
    protected Activity activity;
    protected AlertDialog.Builder builder;

    /**
     * Plain builder with no preset title, message or buttons; a context that is not an Activity
     * makes the cast throw ClassCastException.
     */
    public ConnectAlertDialog(Context context) {
        super(context);
        this.context = context;
        this.activity = (Activity) context;
        setBuilder();
    }

    public ConnectAlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.activity = (Activity) context;
        setBuilder(theme);
    }

    protected void setBuilder() {
        this.builder = new AlertDialog.Builder(context);
    }

    /**
     * The builder takes the theme; this overload also preloads an empty title, message and a
     * positive button that closes the activity.
     */
    protected void setBuilder(int theme) {
        this.builder = new AlertDialog.Builder(context, theme);
        setTitle("");
        setMessage("");
        setPositiveButton("");
    }

    /**
     * These overloads take a String, so calls with a String reach the builder rather than this
     * dialog's own title.
     */
    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setTitle(int resid) {
        builder.setTitle(resid);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setMessage(int resid) {
        builder.setMessage(resid);
    }

    /**
     * Only the builder's flag changes, and it applies to dialogs created by later show calls.
     */
    public void setCancelable(boolean flag) {
        builder.setCancelable(flag);
    }

    public void setPositiveButton(String message) {
        setPositiveButton(message, new PositiveButtonClickListener());
    }

    public void setPositiveButton(int resid) {
        setPositiveButton(resid, new PositiveButtonClickListener());
    }

    public void setPositiveButton(String message,
                                  DialogInterface.OnClickListener onClickListner) {
        builder.setPositiveButton(message, onClickListner);
    }

    public void setPositiveButton(int resid,
                                  DialogInterface.OnClickListener onClickListner) {
        builder.setPositiveButton(resid, onClickListner);
    }

    public void setNegativeButton(String message) {
        builder.setNegativeButton(message, new NegativeButtonClickListener());
    }

    public void setNegativeButton(int resid) {
        builder.setNegativeButton(resid, new NegativeButtonClickListener());
    }

    public void setNegativeButton(String message,
                                  DialogInterface.OnClickListener onClickListner) {
        builder.setNegativeButton(message, onClickListner);
    }

    public void setNegativeButton(int resid,
                                  DialogInterface.OnClickListener onClickListner) {
        builder.setNegativeButton(resid, onClickListner);
    }

    /**
     * Each call creates a fresh dialog from the builder, so calling it twice shows two dialogs;
     * nothing is shown once the activity is finishing.
     */
    public void show() {
        if (builder != null && !activity.isFinishing()) {
            builder.create().show();
        }
    }

    protected class PositiveButtonClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            dialog.dismiss();
            activity.finish();
        }
    }

    protected class NegativeButtonClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The negative default only cancels; the activity stays open.
            dialog.cancel();
        }
    }

}
