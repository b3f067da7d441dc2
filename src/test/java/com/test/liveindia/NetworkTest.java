/*
 * Checks, under Robolectric against the local news server that the NewsServer rule starts, that
 * replies and errors reach only the screens that asked and that PrefManager does not keep a colour
 * as given. The tests drive the app through MainActivityTest's start, list and rows helpers and
 * ArticleTest's article and held. They then spin the main looper with NewsServer.waitFor until the
 * asynchronous replies arrive. The error test rewrites ConstantData.WEB_SERVICE_URL, which the
 * rule sets back to its own server before the next test.
 */
package com.test.liveindia;

import static com.test.liveindia.MainActivityTest.list;
import static com.test.liveindia.MainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.test.liveindia.model.ConstantData;
import com.test.liveindia.utils.PrefManager;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** NetworManager's routing of replies and errors to the screens, and PrefManager's storage. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/**
	 * The rule starts the server process before each test and clears NetworManager's listener set
	 * after it, so a late reply from one test finds no fragment of another.
	 */
	@Rule
	public final NewsServer server = new NewsServer();

	@Test
	public void eachReplyReachesOnlyTheScreenThatAsked() throws Exception {
		MainActivity activity = MainActivityTest.start();
		ListView home = list(activity, null);
		// two category lists, both listening, ask one after the other (World, then Sports)
		home.getAdapter().getView(4, null, home).findViewById(R.id.rltTop).performClick();
		home.getAdapter().getView(7, null, home).findViewById(R.id.rltTop).performClick();
		// The second click is made before either reply has arrived, so both screens are waiting at
		// once; the loop ends only when both lists, keyed "2" and "3", exist and hold more than
		// one row.
		NewsServer.waitFor(() -> list(activity, "2") != null && list(activity, "2").getCount() > 1
				&& list(activity, "3") != null && list(activity, "3").getCount() > 1);
		// The exact lists show that neither reply landed in the other screen or added rows to it.
		assertEquals(Arrays.asList("World|World story 1", "World story 2", "World story 3",
				"World story 4", "World story 5"), rows(list(activity, "2")));
		assertEquals(Arrays.asList("Sports|Sports story 1", "Sports story 2", "Sports story 3",
				"Sports story 4"), rows(list(activity, "3")));
		// The home list keeps its 12 rows, so neither category reply was also added to it.
		assertEquals(12, rows(home).size());
	}

	@Test
	public void screensGoneAfterRotationOrCloseNoLongerListen() throws Exception {
		// setup() runs create, start and resume, and the home list must load so its fragments have
		// sent their requests.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		NewsServer.waitFor(() -> list(main.get(), null) != null && list(main.get(), null).getCount() > 1);
		// Copied now so the old instances stay known after recreation replaces the activity's
		// fragments.
		List<Fragment> gone = new ArrayList<>(main.get().getSupportFragmentManager().getFragments());
		ActivityController<NewsDetailActivity> article = ArticleTest.article("101");
		gone.addAll(article.get().getSupportFragmentManager().getFragments());
		// "+land" switches to landscape, so recreate() goes through a configuration change as a
		// rotation does.
		RuntimeEnvironment.setQualifiers("+land");
		ArticleTest.held(main::recreate);
		// destroy() covers the close path: the detail screen's fragments must leave the set too.
		article.destroy();
		Set<?> listening = NewsServer.listeners();
		// Each old fragment, from the main or the detail screen, must be absent; the class name in
		// the message tells which one remained.
		for (Fragment fragment : gone)
			assertFalse(fragment.getClass().getSimpleName(), listening.contains(fragment));
	}

	@Test
	public void serverErrorAndUnreachableServerShowTheError() throws Exception {
		// The dialog is expected to show the HTTP reason phrase "Not Found".
		ConstantData.WEB_SERVICE_URL = server.base + "/nothing/"; // every method answers 404
		errorShownByTheDrawer("Not Found");

		// Port 0 asks the system for a free port; closing the socket at once leaves that port with
		// no listener, so the connection is refused rather than timing out.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		ConstantData.WEB_SERVICE_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/ws2/";
		errorShownByTheDrawer("Connection refused");
	}

	/** Starts the app; its drawer's request fails and the error dialog shows the message. */
	private static void errorShownByTheDrawer(String message) throws Exception {
		// Remembered so that a dialog left from the earlier start in the same test is not taken
		// for the new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The dialog must be new, still showing and hold exactly the message; String.valueOf turns
		// a null message into "null", which never matches.
		NewsServer.waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != before && dialog.isShowing()
					&& message.equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
	}

	@Test
	public void prefManagerStoresObscuredAndReadsBack() {
		Context context = RuntimeEnvironment.getApplication();
		// Writing and reading through getInstance shows a round trip through the preferences.
		PrefManager.getInstance(context).setcolor("#3366CC");
		assertEquals("#3366CC", PrefManager.getInstance(context).getcolor());
		// Reads the raw value under PrefManager.COLOR from the LiveIndiaPrefs file, without going
		// through PrefManager.
		String stored = context.getSharedPreferences("LiveIndiaPrefs", Context.MODE_PRIVATE)
				.getString(PrefManager.COLOR, null);
		// The raw value must be non-empty and must not hold the digits 3366, so the colour is not
		// stored as given; the encoding itself is not checked.
		assertTrue(stored != null && stored.length() > 0);
		assertFalse(stored.contains("3366"));
	}
}
