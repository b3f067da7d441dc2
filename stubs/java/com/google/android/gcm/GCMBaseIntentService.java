/*
 * Stand-in for com.google.android.gcm.GCMBaseIntentService, the service base class of the old GCM
 * client library (no registry serves it). It hands each GCM intent to the matching callback of the
 * app's subclass.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class GCMBaseIntentService extends IntentService {

	private static final String TAG = "GCMBaseIntentService";
	private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
		this.senderIds = senderIds;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/** Returning true retries the registration. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
			if (regId != null) {
				GCMRegistrar.setRegistrationId(context, regId);
				onRegistered(context, regId);
			} else if (intent.hasExtra(GCMRegistrar.EXTRA_UNREGISTERED)) {
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED));
			} else if (error != null) {
				if (!ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
					onError(context, error);
				} else if (onRecoverableError(context, error)) {
					// This stub registers again at once; the real GCM library instead schedules
					// the retry with an alarm and a growing backoff.
					GCMRegistrar.register(context, senderIds);
				}
			}
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				// GCM sent the count as a string; a number is taken too.
				Object totalDeleted = intent.getExtras().get("total_deleted");
				int total = 0;
				if (totalDeleted instanceof Number) {
					total = ((Number) totalDeleted).intValue();
				} else if (totalDeleted != null) {
					try {
						total = Integer.parseInt(totalDeleted.toString());
					} catch (NumberFormatException e) {
						Log.e(TAG, "Bad total_deleted: " + totalDeleted);
					}
				}
				onDeletedMessages(context, total);
			} else {
				onMessage(context, intent);
			}
		} else {
			Log.w(TAG, "Unhandled intent: " + action);
		}
	}
}
