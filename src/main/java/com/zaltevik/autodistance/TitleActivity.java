/*
 * Lets the user edit a title passed in by the caller and returns the edited text as the result.
 */
package com.zaltevik.autodistance;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;

public class TitleActivity extends Activity {
	private String title = "";
	private EditText et_title;
	
	private SharedPreferences pref;
	private SharedPreferences.Editor pref_editor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.title_layout);

		pref = PreferenceManager.getDefaultSharedPreferences(this);
		pref_editor = pref.edit();

		// The TITLE_NAME extra is required, since getExtras returns null when the caller set no
		// extras.
		title = getIntent().getExtras().getString(AutoDistanceActivity.TITLE_NAME);
		
		et_title = (EditText)findViewById(R.id.et_title);
		et_title.setText(title);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Returns the text as typed, even when empty, under the same TITLE_NAME key with RESULT_OK.
	 */
	public void onOKTitleClick(View v) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(AutoDistanceActivity.TITLE_NAME, et_title.getText().toString());
		setResult(Activity.RESULT_OK, resultIntent);
		
		finish();
	}
	
	/**
	 * Closes without a result, so the caller gets RESULT_CANCELED and no text.
	 */
	public void onCancelTitleClick(View v) {
		finish();
	}
	
}
