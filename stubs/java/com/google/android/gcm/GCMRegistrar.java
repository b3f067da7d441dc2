/*
 * Stand-in for com.google.android.gcm.GCMRegistrar, the registration helper of the old GCM client
 * library (no registry serves it). No push server exists here: register() makes the registration
 * id itself, keeps it in the SharedPreferences file "gcm" and hands it to the app's service
 * <package>.GCMIntentService the way GCM did, with a REGISTRATION intent.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";

	private static final String PREFS = "gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** The stored registration id, or "" when not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	/** Registers (keeping an id already given) and delivers the id to the app's service. */
	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		String regId = getRegistrationId(context);
		if (regId.length() == 0) {
			regId = "stub-" + UUID.randomUUID().toString().replace("-", "");
			setRegistrationId(context, regId);
		}
		context.startService(serviceIntent(context).putExtra(EXTRA_REGISTRATION_ID, regId));
	}

	/** Forgets the id and tells the app's service it is unregistered. */
	public static void unregister(Context context) {
		String oldId = getRegistrationId(context);
		setRegistrationId(context, "");
		context.startService(serviceIntent(context).putExtra(EXTRA_UNREGISTERED, oldId));
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).apply();
	}

	/** Addressed to the service by name, as GCMBroadcastReceiver does, so it needs no intent-filter. */
	static Intent serviceIntent(Context context) {
		String pkg = context.getPackageName();
		return new Intent(ACTION_REGISTRATION).setComponent(new ComponentName(pkg, pkg + ".GCMIntentService"));
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
