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
import android.content.pm.PackageManager;
import android.os.Build;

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

	/** GCM needed API 8; there is no Google service to look for here. */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
					+ Build.VERSION.SDK_INT + ")");
		}
	}

	/** The app must declare its service <package>.GCMIntentService, or nothing gets delivered. */
	public static void checkManifest(Context context) {
		try {
			context.getPackageManager().getServiceInfo(serviceIntent(context).getComponent(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("The manifest declares no service "
					+ serviceIntent(context).getComponent().getClassName());
		}
	}

	/** The stored registration id, or "" when not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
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
