package com.test.liveindia.utils;

/** The app's log calls, passed on to android.util.Log. */
public class Log {

	public static void e(String tag, String message) {
		android.util.Log.e(tag, message);
	}

	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
	}
}
