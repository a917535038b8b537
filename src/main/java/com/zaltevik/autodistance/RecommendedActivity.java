/*
 * Shows a dialog-sized list of other apps, each with a handler that opens that app's store details
 * page. Every handler builds a market details URI for one fixed package id and starts an
 * ACTION_VIEW intent; if no activity can handle it, a toast with launch_market_fail_string is
 * shown. Handlers do not finish the activity, so the list stays open after a store page opens or
 * fails, and only the OK button closes it.
 */
package com.zaltevik.autodistance;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

public class RecommendedActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// getWidth and getHeight give the current pixel size, read before the layout is set.
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		setContentView(R.layout.recommended_layout);

		// The window is set to 95 percent of the display size after the content view, so 480 by
		// 800 becomes 456 by 760; the int casts drop any fraction.
		getWindow().setLayout((int)(width * 0.95), (int)(height * 0.95));
		
		// The OK button gets its listener in code and only finishes the activity.
		Button btn_ok = (Button)findViewById(R.id.btn_welcome_ok);
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Item handlers take the clicked View, the public void (View) shape a layout onClick attribute
	 * needs; the view itself is not read.
	 */
	public void onClickMyEmoticons(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.myemoticons");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // ActivityNotFoundException is the only exception caught, raised when no installed app
        // handles the market scheme.
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	// getString resolves the localized failure text, unlike the fixed English toasts in
        	// RatingActivity.
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * Each handler differs only in the package id inside the URI, so a new entry needs another
	 * method of this shape.
	 */
	public void onClickONRuler(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.onruler");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}
	
	public void onClickONProtractor(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.onprotractor");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}
	
	public void onClickONMeasureTape(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.onmeasuretape");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}
	
	public void onClickONDiameter(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.ondiameter");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}
	
	public void onClickONCompass(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.oncompass");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}
	
	public void onClickONDistance(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.ondistance");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}
	
	public void onClickONLevel(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.onlevel");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}	
	
	/**
	 * The package ids do not always repeat the method names, as with ON2D and ON3D, so copy the id
	 * from the URI, not from the name.
	 */
	public void onClickON2D(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.on2dcamerameasure");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}
	
	public void onClickON3D(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.on3dcamerameasure");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}
	
	public void onClickONDimensionStore(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.ondimensionstore");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * As with every handler, a failed launch leaves the list open so another entry can be tried.
	 */
	public void onClickONTimer(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.ontimer");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}
	
	public void onClickONColorMeasure(View v) {
		Uri uri = Uri.parse("market://details?id=com.zaltevik.oncolormeasure");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, getString(R.string.launch_market_fail_string), Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * Only delegates to the superclass and recomputes nothing, including the window size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
