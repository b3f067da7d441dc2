/*
 * Tests the comments screen opened from an article's badge, the login screen and the movie review
 * mode, using ArticleTest's helpers and the same NewsServer rule. The logged-in user is kept in
 * the static fields ConstantData.userId and name; setUp clears them so each test starts logged
 * out, and a test assigns them directly to act logged in. Screens started by another screen are
 * built by the test from the recorded intent, and results are handed back with receiveResult. The
 * comment list is read through its HeaderViewListAdapter, where position 0 is the header with the
 * comment box and the login or post button.
 */
package com.test.liveindia;

import static com.test.liveindia.ArticleTest.badge;
import static com.test.liveindia.ArticleTest.openArticle;
import static com.test.liveindia.ArticleTest.start;
import static com.test.liveindia.ArticleTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.test.liveindia.model.ConstantData;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The comments screen, logging in, posting, and the movie review mode. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	@Rule
	public final NewsServer server = new NewsServer();
	/**
	 * Taken before setUp switches the default to UTC, so tearDown can restore the machine's zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// Static fields keep their values across tests, so a login made by one test would
		// otherwise change the button and the posting in the next.
		ConstantData.userId = "";
		ConstantData.name = "";
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Starts the comments screen with the intent its caller sent and waits for the list. */
	private static CommentsActivity startComments(Intent intent) throws Exception {
		CommentsActivity activity = start(CommentsActivity.class, intent);
		// The adapter wrapped before the reply is kept, and the wait ends once a different one is
		// wrapped, which shows the reply has been put into the list.
		ListAdapter empty = rows(activity).getWrappedAdapter();
		NewsServer.waitFor(() -> rows(activity).getWrappedAdapter() != empty);
		return activity;
	}

	/** The comment badge of the article opens its comments. */
	private static CommentsActivity openComments(NewsDetailActivity article) throws Exception {
		badge(article).performClick();
		// The badge click starts CommentsActivity with nid and type extras, and that same intent
		// is used to build the screen.
		return startComments(shadowOf(article).getNextStartedActivity());
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lstComments);
	}

	private static HeaderViewListAdapter rows(Activity activity) {
		return (HeaderViewListAdapter) list(activity).getAdapter();
	}

	/** Row 0 is the header with the comment box and the login/post button. */
	private static View row(Activity activity, int pos) {
		// For the header position HeaderViewListAdapter returns the header view itself, so row 0
		// is the live header; data rows are built fresh on every call, so a test reads them again
		// after each change.
		return rows(activity).getView(pos, null, list(activity));
	}

	@Test
	public void articleCommentsListWithNameTextAndDate() throws Exception {
		CommentsActivity comments = openComments(openArticle("101"));
		// The title counts the comments; the list holds the header plus two comment rows, the
		// newest first.
		assertEquals("Comments (2)", text(comments.getWindow().getDecorView(), R.id.txtActionBarTitle));
		assertEquals(3, rows(comments).getCount());
		View newest = row(comments, 1);
		assertEquals("Asha Verma", text(newest, R.id.txtName));
		assertEquals("Thanks for the update.", text(newest, R.id.txtComment));
		// The date is formatted in UTC because of setUp, giving 10:03 PM on that day.
		assertEquals("Nov 14,2023, 10:03 PM", text(newest, R.id.txtDate)); // 1699999400
		assertEquals("Ravi Kumar", text(row(comments, 2), R.id.txtName));
		assertEquals("Good report.", text(row(comments, 2), R.id.txtComment));
	}

	@Test
	public void loggingInFromCommentsTurnsButtonIntoPost() throws Exception {
		CommentsActivity comments = openComments(openArticle("101"));
		View button = row(comments, 0).findViewById(R.id.btnLogin);
		assertEquals("Log in to comment", text(row(comments, 0), R.id.btnLogin));
		button.performClick();
		// The button starts the login screen for a result, and the test builds that screen itself
		// from the recorded intent.
		ShadowActivity.IntentForResult request = shadowOf(comments).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
		((EditText) login.findViewById(R.id.edtEmail)).setText("asha@example.com");
		((EditText) login.findViewById(R.id.edtPassword)).setText("asha123");
		login.findViewById(R.id.btnSignIn).performClick();
		// The sign-in reply is handled off the main thread, so the test waits until the login
		// screen finishes itself.
		NewsServer.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("1", ConstantData.userId);
		assertEquals("Asha Verma", ConstantData.name);

		// The login's result code and intent are handed back by hand; the button then reads "Post"
		// because a user id is set.
		shadowOf(comments).receiveResult(request.intent, shadowOf(login).getResultCode(),
				shadowOf(login).getResultIntent());
		assertEquals("Post", text(row(comments, 0), R.id.btnLogin));
	}

	@Test
	public void loginRefusesEmptyFieldAndShowsServerMessageOnWrongPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edtEmail)).setText("asha@example.com");
		login.findViewById(R.id.btnSignIn).performClick();
		assertEquals("Enter e-mail and password", ShadowToast.getTextOfLatestToast());
		// a request would show the progress dialog
		assertNull(ShadowDialog.getLatestDialog());

		((EditText) login.findViewById(R.id.edtPassword)).setText("wrong");
		login.findViewById(R.id.btnSignIn).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
		// The wrong password gets the server's own message as a toast, and the screen stays open
		// with no user id saved.
		NewsServer.waitFor(() -> "Wrong mail or password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", ConstantData.userId);
	}

	@Test
	public void emptyCommentIsRefusedAndNotSent() throws Exception {
		ConstantData.userId = "1"; // logged in
		CommentsActivity comments = openComments(openArticle("101"));
		assertEquals("Post", text(row(comments, 0), R.id.btnLogin));
		// The dialog shown last while the list loaded; if an empty comment were sent, a new
		// progress dialog would replace it.
		Dialog lastProgress = ShadowDialog.getLatestDialog();
		row(comments, 0).findViewById(R.id.btnLogin).performClick();
		assertEquals("Comment should not be empty", ShadowToast.getTextOfLatestToast());
		assertSame(lastProgress, ShadowDialog.getLatestDialog());
	}

	@Test
	public void postedCommentIsListedAndBackGivesArticleTheNewCount() throws Exception {
		ConstantData.userId = "1"; // logged in
		ConstantData.name = "Asha Verma";
		NewsDetailActivity article = openArticle("101");
		CommentsActivity comments = openComments(article);
		EditText box = (EditText) row(comments, 0).findViewById(R.id.edtComment);
		// A non-ASCII comment must come back from the server unchanged.
		box.setText("बहुत अच्छी ख़बर");
		row(comments, 0).findViewById(R.id.btnLogin).performClick();
		// Four entries are the header and three comments, the posted one listed first.
		NewsServer.waitFor(() -> rows(comments).getCount() == 4);
		assertEquals("Asha Verma", text(row(comments, 1), R.id.txtName));
		assertEquals("बहुत अच्छी ख़बर", text(row(comments, 1), R.id.txtComment));
		assertEquals("", box.getText().toString());

		// Going back sets RESULT_OK, and the article uses the returned result to update its badge
		// from 2 to 3.
		comments.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
		shadowOf(article).receiveResult(comments.getIntent(), Activity.RESULT_OK,
				shadowOf(comments).getResultIntent());
		assertEquals("3", badge(article).getText().toString());
	}

	@Test
	public void movieReviewShowsReviewLabelsAndRatingSpinner() throws Exception {
		FavoriteTabActivity favourites = Robolectric.buildActivity(FavoriteTabActivity.class).setup().get();
		((ViewPager) favourites.findViewById(R.id.pager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ListView reviews = (ListView) favourites.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView();
		reviews.performItemClick(null, 0, 0);
		NewsDetailActivity review = Robolectric.buildActivity(NewsDetailActivity.class,
				shadowOf(favourites).getNextStartedActivity()).setup().get();
		badge(review).performClick();
		Intent intent = shadowOf(review).getNextStartedActivity();
		// The review opened from the list is nid 501, and its badge passes that nid on to the
		// comments screen.
		assertEquals("501", intent.getStringExtra("nid"));

		CommentsActivity comments = startComments(intent);
		View header = row(comments, 0);
		assertEquals("Log in to review", text(header, R.id.btnLogin));
		assertEquals("Write a review", ((EditText) header.findViewById(R.id.edtComment)).getHint().toString());
		assertTrue(text(comments.getWindow().getDecorView(), R.id.txtActionBarTitle).startsWith("Reviews"));
		assertEquals(View.VISIBLE, header.findViewById(R.id.lnrSpinner).getVisibility());
		// In review mode the header shows a rating spinner with five choices.
		assertEquals(5, ((Spinner) header.findViewById(R.id.spnMovieRating)).getAdapter().getCount());
	}
}
