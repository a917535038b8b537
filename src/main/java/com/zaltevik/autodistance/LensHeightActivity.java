/*
 * Edits the lens height passed in by the caller and returns the new value as a float result. The
 * value arrives as a float extra and is shown with the unit from preferences. On OK it is parsed
 * back and sent under the same extra key.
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
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class LensHeightActivity extends Activity {
	private EditText et_lens_height;
	private TextView tv_unit_lens_height;
	
	private SharedPreferences pref;
	private SharedPreferences.Editor pref_editor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.lens_height_layout);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		pref_editor = pref.edit();
		
		String unit = pref.getString(AutoDistanceActivity.UNIT_PREF, "m");
		// The caller must pass extras, since getExtras returns null when none were set; a missing
		// key reads as 0.0.
		float lens_height = getIntent().getExtras().getFloat(AutoDistanceActivity.LENSHEIGHT_VALUE);
		
		// US format whatever the device locale, so the decimal separator is the dot that
		// parseFloat reads.
		NumberFormat formatter = DecimalFormat.getInstance(Locale.US);
		// Heights under 1 keep three decimals and others two, so 0.1234 shows as 0.123 and 1.5678
		// as 1.57.
		if (lens_height < 1) formatter.setMaximumFractionDigits(3);
		else formatter.setMaximumFractionDigits(2);
		
		tv_unit_lens_height = (TextView)findViewById(R.id.tv_unit_lens_height);
		tv_unit_lens_height.setText(unit);
		
		et_lens_height = (EditText)findViewById(R.id.et_lens_height);
		// Removing the grouping comma turns 1234.5, formatted as 1,234.5, back into text that
		// parseFloat accepts.
		et_lens_height.setText(formatter.format(lens_height).replace(",",""));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Empty or non-numeric text makes parseFloat throw; the toast is shown and the activity stays
	 * open, so no result is set.
	 */
	public void onOKLensHeightClick(View v) {
		//Incase user keyed in wrong lens value, unable to set lens value
		try {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(AutoDistanceActivity.LENSHEIGHT_VALUE, 
				Float.parseFloat(et_lens_height.getText().toString()));
		setResult(Activity.RESULT_OK, resultIntent);
		
		finish();
		}catch (Exception e) {
			Toast.makeText(this, getString(R.string.please_key_in_lens_value), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Finishing without setResult returns RESULT_CANCELED, so the caller receives no new height.
	 */
	public void onCancelLensHeightClick(View v) {
		finish();
	}
	
}
