/*
 * Checks DialogHelper's popup and error dialogs and both ConnectAlertDialog classes under
 * Robolectric. Shown dialogs are read from ShadowAlertDialog's record of the latest one, their
 * buttons are clicked, and the main looper is idled so that listener work runs before the
 * assertions.
 */
package com.test.liveindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.test.liveindia.utils.DialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dialog helpers that stay callable: DialogHelper and both ConnectAlertDialogs. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void popupMessageShowsTheGivenTextsAndButtonsAndShowErrorSkipsAnEmptyMessage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous listener change the count.
		final int[] clicked = { 0 };
		DialogHelper.popupMessage(activity, R.string.app_name, "Saved", R.string.ok, null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clicked[0]++;
					}
				}, null, false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title comes from the app_name string resource.
		assertEquals("Live India", shadowOf(dialog).getTitle().toString());
		assertEquals("Saved", shadowOf(dialog).getMessage().toString());
		// With no negative label given, the negative button is there but hidden.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		DialogHelper.popupMessage(activity, null, "Again", R.string.ok, null, null, null, true);
		// A second popup asked for while the first shows does not replace it.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog()); // none over a showing popup
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, clicked[0]);
		// The positive click runs the given listener once and, unlike ConnectAlertDialog's default
		// OK, leaves the activity running.
		assertFalse(activity.isFinishing());
		// Once the click has closed the first popup, the same call shows a new one.
		DialogHelper.popupMessage(activity, null, "Again", R.string.ok, null, null, null, true);
		assertEquals("Again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// Resetting clears the latest-dialog record, so the null check sees only what showError
		// does.
		ShadowAlertDialog.reset();
		DialogHelper.showError(activity, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void connectAlertDialogsDefaultOkFinishesTheActivity() {
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		com.test.liveindia.utils.ConnectAlertDialog utilsDialog = new com.test.liveindia.utils.ConnectAlertDialog(first);
		utilsDialog.setMessage("Bye");
		// No listener is passed, so this default OK is the one expected to finish the activity.
		utilsDialog.setPositiveButton("OK");
		utilsDialog.show();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.isFinishing());

		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		com.test.liveindia.layout.ConnectAlertDialog layoutDialog = new com.test.liveindia.layout.ConnectAlertDialog(second);
		layoutDialog.setMessage("Bye");
		layoutDialog.setNegativeButton("Stay");
		layoutDialog.setPositiveButton("OK");
		layoutDialog.show();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.isFinishing());
		// The same dialog object is shown again after the negative click, and its positive button
		// still finishes the activity.
		layoutDialog.show();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(second.isFinishing());
	}
}
