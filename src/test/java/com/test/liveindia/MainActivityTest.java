/*
 * Tests the start screen's drawer, the home feed and the paged category lists against NewsServer.
 * The rows helper reads what a list shows by rendering each adapter row and joining its visible,
 * non-empty texts. Other helpers find a NewsListFragment's list by its "tid" argument, scroll to
 * the last row so the list asks for a page, or feed a pull-down gesture to refresh. Each then
 * idles the main looper in 100 ms steps and waits for the expected row count. Some tests point
 * ConstantData.WEB_SERVICE_URL at other server paths to get failed replies and set it back
 * afterwards, since that static field outlives the test.
 */
package com.test.liveindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.fragment.NewsListFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start (drawer and home feed) and the category news list, against the news server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public final NewsServer server = new NewsServer();

	@Test
	public void startShowsDrawerAndHomeFeedWhoseHeaderOpensTheCategory() throws Exception {
		MainActivity activity = start();
		assertEquals(Arrays.asList("होम", "National", "World", "Sports", "Entertainment", "Photo Album",
				"Live TV", "Other Apps", "Editorial"), rows((ListView) activity.findViewById(R.id.listView1)));
		List<String> feed = new ArrayList<String>();
		// Each category adds three rows, and its first row also carries the category name as a
		// group header, e.g. "World|World story 1".
		for (String category : new String[] { "National", "World", "Sports", "Bollywood" })
			feed.addAll(Arrays.asList(category + "|" + category + " story 1", category + " story 2",
					category + " story 3"));
		ListView home = list(activity, null);
		assertEquals(feed, rows(home));
		// the home title: the app's name shows as the centred logo
		assertTrue(activity.getSupportActionBar().getCustomView() instanceof ImageView);

		// the header row of the World group
		home.getAdapter().getView(4, null, home).findViewById(R.id.rltTop).performClick();
		// The header opens the World list, whose fragment has tid "2".
		NewsServer.waitFor(() -> list(activity, "2") != null && list(activity, "2").getCount() > 1);
		assertEquals(category("World", 1, 5), rows(list(activity, "2")));
		idle();
		// The action bar title changes to the category name only after the looper has run.
		assertEquals("World", FavoritesTest.title(activity));
	}

	@Test
	public void categoryListPagesRefreshesAndOpensArticles() throws Exception {
		MainActivity activity = start();
		PullAndLoadListView national = national(activity);
		assertEquals(category("National", 1, 10), rows(national));

		// Each page brings ten rows; count 21 is 20 rows plus the header, and a third page of 3
		// rows gives 24.
		scrollToEnd(national, 21);
		assertEquals(category("National", 1, 20), rows(national));
		scrollToEnd(national, 24); // 3 rows: the last page
		assertEquals(category("National", 1, 23), rows(national));
		Dialog loading = ShadowDialog.getLatestDialog(); // each request shows "Loading..."
		national.setSelection(0);
		idle();
		scrollToEnd(national, 24);
		// Once the last page is in, scrolling to the end again shows no new loading dialog, so no
		// further request is made.
		assertSame(loading, ShadowDialog.getLatestDialog());

		// A refresh brings back only page 1 (count 11), and paging then starts over from page 2.
		pullToRefresh(national);
		NewsServer.waitFor(() -> national.getCount() == 11);
		assertEquals(category("National", 1, 10), rows(national));
		scrollToEnd(national, 21);
		assertEquals(category("National", 1, 20), rows(national));

		// Adapter position 3, after the header, is the third National story.
		national.performItemClick(national.getAdapter().getView(3, null, national), 3, 3);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("103", article.getStringExtra("nid"));
		assertEquals("news", article.getStringExtra("from"));
	}

	@Test
	public void categoryListGetsOverFailedRepliesAndATapOnItsFooter() throws Exception {
		MainActivity activity = start();
		PullAndLoadListView national = national(activity);
		ArticleTest.held(() -> { // page 2 on its way: a tap on the footer opens nothing
			national.setSelection(national.getCount() - 1);
			idle();
			national.performItemClick(null, national.getCount() - 1, 0);
		});
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Page 2 still arrives after the footer tap: 20 rows plus the header.
		NewsServer.waitFor(() -> national.getCount() == 21);

		String url = ConstantData.WEB_SERVICE_URL;
		// The request for page 3 fails, so the list shows the error as an alert and removes its
		// loading footer.
		ConstantData.WEB_SERVICE_URL = server.base + "/nothing/"; // page 3 answers 404
		national.setSelection(national.getCount() - 1);
		NewsServer.waitFor(() -> "Not Found".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))
				&& national.getFooterViewsCount() == 0);
		ConstantData.WEB_SERVICE_URL = url;
		national.setSelection(0);
		idle();
		// With the URL restored, scrolling to the end asks for page 3 again and ends at 23 rows.
		scrollToEnd(national, 24); // page 3 again, not page 4
		assertEquals(category("National", 1, 23), rows(national));

		// a refresh answered by a picture, then by status 0 ("Wrong mail or password" from login.php)
		for (String failing : new String[] { server.base + "/img/", server.base + "/ws2/login.php?" }) {
			ConstantData.WEB_SERVICE_URL = failing;
			pullToRefresh(national);
			// A count of 1 leaves only the header: the failed refresh emptied the list.
			NewsServer.waitFor(() -> national.getCount() == 1); // ends, with the list empty
			ConstantData.WEB_SERVICE_URL = url;
			pullToRefresh(national);
			NewsServer.waitFor(() -> national.getCount() == 11);
			assertEquals(category("National", 1, 10), rows(national));
		}
	}

	@Test
	public void refreshedHomeFeedAsksForNoFurtherPage() throws Exception {
		MainActivity activity = start();
		PullAndLoadListView home = list(activity, null);
		List<String> feed = rows(home);
		Dialog loading = ShadowDialog.getLatestDialog();
		pullToRefresh(home);
		// 13 is the twelve feed rows plus the header; waiting for a new dialog makes sure the
		// refresh request was sent.
		NewsServer.waitFor(() -> ShadowDialog.getLatestDialog() != loading && home.getCount() == 13);
		Dialog refreshed = ShadowDialog.getLatestDialog();
		home.setSelection(home.getCount() - 1);
		idle();
		// No new dialog at the end of the refreshed feed means no next page was asked for, and the
		// rows match the first load.
		assertSame(refreshed, ShadowDialog.getLatestDialog());
		assertEquals(feed, rows(home));
	}

	@Test
	public void categoryListKeepsItsTitleAndRowsAfterRotation() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView drawer = (ListView) controller.get().findViewById(R.id.listView1);
		NewsServer.waitFor(() -> drawer.getCount() > 0);
		national(controller.get());

		RuntimeEnvironment.setQualifiers("+land");
		ArticleTest.held(controller::recreate);
		MainActivity rotated = controller.get();
		NewsServer.waitFor(() -> ((ListView) rotated.findViewById(R.id.listView1)).getCount() > 0
				&& list(rotated, "1") != null && list(rotated, "1").getCount() > 1);
		idle();
		// The container still holds the National fragment after rotation.
		assertEquals("1", rotated.getSupportFragmentManager().findFragmentById(R.id.container).getArguments()
				.getString("tid")); // the drawer's reply put no home feed over it
		assertEquals(category("National", 1, 10), rows(list(rotated, "1")));
		assertEquals("National", FavoritesTest.title(rotated));
	}

	@Test
	public void breakingNewsKeepsItsCategoryAfterRotation() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView drawer = (ListView) controller.get().findViewById(R.id.listView1);
		NewsServer.waitFor(() -> drawer.getCount() > 4);
		// Drawer position 4 opens Entertainment, whose sub-list shows Breaking News at position 4.
		drawer.performItemClick(null, 4, 0); // Entertainment
		((ListView) controller.get().findViewById(R.id.listView2)).performItemClick(null, 4, 0); // Breaking News

		RuntimeEnvironment.setQualifiers("+land");
		ArticleTest.held(controller::recreate);
		MainActivity rotated = controller.get();
		View screen = rotated.getSupportFragmentManager().findFragmentById(R.id.container).getView();
		ListView news = (ListView) screen.findViewById(R.id.lstBreakingNews);
		NewsServer.waitFor(() -> news.getAdapter() != null && news.getCount() == 7);
		assertEquals("Breaking News", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
		assertTrue(rows(news).get(0).contains("Breaking: video report on the budget"));
	}

	@Test
	public void videosPhotoAlbumAndOtherAppsKeepTheirTitleAfterRotation() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Each pair is a drawer position and a sub-list position, with −1 for none; {4, 2} taps
		// Entertainment, then its third sub-item.
		int[][] picks = { { 4, 2 }, { 5, -1 }, { 7, -1 } }; // Entertainment > Videos, Photo Album, Other Apps
		String[] titles = { "Videos", "Photo Album", "Other Apps" };
		for (int i = 0; i < picks.length; i++) {
			ListView drawer = (ListView) controller.get().findViewById(R.id.listView1);
			NewsServer.waitFor(() -> drawer.getCount() > 7);
			drawer.performItemClick(null, picks[i][0], 0);
			if (picks[i][1] >= 0)
				((ListView) controller.get().findViewById(R.id.listView2)).performItemClick(null, picks[i][1], 0);
			idle();
			// Orientation alternates, so each recreate is a real change: land, then port, then
			// land.
			RuntimeEnvironment.setQualifiers(i % 2 == 0 ? "+land" : "+port");
			ArticleTest.held(controller::recreate);
			idle();
			assertEquals(titles[i], FavoritesTest.title(controller.get()));
			if (i == 0) { // the videos of its category
				View videos = controller.get().getSupportFragmentManager().findFragmentById(R.id.container).getView();
				NewsServer.waitFor(() -> ((ListView) videos.findViewById(R.id.lstNews)).getCount() == 5);
			}
		}
	}

	/** Starts the app and waits for the drawer's categories and the home feed. */
	static MainActivity start() throws Exception {
		// The home list needs more than one row, that is more than its header, and the drawer must
		// have rows.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewsServer.waitFor(() -> list(activity, null) != null && list(activity, null).getCount() > 1
				&& ((ListView) activity.findViewById(R.id.listView1)).getCount() > 0);
		return activity;
	}

	/** Opens National (tid 1) from the drawer and waits for its first page. */
	private static PullAndLoadListView national(MainActivity activity) throws Exception {
		ListView drawer = (ListView) activity.findViewById(R.id.listView1);
		// Drawer position 1 is National.
		drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
		NewsServer.waitFor(() -> list(activity, "1") != null && list(activity, "1").getCount() > 1);
		return list(activity, "1");
	}

	/** The list of the NewsListFragment showing tid (null: the home feed), or null. */
	static PullAndLoadListView list(MainActivity activity, String tid) {
		// String.valueOf turns a null tid into "null", so a null argument matches the fragment
		// whose "tid" is absent or null, which is the home feed.
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof NewsListFragment && f.getView() != null
					&& String.valueOf(tid).equals(String.valueOf(f.getArguments().getString("tid"))))
				return (PullAndLoadListView) f.getView().findViewById(R.id.lstNews);
		return null;
	}

	/** The visible texts of each data row as drawn, joined by "|". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Header rows are skipped; footer views, when present, count in getCount and are read as
		// well.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			StringBuilder row = new StringBuilder();
			texts(list.getAdapter().getView(i, null, list), row);
			// substring(1) drops the leading '|'; a row with no visible text leaves the builder
			// empty, and substring then throws.
			rows.add(row.substring(1));
		}
		return rows;
	}

	private static void texts(View view, StringBuilder row) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			row.append('|').append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), row);
	}

	private static List<String> category(String name, int from, int to) {
		List<String> rows = new ArrayList<String>();
		for (int i = from; i <= to; i++)
			rows.add((i == from ? name + "|" : "") + name + " story " + i);
		return rows;
	}

	/** Scrolls to the last row, which makes the list ask for more, and waits for count rows. */
	private static void scrollToEnd(ListView list, int count) throws Exception {
		list.setSelection(list.getCount() - 1);
		// The wait condition idles on every check, so the scroll and the posted load can run
		// between polls.
		NewsServer.waitFor(() -> {
			idle();
			return list.getCount() == count;
		});
		idle();
	}

	/** A pull down from the top of the list. */
	private static void pullToRefresh(ListView list) {
		list.setSelection(0);
		idle();
		// The cast applies to the density before multiplying: density 1.5 gives 100 × 1 = 100
		// pixels, and the finger then moves 200 in 10-pixel steps.
		int pull = 100 * (int) list.getResources().getDisplayMetrics().density;
		touch(list, MotionEvent.ACTION_DOWN, 0);
		for (int y = 10; y <= 2 * pull; y += 10)
			touch(list, MotionEvent.ACTION_MOVE, y);
		touch(list, MotionEvent.ACTION_UP, 2 * pull);
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event gets its own down time at x 50, and idling after it lets the list act on the
		// touch.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
		idle();
	}

	static void idle() {
		// Steps are 100 ms, shorter than FavoritesTest's one second, since this runs inside
		// repeated polls.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
