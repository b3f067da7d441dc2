/*
 * Drives the favourites screen and the movie review detail screen under Robolectric, checking
 * rows, tab and swipe paging, deletion, the intents they fire and state kept across recreation.
 * The helpers form a chain: click finds a view by its exact text and taps it, and swipe feeds a
 * right-to-left touch gesture; each ends by running the main looper. Then page finishes the
 * pager's scroll through settle and picks the child drawn at the scroll offset, which row and
 * delete both read. The review helper opens the movie review tab, taps a row and builds the detail
 * activity from the captured intent, so every detail test starts the same way.
 */
package com.test.liveindia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The favourites screen and the movie review pager it opens. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	/**
	 * JUnit makes a new test object for each test method, so every test gets its own rule
	 * instance.
	 */
	@Rule
	public final NewsServer server = new NewsServer();

	@Test
	public void mainMenuOpensFavourites() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewsServer.waitFor(() -> ((ListView) main.findViewById(R.id.listView1)).getAdapter() != null);
		// Robolectric records the started intent in the shadow instead of launching it, so the
		// next started activity is read from there.
		shadowOf(main).clickMenuItem(R.id.menuFavorite);
		assertEquals(FavoriteTabActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsShowTheirRowsAndTabTapOrSwipeChangesPage() {
		FavoriteTabActivity favourites = Robolectric.buildActivity(FavoriteTabActivity.class).setup().get();
		ViewPager pager = (ViewPager) favourites.findViewById(R.id.pager);
		// The row helper removes each "Delete " from the row's joined text, so only the item's own
		// texts are compared.
		assertEquals("Monsoon reaches Kerala 18 Dec 2026 ", row(pager, 0));
		assertEquals("Markets close higher 17 Dec 2026 ", row(pager, 1));
		// The "Photos" label may not be clickable itself, so click climbs to the clickable tab
		// view, then idles so the pager scrolls to page 1.
		click(favourites, "Photos");
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Republic Day parade 18 Dec 2026 ", row(pager, 0));
		// One swipe moves forward a single page, and the action bar's selected tab index must
		// follow the pager to 2.
		swipe(pager);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, favourites.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals("Sky High Drama A. Kumar, R. Mehta ", row(pager, 0));
		assertEquals("River Song Comedy S. Rao, P. Shah ", row(pager, 1));
	}

	@Test
	public void deleteRemovesTheRow() {
		FavoriteTabActivity favourites = Robolectric.buildActivity(FavoriteTabActivity.class).setup().get();
		ViewPager pager = (ViewPager) favourites.findViewById(R.id.pager);
		// After deleting row 0 of the first tab, the former row 1 moves up and the list holds one
		// row.
		delete(pager, 0);
		assertEquals("Markets close higher 17 Dec 2026 ", row(pager, 0));
		assertEquals(1, ((ListView) page(pager)).getCount());
		click(favourites, "Movie reviews");
		// On the movie reviews tab the second row goes, so the first review stays at row 0.
		delete(pager, 1);
		assertEquals("Sky High Drama A. Kumar, R. Mehta ", row(pager, 0));
		assertEquals(1, ((ListView) page(pager)).getCount());
	}

	@Test
	public void movieReviewTapOpensItsPageInThePager() {
		// The detail pager opens at the tapped index, and the title counts from one: index 1 of 2
		// reviews reads "(2/2)".
		ActionBarActivity detail = review(1).get();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vpPager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("River Song", ((TextView) page(pager).findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("M. Das . 17 Dec 2026", ((TextView) page(pager).findViewById(R.id.txtCratedDate)).getText().toString());
		assertEquals("Movie review (2/2)", title(detail));
	}

	@Test
	public void swipeShowsTheNextReviewWhoseButtonOpensItsReviews() {
		ActionBarActivity detail = review(0).get();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vpPager);
		assertEquals("Movie review (1/2)", title(detail));
		// Swiping from review 0 moves to index 1, and the title changes from "(1/2)" to "(2/2)".
		swipe(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Movie review (2/2)", title(detail));
		// The comment button of the page now on screen starts CommentsActivity with the review's
		// source, nid and title as extras.
		page(pager).findViewById(R.id.btnComment).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("movie", intent.getStringExtra("from"));
		assertEquals("502", intent.getStringExtra("nid"));
		assertEquals("River Song", intent.getStringExtra("title"));
	}

	@Test
	public void movieReviewPageSurvivesRotation() {
		ActivityController<NewsDetailActivity> controller = review(1);
		// Switching to landscape, then recreating, rebuilds the activity from its saved state;
		// idle lets the pager reach its page before it is read.
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		idle();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.vpPager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("River Song", ((TextView) page(pager).findViewById(R.id.txtTitle)).getText().toString());
	}

	@Test
	public void survivesSavingItsState() {
		ActivityController<FavoriteTabActivity> controller = Robolectric.buildActivity(FavoriteTabActivity.class).setup();
		// Selecting the third tab before recreation is what makes the current item 2 a sign that
		// the state was kept.
		click(controller.get(), "Movie reviews");
		controller.recreate();
		idle();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("River Song Comedy S. Rao, P. Shah ", row(pager, 1));
	}

	/** Opens the favourites' movie review tab, taps review i and starts the screen it asks for. */
	private ActivityController<NewsDetailActivity> review(int i) {
		FavoriteTabActivity favourites = Robolectric.buildActivity(FavoriteTabActivity.class).setup().get();
		ViewPager pager = (ViewPager) favourites.findViewById(R.id.pager);
		click(favourites, "Movie reviews");
		ListView list = (ListView) page(pager);
		// getChildAt(i) matches data position i only while the list shows its first row at the
		// top.
		list.performItemClick(list.getChildAt(i), i, 0);
		Intent intent = shadowOf(favourites).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("movie", intent.getStringExtra("from"));
		// The detail activity is built from the recorded intent, since Robolectric does not launch
		// it; idle lets its pager settle on the requested page.
		ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
		idle();
		return detail;
	}

	/** The title in the action bar's custom view. */
	static String title(ActionBarActivity activity) {
		// If the custom view holds no txtActionBarTitle, findViewById returns null and reading its
		// text fails.
		return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarTitle))
				.getText().toString();
	}

	/** Taps the view showing this text (e.g. a tab), or its nearest clickable parent. */
	private static void click(Activity activity, String text) {
		// find returns null when no view shows this text, and the loop below then fails on that
		// null.
		View view = find(activity.getWindow().getDecorView(), text);
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
		// Idling after the tap runs the posted work and the pager's page scroll before the caller
		// reads anything.
		idle();
	}

	/**
	 * Searches depth first in child order and returns the first TextView whose whole text equals
	 * the given one.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The page on screen once the pager's scroll ends. */
	private static View page(ViewPager pager) {
		// Settling first matters: mid-scroll, the offset lies between pages and no child's left
		// edge equals it.
		settle(pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// ViewPager lays pages side by side, so the page on screen starts at the scroll
			// offset; for example, with width 480 and page 2 current, scrollX is 960. Unmeasured
			// children with width 0 are skipped.
			if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0)
				return page;
		}
		throw new AssertionError("no page on screen");
	}

	private static String row(ViewPager pager, int i) {
		// Row i is the list's i-th child view, so it is the i-th row drawn on screen.
		return DrawerScreensTest.text(((ViewGroup) page(pager)).getChildAt(i)).replace("Delete ", "");
	}

	private static void delete(ViewPager pager, int i) {
		((ViewGroup) page(pager)).getChildAt(i).findViewById(R.id.btnDelete).performClick();
		// Idling lets the list redraw without the deleted row before the next read.
		idle();
	}

	/** A finger swipe from right to left across the pager. */
	private static void swipe(ViewPager view) {
		settle(view);
		// With a width of 480, the finger starts at x 432 and ends at x 48, a 384-pixel drag at
		// half height.
		int y = view.getHeight() / 2, from = view.getWidth() * 9 / 10, to = view.getWidth() / 10;
		long down = SystemClock.uptimeMillis();
		// Every event keeps the down time as its gesture start, while its event time comes from
		// the clock, which each idleFor moves on.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// Step i lies i tenths of the way; with the numbers above, step 5 is at 432 + (48 −
			// 432) × 5 / 10 = 240, 20 ms after step 4.
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					from + (to - from) * i / 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, y, 0));
		// Settling after the lift lets the fling to the next page finish.
		settle(view);
	}

	/** Ends the pager's page scroll, as the frames drawn meanwhile would (Robolectric draws none). */
	private static void settle(ViewPager pager) {
		idle();
		// After the looper's second has passed, the first call moves the scroller to its end; the
		// second call finds it finished and completes the scroll, which leaves the pager idle.
		pager.computeScroll();
		pager.computeScroll();
	}

	/** Runs the main looper for a second, so page scrolls settle. */
	private static void idle() {
		// The main looper is paused, so this moves its clock on by a second and runs every task
		// due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
