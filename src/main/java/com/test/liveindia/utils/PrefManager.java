/*
 * Lazily creates one instance that wraps the app's private preference file in
 * ObscuredSharedPreferences, and reads and writes the color setting through it.
 */
package com.test.liveindia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

	private SharedPreferences prefs;
	
 	private static PrefManager instance = null;
 	
 	/**
 	 * The context is used only on the first call; later contexts are ignored.
 	 */
 	public static PrefManager getInstance(Context context){
 		if(instance == null){
 			instance = new PrefManager(context);
 		}
 		return instance;
 	}

 	public final static String COLOR = "color";
 	
 	private PrefManager(Context context) {
 		prefs = new ObscuredSharedPreferences(context, context.getSharedPreferences("LiveIndiaPrefs", Context.MODE_PRIVATE));
	}
 	
 	public SharedPreferences getPrefs() {
		return prefs;
	}
 	public void setcolor(String color) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(COLOR, color);
		// commit writes synchronously and blocks until the value is saved.
		edit.commit();
	}
 	public String getcolor() {
		return prefs.getString(COLOR, "");
	}

}
