/*
 * Stand-in for com.google.android.gcm.GCMBroadcastReceiver of the old GCM client library (no
 * registry serves it), so the manifest can declare it as with real GCM: it forwards each GCM
 * intent to the app's service <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setComponent(GCMRegistrar.serviceIntent(context).getComponent());
		context.startService(service);
	}
}
