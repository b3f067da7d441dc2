/*
 * Drives the article screens end to end under Robolectric against the NewsServer rule: each test
 * starts an activity from an intent, waits with NewsServer.waitFor until the server's reply shows
 * in a view, then checks views, menu actions, started intents, toasts and saved preferences. The
 * static helpers (intent, start, held, openArticle, article and the view finders) are also called
 * from the other test classes in this package. The default time zone is set to UTC before each
 * test and restored after it, so formatted dates do not depend on the machine. held delays the
 * AsyncTask work queued during a lifecycle step until that step has finished, as on a device.
 */
package com.test.liveindia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.model.ImageData;
import com.test.liveindia.pinch_zoom.GestureImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The article pager, its menu, the image preview, settings, breaking news, live stream. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	/**
	 * Answers the app's requests for each test; server.base is the prefix that links and image
	 * addresses in the replies are expected to start with.
	 */
	@Rule
	public final NewsServer server = new NewsServer();
	/**
	 * Taken when the test object is built, before setUp changes the default, so tearDown can put
	 * the machine's zone back.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		// Article and comment dates are formatted in the default zone, so with UTC a created time
		// of 1699996400 always shows as 14/11/2023 and minute 13.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** An intent with string extras given as name, value, name, value... */
	static Intent intent(Class<?> type, String... extras) {
		// Extras must come in pairs: with an odd count, the last extras[i + 1] runs past the end
		// of the array.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return intent;
	}

	/**
	 * Starts an activity and only then lets its requests go to the server. On a device the first
	 * frame (which builds the menu and the article's comment badge) comes before the server's
	 * reply; Robolectric's setup would run a reply that is already in first.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// buildActivity only creates the controller; setup (create, start, resume, visible) runs
		// inside held below.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		held(controller::setup);
		return controller.get();
	}

	/** Runs a step of an activity's life (setup, recreate) with its requests held until it ends. */
	static void held(Runnable step) {
		List<Runnable> held = new ArrayList<>();
		// Every AsyncTask submitted while the step runs is added to the list instead of being run.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		step.run();
		// The thread pool is put back before the held tasks are replayed, so any task started
		// afterwards runs normally rather than landing in a list that is never drained.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
	}

	/** Opens the article as a news row does ("from" "news", "nid") and waits for its pages. */
	static NewsDetailActivity openArticle(String nid) throws Exception {
		return article(nid).get();
	}

	/** As openArticle, keeping the controller for a rotation. */
	static ActivityController<NewsDetailActivity> article(String nid) throws Exception {
		ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class,
				intent(NewsDetailActivity.class, "from", "news", "nid", nid));
		held(controller::setup);
		// The pager gets its adapter only after the article reply has been handled, so this is the
		// signal that the pages exist.
		NewsServer.waitFor(() -> pager(controller.get()).getAdapter() != null);
		return controller;
	}

	static ViewPager pager(NewsDetailActivity activity) {
		return (ViewPager) activity.findViewById(R.id.vpPager);
	}

	/** The comment count in the menu's action view. */
	static TextView badge(NewsDetailActivity activity) {
		// The badge is in the action bar's menu view, outside the content view, so it is looked up
		// from the decor view.
		return (TextView) activity.getWindow().getDecorView().findViewById(R.id.txtComment);
	}

	static View page(NewsDetailActivity activity, int pos) {
		// The pager's pages are fragments in the child manager of the fragment in
		// android.R.id.content, tagged by FragmentPagerAdapter as "android:switcher:<pager
		// id>:<position>"; only pages the pager has made are found, so asking for a page it has
		// not made fails with a NullPointerException.
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + pos)
				.getView();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String body(View page) {
		// The article body is HTML handed to the WebView through loadDataWithBaseURL; the last
		// such call holds the text and the font-size checked by the tests.
		return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void articleOpensWithTitleDateCountAndBody() throws Exception {
		NewsDetailActivity activity = openArticle("101");
		View page = page(activity, 0);
		assertEquals("National story 1", text(page, R.id.txtTitle));
		assertEquals("National story 1: the full story", text(page, R.id.txtSubTitle));
		// created 1699996400 is 2023-11-14 21:13 UTC
		assertTrue(text(page, R.id.txtCratedDate).matches("Tue,14/11/2023-\\d\\d:13 [AP]M -Edited By News Desk"));
		// The badge shows the comment count of the first article in the pager.
		assertEquals("2", badge(activity).getText().toString());
		assertTrue(body(page).contains("This is the body of article 101"));
	}

	@Test
	public void swipeShowsNextArticleAndItsCount() throws Exception {
		NewsDetailActivity activity = openArticle("101");
		// After the jump the main looper is idled so the pager builds page 1 and the activity
		// updates the badge and the title for the shown article, 2 of 10.
		pager(activity).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("National story 2", text(page(activity, 1), R.id.txtTitle));
		assertEquals("1", badge(activity).getText().toString());
		assertEquals("National (2/10)", FavoritesTest.title(activity));
	}

	@Test
	public void articleRecreatedAfterRotationStillShowsIt() throws Exception {
		ActivityController<NewsDetailActivity> controller = article("101");
		// The landscape qualifier changes the configuration, so recreate destroys this activity
		// and builds a new one.
		RuntimeEnvironment.setQualifiers("+land");
		held(controller::recreate);
		// The recreated activity is a new instance, so its pager is waited for again before page 0
		// is read.
		NewsServer.waitFor(() -> pager(controller.get()).getAdapter() != null);
		assertEquals("National story 1", text(page(controller.get(), 0), R.id.txtTitle));
	}

	@Test
	public void largeFontIsSavedAndResizesOpenPage() throws Exception {
		NewsDetailActivity activity = openArticle("101");
		TextView title = (TextView) page(activity, 0).findViewById(R.id.txtTitle);
		// The title starts at the font_17 size; item 2 in the font dialog is stored as "Large",
		// which moves the title to font_18 and the body to font-size:24.
		assertEquals(activity.getResources().getDimension(R.dimen.font_17), title.getTextSize(), 0.01);
		shadowOf(activity).clickMenuItem(R.id.menuFontSize);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Large", PreferenceManager.getDefaultSharedPreferences(activity).getString("list_font", ""));
		assertEquals(activity.getResources().getDimension(R.dimen.font_18), title.getTextSize(), 0.01);
		assertTrue(body(page(activity, 0)).contains("font-size:24"));
	}

	@Test
	public void largeFontReachesPagesMadeLaterAndLastsAfterRotation() throws Exception {
		ActivityController<NewsDetailActivity> controller = article("101");
		shadowOf(controller.get()).clickMenuItem(R.id.menuFontSize);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Large
		// Jumping straight to page 3 without a smooth scroll makes that page only after the
		// choice, so it must pick the size up from the saved setting.
		pager(controller.get()).setCurrentItem(3, false); // a page made after the choice
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(body(page(controller.get(), 3)).contains("font-size:24"));
		pager(controller.get()).setCurrentItem(0, false); // the first page's view is made again
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(body(page(controller.get(), 0)).contains("font-size:24"));
		RuntimeEnvironment.setQualifiers("+land");
		held(controller::recreate);
		NewsServer.waitFor(() -> pager(controller.get()).getAdapter() != null);
		// After rotation the size still comes from the saved preference, not from the views that
		// were destroyed.
		assertTrue(body(page(controller.get(), 0)).contains("font-size:24"));
	}

	@Test
	public void pagesKeepTheirOwnArticlesWhenAnotherArticleOpensOverThem() throws Exception {
		NewsDetailActivity national = openArticle("101");
		// A second article activity is opened on top with other data; the first one's pages must
		// keep showing their own articles.
		openArticle("201"); // the World stories
		page(national, 0).findViewById(R.id.imgNews).performClick();
		ArrayList<?> photos = (ArrayList<?>) shadowOf(national).getNextStartedActivity().getSerializableExtra("list");
		// The picture of the first activity's page 0 still gives the photo list of article 101.
		assertEquals(server.base + "/img/101.png", ((ImageData) photos.get(0)).getLarge_image());
	}

	@Test
	public void shareSendsTitleAndLinkOfShownArticle() throws Exception {
		NewsDetailActivity activity = openArticle("101");
		pager(activity).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(activity).clickMenuItem(R.id.menuShare);
		// The share menu starts a chooser, and the ACTION_SEND intent it offers is carried inside
		// it as EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Live India : National story 2\n", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The link is built from the article shown after the swipe (102), not from the one the
		// screen was opened with.
		assertEquals(server.base + "/news/102", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The preview as the article's picture opens it; index null keeps the article's own. */
	private ActivityController<ImagePreviewScreen> openPreview(Integer index) throws Exception {
		// MainActivity sets the image loader up when the app starts.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		// Each call opens a fresh article activity, so two calls in one test give two independent
		// previews.
		NewsDetailActivity activity = openArticle("101");
		page(activity, 0).findViewById(R.id.imgNews).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePreviewScreen.class.getName(), intent.getComponent().getClassName());
		// The extra is put on the intent the article sent, replacing the index it chose, before
		// the preview is built.
		if (index != null)
			intent.putExtra("selecteIndex", index);
		return Robolectric.buildActivity(ImagePreviewScreen.class, intent).setup();
	}

	@Test
	public void pictureOpensPreviewAtFirstImageOrAtAskedIndex() throws Exception {
		ViewPager pager = (ViewPager) openPreview(null).get().findViewById(R.id.viewPager);
		// Article 101 has three images, and with no index given the preview starts on the first
		// one.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		ImagePreviewScreen preview = openPreview(2).get();
		pager = (ViewPager) preview.findViewById(R.id.viewPager);
		assertEquals(2, pager.getCurrentItem());
		View shown = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
		// instantiateItem returns the fragment already made for position 2; its title shows the
		// position counted from 1 over the total.
		assertEquals(" (3/3)", text(shown, R.id.txtTitle));
	}

	@Test
	public void previewKeepsItsCounterAfterRotation() throws Exception {
		ActivityController<ImagePreviewScreen> controller = openPreview(2);
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewPager);
		// The counter of the shown image must still read 3 of 3 after the activity is rebuilt in
		// landscape.
		assertEquals(" (3/3)", text(((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView(), R.id.txtTitle));
	}

	@Test
	public void doubleTapAfterZoomRestoresWholeImage() throws Exception {
		ImagePreviewScreen preview = openPreview(null).get();
		GestureImageView image = (GestureImageView) preview.findViewById(R.id.imgPhoto);
		// The image arrives from the image loader; the test waits for a drawable with a real width
		// so that whole holds the matrix that fits the full image.
		NewsServer.waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0);
		Matrix whole = new Matrix(image.getImageMatrix());
		long t = SystemClock.uptimeMillis();
		// two fingers spread from (90,80)-(230,220) to (10,0)-(310,300)
		touch(image, t, MotionEvent.ACTION_DOWN, 90, 80);
		// The pointer index is shifted into the action so the event marks the second finger going
		// down.
		touch(image, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90, 80, 230, 220);
		// Each of the 10 moves spreads both fingers by 8 px, so the distance between them grows
		// from about 198 px (140, 140 apart) to about 424 px (300, 300 apart), a pinch of about
		// 2.1 times.
		for (int i = 1; i <= 10; i++)
			touch(image, t + 10 + 10 * i, MotionEvent.ACTION_MOVE, 90 - 8 * i, 80 - 8 * i, 230 + 8 * i, 220 + 8 * i);
		touch(image, t + 130, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 0, 310, 300);
		touch(image, t + 140, MotionEvent.ACTION_UP, 10, 0);
		assertTrue(image.getScale() > 1.5f);
		assertNotEquals(whole, image.getImageMatrix());
		// Two short taps 100 ms apart at the same point make a double tap, which must give back a
		// scale of exactly 1 and the fitted matrix.
		for (int tap = 0; tap < 2; tap++) {
			touch(image, t + 300 + 100 * tap, MotionEvent.ACTION_DOWN, 160, 200);
			touch(image, t + 350 + 100 * tap, MotionEvent.ACTION_UP, 160, 200);
		}
		assertEquals(1f, image.getScale(), 0f);
		assertEquals(whole, image.getImageMatrix());
	}

	private static void touch(View view, long time, int action, float... xy) {
		// Coordinates come as x, y pairs, one pair per finger; pointer ids are 0, 1 in the order
		// given.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = coords[i].size = 1;
		}
		// The same time is used as down time and event time; meta state, buttons, device, edge
		// flags, source and flags are 0 and both precisions 1.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void darkSettingDrawsNextScreensDark() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertNotNull(settings.findPreference("list_font"));
		assertNotNull(settings.findPreference("list_preference"));
		// tap the theme preference, then "Dark" once its dialog is drawn
		frames();
		// Row 0 of the settings list is the theme choice; each step is followed by frames so the
		// dialog is attached before its item is clicked.
		settings.getListView().performItemClick(null, 0, 0);
		frames();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		frames();
		// Item 1 of the theme dialog is stored under list_preference as "2".
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(settings).getString("list_preference", ""));

		NewsDetailActivity article = openArticle("101");
		// Screens created after the setting is saved must read it: the article's theme, its page
		// background and title colour, and then the comments screen opened from its badge.
		assertFalse(isLight(article));
		assertEquals(Color.parseColor("#323232"), background(page(article, 0).findViewById(R.id.scroll_layout)));
		assertEquals(Color.WHITE, ((TextView) page(article, 0).findViewById(R.id.txtTitle)).getCurrentTextColor());
		badge(article).performClick();
		CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class,
				shadowOf(article).getNextStartedActivity()).setup().get();
		assertFalse(isLight(comments));
		assertEquals(Color.parseColor("#323232"), background(comments.findViewById(R.id.linear_layout_comment_list)));
	}

	/** Lets the next frames draw: dialogs attach and act on a frame. */
	private static void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static boolean isLight(Activity activity) {
		TypedValue value = new TypedValue();
		activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.isLightTheme, value, true);
		// isLightTheme resolves to a boolean attribute; a data value other than 0 means a light
		// theme.
		return value.data != 0;
	}

	private static int background(View view) {
		// The views checked here must have a plain colour as their background, or the cast throws
		// ClassCastException.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void breakingNewsRowWithUrlOpensWebView() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView categories = (ListView) main.findViewById(R.id.listView1);
		// The category list must have at least five rows before row 4, Entertainment, can be
		// clicked.
		NewsServer.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 4);
		categories.performItemClick(null, 4, 0); // Entertainment
		((ListView) main.findViewById(R.id.listView2)).performItemClick(null, 4, 0); // Breaking News
		// The one-element array lets the waiting lambda store the list it found, since a lambda
		// cannot assign a local variable.
		ListView[] rows = new ListView[1];
		NewsServer.waitFor(() -> (rows[0] = (ListView) main.findViewById(R.id.lstBreakingNews)) != null
				&& rows[0].getAdapter() != null && rows[0].getAdapter().getCount() > 6);
		rows[0].performItemClick(null, 5, 0); // 1505 has no url
		assertNull(shadowOf(main).getNextStartedActivity());
		rows[0].performItemClick(null, 1, 0); // 1501
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(server.base + "/news/101", intent.getStringExtra("url"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// The WebView is the only child of the content view, so it is taken by position.
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(server.base + "/news/101", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void unknownNidShowsServerMessage() throws Exception {
		// No article has nid 999, so the server's reply carries a message that the activity shows
		// as a toast instead of pages.
		start(NewsDetailActivity.class, intent(NewsDetailActivity.class, "from", "news", "nid", "999"));
		NewsServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No article with nid \"999\"", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void liveStreamShowsTitleAndPlaysStream() {
		// start is used so the screen's first frame is drawn before any queued work runs; the
		// title extra becomes the action bar title.
		LiveStreamingActivity live = start(LiveStreamingActivity.class, intent(LiveStreamingActivity.class, "title", "Live TV"));
		assertEquals("Live TV", live.getSupportActionBar().getTitle());
		VideoView video = (VideoView) ((ViewGroup) live.findViewById(android.R.id.content)).getChildAt(0);
		// The VideoView is the content view's first child and must be given the fixed live stream
		// address.
		assertEquals(ConstantData.LIVE_STREAM_URL, shadowOf(video).getVideoURIString());
	}
}
