/*
 * Asks the user to rate the app or send feedback, in a dialog-sized window. Rating or e-mailing
 * once the target app opens, and choosing never, all store NEVER_RATING_PREF as true; later closes
 * without writing anything. Every button ends by finishing the activity.
 */
package com.zaltevik.autodistance;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class RatingActivity extends Activity {
	private SharedPreferences pref;
	private SharedPreferences.Editor pref_editor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		pref_editor = pref.edit();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		setContentView(R.layout.rating_layout);

		// setLayout runs after setContentView and sizes the window to 85 percent of the display,
		// so 480 by 800 gives 408 by 680.
		getWindow().setLayout((int)(width * 0.85), (int)(height * 0.85));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Opens the store details page for this app's own package name; the flag and the thanks toast
	 * follow only if startActivity does not throw.
	 */
	public void onRateItClick(View v) {
		Uri uri = Uri.parse("market://details?id="+getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
			pref_editor.putBoolean(AutoDistanceActivity.NEVER_RATING_PREF, true);
			// commit writes synchronously, so the flag is saved before finish below.
			pref_editor.commit();
			Toast.makeText(this, "Thank You!!", Toast.LENGTH_LONG).show();
		}catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Couldn't launch the market", Toast.LENGTH_LONG).show();
		}
		finish();
	}
	
	public void onLaterClick(View v) {
		finish();
	}
	
	/**
	 * Stores the same flag as a successful rating without opening anything.
	 */
	public void onNeverClick(View v) {
		pref_editor.putBoolean(AutoDistanceActivity.NEVER_RATING_PREF, true);
		pref_editor.commit();
		finish();
	}
	
	/**
	 * Builds a plain-text send intent with a fixed subject and one recipient.
	 */
	public void onEmailUsClick(View v) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Auto Distance");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
		emailIntent.setType("text/plain");
		
		// As with rating, the flag is stored only if a mail app opened.
		try {
		startActivity(emailIntent);
		
		pref_editor.putBoolean(AutoDistanceActivity.NEVER_RATING_PREF, true);
		pref_editor.commit();
		
		Toast.makeText(this, "Thank You!!", Toast.LENGTH_LONG).show();
		}catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Couldn't launch an email app", Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
