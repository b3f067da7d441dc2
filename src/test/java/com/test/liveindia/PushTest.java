/*
 * Exercises push from start to end. The GCMRegistrar in stubs makes a registration id and starts a
 * REGISTRATION service intent. The tests take that intent from Robolectric's started-service queue
 * and run it through GCMIntentService by hand. The service's requests go out on AsyncTask's serial
 * executor, so drain waits for them before the test asks the news server, through
 * delete_device_reg.php, whether the device token is stored. The message test follows a RECEIVE
 * intent to its notification and on to the detail screen it opens.
 */
package com.test.liveindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: registration with the news server, the notification of a message, unregistration. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Rule
	public final NewsServer server = new NewsServer();
	/**
	 * The Robolectric application, whose shadow records the services and activities started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		// @After runs inside the rule, so queued requests finish while the server process is still
		// up.
		drain();
	}

	@Test
	public void startRegistersTheDeviceWithTheNewsServer() throws Exception {
		String regId = registerAtStart();
		// Deleting the new token answers status 1, which shows it was stored; an unknown token
		// answers 0, so 1 is not given for just any token.
		assertEquals(1, deleteDevice(regId));
		assertEquals(0, deleteDevice("stub-unknown"));
	}

	@Test
	public void unregistrationRemovesTheDevice() throws Exception {
		String regId = registerAtStart();
		// The stub clears the stored id and queues a service intent carrying the old one;
		// delivering it should make the service remove the device on the server.
		GCMRegistrar.unregister(app);
		deliver(shadowOf(app).getNextStartedService());
		assertEquals(0, deleteDevice(regId));
	}

	@Test
	public void messageShowsANotificationThatOpensTheArticle() throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		deliver(message); // no extras: nothing shows
		assertEquals(0, shadowOf(manager).getAllNotifications().size());

		// putExtra adds title and nid to the same intent; the title is expected as the
		// notification text.
		deliver(message.putExtra("title", "Pushed story").putExtra("nid", "104"));
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Pushed story", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sending the contentIntent records the started activity on the application shadow:
		// MainActivity, not the detail screen.
		notification.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

		// MainActivity, started with that intent, is expected to pass on to NewsDetailActivity
		// with nid 104 and from "news".
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("104", article.getStringExtra("nid"));
		assertEquals("news", article.getStringExtra("from"));
	}

	/** Starts the app, hands the registration the stub GCM client sends to the service; its id. */
	private String registerAtStart() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// The stub register call made at startup queues a REGISTRATION intent with the id under
		// registration_id.
		Intent registration = shadowOf(app).getNextStartedService();
		String regId = registration.getStringExtra("registration_id");
		assertTrue(regId.length() > 0);
		// The base service stores the id and calls onRegistered, whose request drain then waits
		// for.
		deliver(registration);
		return regId;
	}

	/** Runs the intent through GCMIntentService as the system would, then waits for its request. */
	private static void deliver(Intent intent) throws Exception {
		// create() runs onCreate only; onHandleIntent is then called directly on the test thread,
		// not on the service's worker thread.
		GCMIntentService service = Robolectric.buildIntentService(GCMIntentService.class, intent).create().get();
		service.onHandleIntent(intent);
		drain();
	}

	/** Waits for the requests sent so far: they run one after the other on AsyncTask's executor. */
	private static void drain() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks in the order they were given, so the latch counts down only
		// after every task queued before it; 30 seconds bounds the wait.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
	}

	/** delete_device_reg.php straight to the stand-in; its status. */
	private int deleteDevice(String token) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(server.base + "/ws2/delete_device_reg.php").openConnection();
		// setDoOutput(true) makes HttpURLConnection send a POST.
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			// The form body is bulk_data holding the JSON {"devicetoken": token}, URL-encoded.
			out.write(("bulk_data=" + URLEncoder.encode(new JSONObject().put("devicetoken", token).toString(), "UTF-8"))
					.getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
			// With \A as the delimiter, next() returns the whole reply as one token; its status
			// field is the result.
			return new JSONObject(in.useDelimiter("\\A").next()).getInt("status");
		}
	}
}
