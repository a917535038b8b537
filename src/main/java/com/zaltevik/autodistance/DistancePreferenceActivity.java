/*
 * Shows the preference screen for text size and line width, and keeps each preference's summary
 * line showing its current value. Summaries are filled in onResume and then updated by the change
 * listener, which is registered only between onResume and onPause, so it fires only while the
 * screen is visible.
 */
package com.zaltevik.autodistance;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class DistancePreferenceActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	private ListPreference textSizePref, lineWidthPref;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.layout.preference_layout);
		// With readAgain false, defaults from the same XML are written only the first time, so
		// values the user already chose are not overwritten.
		PreferenceManager.setDefaultValues(this, R.layout.preference_layout, false);

		textSizePref = (ListPreference) getPreferenceScreen().findPreference("TextSizePref");
		lineWidthPref = (ListPreference) getPreferenceScreen().findPreference("LineWidthPref");
	}
	
	@Override
	public void onResume() {
		super.onResume();

		textSizePref.setSummary(getTextSizeString());
		lineWidthPref.setSummary(lineWidthPref.getSharedPreferences().getString("LineWidthPref", "Set the line width"));
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreference, String key){
		if (key.equals("TextSizePref"))
			textSizePref.setSummary(getTextSizeString());
		else if (key.equals("LineWidthPref"))
			lineWidthPref.setSummary(lineWidthPref.getSharedPreferences().getString("LineWidthPref", "Set the line width"));
	}
	
	/**
	 * Maps the stored values Small, Normal and Large to their localized strings. Any other value,
	 * including the prompt returned when nothing is stored, comes back unchanged; a stored Large
	 * yields large_size_string.
	 */
	public String getTextSizeString() {
		String str = textSizePref.getSharedPreferences().getString("TextSizePref","Set the text size of all display text");
		
		if (str.equals("Small"))
			str = getString(R.string.small_size_string);
		else if (str.equals("Normal"))
			str = getString(R.string.normal_size_string);
		else if (str.equals("Large"))
			str = getString(R.string.large_size_string);
		
		return str;
	}
}
