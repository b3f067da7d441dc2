package com.test.liveindia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.test.liveindia.model.ConstantData;
import com.test.liveindia.network.NetworManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

/** Runs the news server stand-in of stubs/ on 127.0.0.1 around each test and points the app at it. */
public class NewsServer extends ExternalResource {

	private Process process;
	public String base;

	@Override
	protected void before() throws Exception {
		process = new ProcessBuilder("python3", "stubs/news_server.py", "--port", "0", "--data",
				"stubs/news_data.json").directory(new File(System.getProperty("user.dir")))
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		base = "http://127.0.0.1:" + line.split(" ")[1];
		ConstantData.WEB_SERVICE_URL = base + "/ws2/";
	}

	@Override
	protected void after() {
		process.destroy();
		// A request still on its way when the test ends fails later: no screen of this test hears it.
		try {
			listeners().clear();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screens NetworManager hands every reply and error to. */
	static Set<?> listeners() throws Exception {
		Field listeners = NetworManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		return (Set<?>) listeners.get(NetworManager.getInstance());
	}

	/** Runs the main looper until the condition holds (replies arrive from AsyncTask threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
