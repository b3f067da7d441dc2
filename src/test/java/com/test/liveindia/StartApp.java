/*
 * Starts MainActivity against the local news server and waits until the drawer's category list and
 * the home feed have loaded. It prints each row's visible text to standard output and saves a PNG
 * of the window to target/screenshot.png. The NATIVE graphics mode makes Robolectric draw real
 * pixels, so the screenshot shows the rendered views.
 */
package com.test.liveindia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app against the news server stand-in, as a user would see it.
 * Run by name only: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Rule
	public final NewsServer server = new NewsServer();

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView categories = (ListView) activity.findViewById(R.id.listView1);
		// A one-element array lets the lambda store the feed it finds, since a lambda can only use
		// effectively final locals.
		final ListView[] feed = new ListView[1];
		NewsServer.waitFor(() -> {
			// Looked up on each pass, since lstNews may not exist until its fragment is in place.
			feed[0] = (ListView) activity.findViewById(R.id.lstNews);
			return categories.getAdapter() != null && feed[0] != null
					&& feed[0].getAdapter() != null && feed[0].getAdapter().getCount() > 1;
		});
		System.out.println("Drawer categories:");
		print(categories);
		System.out.println("Home feed:");
		print(feed[0]);
		// Advancing the main looper by half a second lets delayed layout and drawing work run
		// before the capture.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size, which is set only after setup() has laid it out.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}

	private static void print(ListView list) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			StringBuilder line = new StringBuilder("  ");
			texts(adapter.getView(i, null, list), line);
			// Rows with no visible text, such as the empty refresh header, are not printed.
			if (line.toString().trim().length() > 0)
				System.out.println(line);
		}
	}

	private static void texts(View view, StringBuilder line) {
		// Only visible TextViews with text count, so GONE views such as the hidden header text are
		// left out.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE
				&& ((TextView) view).getText().length() > 0)
			line.append(((TextView) view).getText()).append("  ");
		// Children are walked depth-first, so the texts appear in layout order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), line);
	}
}
