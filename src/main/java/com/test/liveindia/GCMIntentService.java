/*
 * Handles cloud push callbacks. Registration and unregistration are reported to the news server
 * through NetworManager. Each incoming message becomes a system notification that opens
 * MainActivity with the message's title and nid. The registration id is also kept in ConstantData.
 */
package com.test.liveindia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.network.NetworManager;
import com.test.liveindia.network.RequestMethod;
import com.test.liveindia.request.RequestBuilder;

import java.util.HashMap;

/**
 * GCM Intent service to register and receive the message from GCM.
 * 
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "Sample-GCM";

	public GCMIntentService() {
		// The base service is bound to this sender id.
		super(ConstantData.GCM_SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		// The registration id is stored in this static field, then the device is registered with
		// the news server.
		ConstantData.GCM_REGISTRATION_ID = registrationId;
		// The registration request is built from the device's ANDROID_ID.
		sendToServer(context, RequestBuilder.getDeviceRegistration(Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID)),
				RequestBuilder.METHOD_DEVICE_REGISTRATION);

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		sendToServer(context, RequestBuilder.getDeviceUnRegistration(),
				RequestBuilder.METHOD_DEVICE_UNREGISTRATION);
	}

	/** No window here, so no progress dialog. */
	private static void sendToServer(Context context, HashMap<String, String> params, String method) {
		NetworManager networManager = NetworManager.getInstance();
		networManager.isProgressVisible(false);
		networManager.addRequest(params, RequestMethod.POST, context, method);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Messages are expected to carry "title" and "nid" extras. Any exception, such as missing
		// extras, is caught and printed, so one bad message does not stop the service.
		try {
			Log.i(TAG, "Received message : " + intent.toString());
			String message = intent.getExtras().getString("title");
			String nid = intent.getExtras().getString("nid");
			generateNotification(context, message, nid);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Returns the base class's decision on whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * This method is use for GCM notification generation
	 * 
	 * @param context
	 * @param message
	 * @param nid
	 */
	private static void generateNotification(Context context, String message,
			String nid) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(icon).setTicker(message).setWhen(when);

		String title = context.getString(R.string.app_name);

		// Tapping the notification opens MainActivity with CLEAR_TOP, carrying the message title
		// and nid as extras.
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("title", message);
		notificationIntent.putExtra("nid", nid);

		// Using the current time as the request code gives each notification its own
		// PendingIntent, so a later one does not replace its extras. ONE_SHOT lets it fire only
		// once.
		PendingIntent intent = PendingIntent.getActivity(context,
				(int) System.currentTimeMillis(), notificationIntent,
				PendingIntent.FLAG_ONE_SHOT);
		Notification notification = builder.setContentTitle(title)
				.setContentText(message).setContentIntent(intent).build();
		// The notification is removed when tapped and plays the default sound and vibration.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// A time-based id shows each message as a separate notification instead of replacing the
		// previous one.
		notificationManager.notify((int) System.currentTimeMillis(),
				notification);
	}

}
