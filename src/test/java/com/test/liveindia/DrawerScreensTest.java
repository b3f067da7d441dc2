/*
 * Tests the screens that MainActivity's drawer opens (photo grids, galleries, videos, breaking
 * news, the photo album and other apps) against the NewsServer rule. setUp starts MainActivity and
 * waits for the category list; open clicks a category and sub-category by their visible text, host
 * adds a fragment straight into the container with its arguments, and top idles the main looper
 * and returns the newest fragment. drag sends synthetic touch gestures, up to load further pages
 * or down at the top to refresh, until a given number of rows shows, and rows counts data rows
 * without list headers. text flattens the visible texts of a row so it can be matched against
 * titles.
 */
package com.test.liveindia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.test.liveindia.fragment.BreakingNewsFragment;
import com.test.liveindia.fragment.GalleryListFragment;
import com.test.liveindia.fragment.GalleryListFragmentNew;
import com.test.liveindia.fragment.NewsListFragment;
import com.test.liveindia.fragment.VideoListFragment;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.model.ImageData;
import com.test.liveindia.model.NewsCategoryData;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The drawer's photo grids, videos, breaking news and other apps against the news server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

	@Rule
	public final NewsServer server = new NewsServer();
	/**
	 * Built anew for each test by setUp.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Categories come from the server, so picks by name can only start once the list has its
		// adapter.
		NewsServer.waitFor(() -> ((ListView) activity.findViewById(R.id.listView1)).getAdapter() != null);
	}

	@Test
	public void photoGridOfSubCategoryOpensPreviewAtTappedPhoto() throws Exception {
		GridView grid = grid(open("Entertainment", "Photos"));
		assertRows(grid, "Photo 1", "Photo 2", "Photo 3", "Photo 4", "Photo 5", "Photo 6");
		// Child 2 is the third photo; the preview gets all six photos and opens at index 2.
		grid.getChildAt(2).findViewById(R.id.imgThumb).performClick();
		ViewPager pager = preview(shadowOf(activity).getNextStartedActivity(), ImagePreviewScreen.class);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void galleryGridOpensPhotosOfTappedGallery() throws Exception {
		GridView grid = grid(open("Entertainment", "Photo Galleries"));
		assertRows(grid, "Photo gallery 1", "Photo gallery 2", "Photo gallery 3");
		grid.getChildAt(1).findViewById(R.id.imgThumb).performClick();
		// The gallery's photos are fetched before the preview starts, so the test waits for the
		// started intent; the array lets the lambda store it.
		Intent[] started = new Intent[1];
		NewsServer.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		ArrayList<ImageData> photos = (ArrayList<ImageData>) started[0].getSerializableExtra("list");
		// The third photo of the tapped gallery must carry its own large image address.
		assertEquals(server.base + "/img/1402-3.png", photos.get(2).getLarge_image());
		assertEquals(3, preview(started[0], GalleryImagePreviewScreen.class).getAdapter().getCount());
	}

	@Test
	public void photoGridLoadsPagesOfTenWhileScrollingAndRefreshesFromPageOne() throws Exception {
		// The screen is hosted with tid "1" and type "2", and its grid is the refreshable view
		// inside the pull-to-refresh wrapper.
		PullToRefreshGridView pull = (PullToRefreshGridView) host(new GalleryListFragment(), "1", "2").getView()
				.findViewById(R.id.gridImage);
		GridView grid = pull.getRefreshableView();
		NewsServer.waitFor(() -> rows(grid) > 0);
		assertEquals(10, rows(grid));
		// Scrolling to the end loads further pages until 23 rows show; then a pull at the top
		// refreshes back to the first 10, and scrolling again reaches 20.
		drag(grid, grid, 0.9f, 0.1f, 23);
		assertTrue(text(grid.getAdapter().getView(22, null, grid)).contains("National story 23"));
		drag(pull, grid, 0.1f, 0.9f, 10);
		drag(grid, grid, 0.9f, 0.1f, 20);
		assertTrue(text(grid.getAdapter().getView(19, null, grid)).contains("National story 20"));
	}

	@Test
	public void categoryPhotoAlbumOpensPreviewAtTappedPhoto() throws Exception {
		GridView grid = grid(open("Photo Album", null));
		// The album has 12 photos; the wait also needs children laid out before child 0 is read.
		NewsServer.waitFor(() -> rows(grid) == 12 && grid.getChildCount() > 0);
		assertTrue(text(grid.getChildAt(0)).contains("Album photo 1"));
		grid.getChildAt(3).findViewById(R.id.imgThumb).performClick();
		ViewPager pager = preview(shadowOf(activity).getNextStartedActivity(), ImagePreviewScreen.class);
		assertEquals(12, pager.getAdapter().getCount());
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void videoTapOpensWatchLink() throws Exception {
		ListView list = (ListView) open("Entertainment", "Videos").getView().findViewById(R.id.lstNews);
		assertRows(list, "Video 1", "Video 2", "Video 3", "Video 4");
		// The row is clicked by position, and the video opens as an ACTION_VIEW of its watch link.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.youtube.com/watch?v=LiveIndia02", intent.getDataString());
	}

	@Test
	public void videoRefreshShowsPageOneAgain() throws Exception {
		ListView list = (ListView) host(new VideoListFragment(), "1", null).getView().findViewById(R.id.lstNews);
		// Each drag asserts the row count it reaches, so this test fails if paging stops short of
		// 20 or the refresh does not show 10 again.
		drag(list, list, 0.9f, 0.1f, 20);
		drag(list, list, 0.1f, 0.9f, 10);
	}

	@Test
	@Config(qualifiers = "h1000dp") // all six rows on screen
	public void breakingNewsRowsOpenTheirPageOrPicture() throws Exception {
		ListView list = (ListView) open("Entertainment", "Breaking News").getView()
				.findViewById(R.id.lstBreakingNews);
		// Six data rows plus the header must all be laid out, which the tall screen qualifier
		// allows.
		NewsServer.waitFor(() -> rows(list) == 6 && list.getChildCount() > 6);
		String row = text(list.getChildAt(3));
		assertTrue(row, row.matches(".*Breaking: parliament session extended \\S+ \\d\\d,2023, \\d\\d:\\d\\d .*"));

		list.performItemClick(list.getChildAt(3), 3, 0); // has a url
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(server.base + "/news/102", intent.getStringExtra("url"));
		list.performItemClick(list.getChildAt(5), 5, 0); // no url: nothing opens
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Tapping a row's picture differs by row: a video picture opens the row's page, a plain
		// picture opens a preview of that one picture.
		list.getChildAt(1).findViewById(R.id.imgNewsSmall).performClick(); // a video picture: its page
		assertEquals(server.base + "/news/101", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		list.getChildAt(3).findViewById(R.id.imgNewsSmall).performClick(); // a plain picture: the preview
		intent = shadowOf(activity).getNextStartedActivity();
		ArrayList<ImageData> photos = (ArrayList<ImageData>) intent.getSerializableExtra("list");
		assertEquals(server.base + "/img/1503.png", photos.get(0).getLarge_image());
		assertEquals(0, intent.getIntExtra("selecteIndex", -1)); // the index in that one-picture list
		assertEquals(1, preview(intent, ImagePreviewScreen.class).getAdapter().getCount());
	}

	@Test
	public void darkBreakingNewsRowsShowTheirOwnPlayMarkerAndWhiteTitles() throws Exception {
		// commit writes the dark theme setting at once, before the screen reads it while building
		// its rows.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("list_preference", "2").commit();
		ListView list = (ListView) open("Entertainment", "Breaking News").getView()
				.findViewById(R.id.lstBreakingNews);
		NewsServer.waitFor(() -> rows(list) == 6);
		View row = list.getAdapter().getView(1, null, list); // 1501 has a video image
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnPlay).getVisibility());
		// The row built for 1501 is passed back as the recycled view, so the play marker it showed
		// must be hidden for 1503.
		row = list.getAdapter().getView(3, row, list); // 1503, in the recycled row, has none
		assertNotEquals(View.VISIBLE, row.findViewById(R.id.btnPlay).getVisibility());
		row = list.getAdapter().getView(5, null, list); // 1505 has no page to link
		assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.tv_title)).getCurrentTextColor());
	}

	@Test
	public void listScreensShowTheirRowsAgainWhenTheirViewIsMadeAgain() throws Exception {
		Fragment[] screens = { new NewsListFragment(), new VideoListFragment(), new BreakingNewsFragment(),
				new GalleryListFragment(), new GalleryListFragmentNew() };
		int[] lists = { R.id.lstNews, R.id.lstNews, R.id.lstBreakingNews, R.id.gridImage, R.id.gridImage };
		// Each screen is hosted, waited for, then detached and attached again; detaching destroys
		// its view, and the rows must show again in the new view.
		for (int i = 0; i < screens.length; i++) {
			Fragment screen = host(screens[i], "1", "2");
			int id = lists[i];
			NewsServer.waitFor(() -> rows(shown(screen, id)) > 0);
			activity.getSupportFragmentManager().beginTransaction().detach(screen).commit();
			// top idles the main looper so each commit is applied before the next step.
			top();
			activity.getSupportFragmentManager().beginTransaction().attach(screen).commit();
			top();
			NewsServer.waitFor(() -> rows(shown(screen, id)) > 0);
		}
	}

	@Test
	public void listScreensGetOverAFailedRefreshAndATapOnTheirFooter() throws Exception {
		Fragment[] screens = { new VideoListFragment(), new BreakingNewsFragment(), new GalleryListFragment() };
		int[] lists = { R.id.lstNews, R.id.lstBreakingNews, R.id.gridImage };
		String url = ConstantData.WEB_SERVICE_URL;
		for (int i = 0; i < screens.length; i++) {
			Fragment screen = host(screens[i], "1", "2");
			AbsListView list = shown(screen, lists[i]);
			NewsServer.waitFor(() -> rows(list) == 10);
			if (list instanceof ListView) {
				// Inside held the request for page 2 is kept back, so the footer row shown while
				// loading is clicked before the next page arrives.
				ArticleTest.held(() -> { // page 2 on its way: a tap on the footer opens nothing
					list.setSelection(list.getCount() - 1);
					top();
					list.performItemClick(null, list.getCount() - 1, 0);
				});
				assertNull(shadowOf(activity).getNextStartedActivity());
				// Once held releases the request, page 2 arrives and the list shows 20 rows.
				NewsServer.waitFor(() -> rows(list) == 20);
				list.setSelection(0);
			}
			View pull = screen.getView().findViewById(lists[i]);
			// the refresh answers 404, then status 0 ("Wrong mail or password" from login.php)
			for (String failing : new String[] { server.base + "/nothing/", server.base + "/ws2/login.php?" }) {
				ConstantData.WEB_SERVICE_URL = failing;
				drag(pull, list, 0.1f, 0.9f, 0); // ends, with the list empty
				ConstantData.WEB_SERVICE_URL = url;
				drag(pull, list, 0.1f, 0.9f, 10);
			}
		}
	}

	private static AbsListView shown(Fragment screen, int id) {
		// Grids sit inside a pull-to-refresh wrapper, so they are taken through grid; the other
		// ids are the lists themselves.
		return id == R.id.gridImage ? grid(screen) : (AbsListView) screen.getView().findViewById(id);
	}

	@Test
	public void drawerCategoryWithAnEmptySubCategoryEntryStillOpensItsScreens() throws Exception {
		ListView categories = (ListView) activity.findViewById(R.id.listView1);
		((NewsCategoryData) categories.getAdapter().getItem(4)).getSubCatList().add(1, null); // Entertainment
		ListView subs = (ListView) activity.findViewById(R.id.listView2);
		Fragment before = top();
		pick(categories, "Entertainment");
		top();
		// Clicking the empty entry must leave the newest fragment unchanged, and the category's
		// other entries must still open their screens.
		subs.performItemClick(subs.getChildAt(1), 1, 0); // the empty entry opens nothing
		assertSame(before, top());
		assertTrue(open("Entertainment", "Videos") instanceof VideoListFragment);
	}

	@Test
	public void breakingNewsLoadMoreReachesThirdPage() throws Exception {
		ListView list = (ListView) host(new BreakingNewsFragment(), "1", null).getView()
				.findViewById(R.id.lstBreakingNews);
		// Scrolling must keep loading pages until 23 rows show, which takes a third page.
		drag(list, list, 0.9f, 0.1f, 23);
	}

	@Test
	public void otherAppTapAsksForItsStorePage() throws Exception {
		GridView grid = (GridView) open("Other Apps", null).getView().findViewById(R.id.gridImage);
		assertRows(grid, "Mi Marathi", "Live India English");
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The second app's tap opens its store page by package id.
		assertEquals("market://details?id=com.test.liveindia.english", intent.getDataString());
	}

	@Test
	public void statusZeroReplyShowsItsMessageAndLeavesTheList() throws Exception {
		// tid 99 names no category, so the reply's message is shown as a toast and the list stays
		// empty.
		ListView videos = (ListView) host(new VideoListFragment(), "99", null).getView().findViewById(R.id.lstNews);
		NewsServer.waitFor(() -> "No category with tid 99".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(videos));
		// Clearing the toasts lets the next wait see only the grid's own message.
		ShadowToast.reset();
		GridView grid = grid(host(new GalleryListFragment(), "98", "2"));
		NewsServer.waitFor(() -> "No category with tid 98".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(grid));
	}

	/** Picks a category in the drawer, then the sub-category if given; returns the screen it opens. */
	private Fragment open(String category, String sub) {
		// The sub-category list is filled by the category click, so the two picks must come in
		// this order.
		pick((ListView) activity.findViewById(R.id.listView1), category);
		if (sub != null)
			pick((ListView) activity.findViewById(R.id.listView2), sub);
		return top();
	}

	/** Adds a screen to the container as the drawer does, for a category with more than two pages. */
	private Fragment host(Fragment fragment, String tid, String type) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "National");
		bundle.putString("tid", tid);
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		// The fragment is added on top of the drawer's screen; top applies the commit and returns
		// it.
		activity.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		return top();
	}

	private Fragment top() {
		// Pending transactions and posted work run first, so the list includes fragments just
		// committed.
		shadowOf(Looper.getMainLooper()).idle();
		java.util.List<Fragment> all = activity.getSupportFragmentManager().getFragments();
		// The newest fragment is the one added last to the manager's list.
		return all.get(all.size() - 1);
	}

	private static void pick(ListView list, String name) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (text(adapter.getView(i, null, list)).startsWith(name + " ")) {
				// The child is found by its position less the first visible one, so the entry must
				// be on screen.
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, 0);
				return;
			}
		throw new AssertionError(name + " is not in the drawer");
	}

	private static GridView grid(Fragment fragment) {
		return ((PullToRefreshGridView) fragment.getView().findViewById(R.id.gridImage)).getRefreshableView();
	}

	private ViewPager preview(Intent intent, Class<? extends android.app.Activity> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return (ViewPager) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.viewPager);
	}

	/** Waits for the rows on screen and checks their texts, in order. */
	private static void assertRows(AbsListView list, String... titles) throws Exception {
		// Lists with a header view show it as child 0, so checked children start after it.
		int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		// Both the adapter count and the laid-out children must be complete before rows are read
		// by index.
		NewsServer.waitFor(() -> rows(list) == titles.length && list.getChildCount() >= titles.length + header);
		for (int i = 0; i < titles.length; i++)
			assertTrue(text(list.getChildAt(i + header)).contains(titles[i] + " "));
	}

	/** Data rows shown (the pull-to-refresh lists have a header row). */
	private static int rows(AbsListView list) {
		if (list.getAdapter() == null)
			return 0;
		// The pull-to-refresh lists add a header row to the adapter, which is not a data row.
		return list.getAdapter().getCount() - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
	}

	/**
	 * Drags a finger over the view (up to scroll, down at the top to pull) between fractions of its
	 * height, again until the list shows the given number of rows (each reply is waited for).
	 */
	private static void drag(View view, AbsListView list, float from, float to, int count) throws Exception {
		NewsServer.waitFor(() -> list.getAdapter() != null);
		// Fractions of the view's height give the start and end of the drag: 0.9 to 0.1 on an 800
		// px view drags from 720 to 80, upward, in ten moves of 64 px each.
		int fromY = (int) (view.getHeight() * from), toY = (int) (view.getHeight() * to);
		// Up to 20 gestures are sent, stopping as soon as the count is reached.
		for (int n = 0; n < 20 && rows(list) != count; n++) {
			long down = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
			for (int i = 1; i <= 10; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
						100, fromY + (toY - fromY) * i / 10, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, toY, 0));
			// A second of looper time lets the fling, the pull release and their callbacks run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Replies come from background threads, so for up to 500 ms of real time the main
			// looper is idled every 20 ms to deliver them.
			for (long end = System.currentTimeMillis() + 500; rows(list) != count && System.currentTimeMillis() < end;) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		// If 20 gestures never reach the count, the test fails here with the last count seen.
		assertEquals(count, rows(list));
	}

	static String text(View view) {
		if (view instanceof TextView)
			return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
		StringBuilder s = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				s.append(text(((ViewGroup) view).getChildAt(i)));
		return s.toString();
	}
}
