package com.zaltevik.autodistance;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** Starts the measuring screen as the launcher does, and drives it by tilt, touch and drawing. */
abstract class ScreenTest {
	final Context app = RuntimeEnvironment.getApplication();
	final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	ActivityController<AutoDistanceActivity> controller;
	AutoDistanceActivity activity;
	CustomView view;

	/** The user has allowed the camera, as on every start after the first. */
	@Before
	public void allowCamera() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	void start() {
		shadowOf(sensors).addSensor(accelerometer);
		launch();
	}

	void launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(AutoDistanceActivity.class, launcher).setup();
		activity = controller.get();
		view = ReflectionHelpers.getField(activity, "customView");
	}

	/** Points the camera this many degrees below the horizon for the 20 events the view waits for. */
	void tilt(double degrees) {
		double a = Math.toRadians(degrees);
		float[] g = {0, (float) (9.81 * Math.cos(a)), (float) (9.81 * Math.sin(a))};
		for (int i = 0; i < 20; i++) {
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(g.clone()).build());
		}
	}

	/** The texts the measuring screen draws, one a line. */
	String draw() {
		StringBuilder texts = new StringBuilder();
		view.onDraw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.append(text).append('\n');
			}
		});
		return texts.toString();
	}

	void tap(String rectName) {
		Rect r = ReflectionHelpers.getField(view, rectName);
		tap(r.centerX(), r.centerY());
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void touch(int action, int x, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	static void click(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (((TextView) v).getText().toString().equals(text)) {
				v.performClick();
				return;
			}
		}
		fail("no button " + text);
	}
}
