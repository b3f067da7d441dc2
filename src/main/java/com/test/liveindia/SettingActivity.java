package com.test.liveindia;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The settings the screens read: the theme (list_preference) and the font size (list_font). */
public class SettingActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
