package com.zaltevik.autodistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AutoDistanceActivityTest extends ScreenTest {

	Camera camera() {
		return ReflectionHelpers.getField(activity, "camera");
	}

	@Test
	public void launcherOpensPreviewWithMeasuringViewOverIt() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(AutoDistanceActivity.class.getName(), launcher.getComponent().getClassName());
		start();

		FrameLayout frame = (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
		SurfaceView preview = (SurfaceView) frame.getChildAt(0);
		assertEquals(view, frame.getChildAt(1));
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
		Camera camera = camera();
		assertTrue(shadowOf(camera).isPreviewing());
		assertTrue(draw().contains("Unit: m"));

		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(shadowOf(activity).getLastRequestedPermission());

		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		launch();
		assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void tiltGivesDistanceUntilHorizonAndZeroStraightDown() {
		start();
		tilt(30);
		assertTrue(draw().contains("3.03m"));
		tilt(90);
		assertTrue(draw().contains("0.00m"));
		tilt(-10);
		assertTrue(draw().contains("1,000,000,000m"));
	}

	@Test
	public void lockedDistanceGivesHeightUntilHeightLockAndUnlockClearsBoth() {
		start();
		tap("lockHeightRect");
		tilt(30);
		tap("lockDistanceRect");
		tilt(-30);
		String drawn = draw();
		assertTrue(drawn.contains("3.03m"));
		assertTrue(drawn.contains("3.50m"));

		tap("lockHeightRect");
		tilt(-45);
		assertTrue(draw().contains("3.50m"));

		tap("lockDistanceRect");
		tilt(45);
		drawn = draw();
		assertTrue(drawn.contains("1.75m"));
		assertFalse(drawn.contains(app.getString(R.string.est_height_string)));
	}

	@Test
	public void draggedLensHeightStopsAtTrackEndsAndIsKeptOnPause() {
		start();
		draw();
		Rect lens = ReflectionHelpers.getField(view, "lensRect");
		touch(MotionEvent.ACTION_DOWN, lens.centerX(), lens.centerY());
		touch(MotionEvent.ACTION_MOVE, lens.centerX(), 0);
		controller.pause();
		// The top of the track is the 2.5 m limit, to within the pixel the touch lands on.
		assertEquals(2.5f, prefs().getFloat(AutoDistanceActivity.LENS_HEIGHT_PREF, 0), 0.025f);

		controller.resume();
		touch(MotionEvent.ACTION_MOVE, lens.centerX(), 100000);
		touch(MotionEvent.ACTION_UP, lens.centerX(), 100000);
		controller.pause();
		assertEquals(0f, prefs().getFloat(AutoDistanceActivity.LENS_HEIGHT_PREF, 1), 0.001f);
	}

	@Test
	public void pickedUnitConvertsLensHeightAndIsKept() {
		start();
		draw();
		View chooser = ReflectionHelpers.getField(activity, "unitView");
		tap("unitRect");
		assertEquals(View.VISIBLE, chooser.getVisibility());
		click(activity, "ft");
		assertFalse(activity.unitSelecting);
		assertEquals(View.GONE, chooser.getVisibility());
		assertEquals("ft", prefs().getString(AutoDistanceActivity.UNIT_PREF, null));

		tap("unitRect");
		tap("unitRect");
		assertEquals(View.GONE, chooser.getVisibility());

		launch();
		String drawn = draw();
		assertTrue(drawn.contains("Unit: ft"));
		assertTrue(drawn.contains("5.74ft"));
	}

	@Test
	public void flashButtonSwitchesTorch() {
		start();
		tap("flashRect");
		assertTrue(activity.cameraFlashOn);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		tap("flashRect");
		assertFalse(activity.cameraFlashOn);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
	}

	@Test
	public void focusButtonStartsAutoFocus() {
		start();
		tap("focusRect");
		assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
	}

	@Test
	public void menuIconOpensSettingsAndMoreApps() {
		start();
		assertNull(shadowOf(activity).getOptionsMenu());
		tap("menuRect");
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals(app.getString(R.string.menu_settings), menu.findItem(R.id.menu_settings).getTitle());
		assertEquals(app.getString(R.string.more_apps_string), menu.findItem(R.id.menu_more_apps).getTitle());
	}

	@Test
	public void missingAccelerometerGivesToast() {
		launch();
		assertEquals(app.getString(R.string.could_not_detect_sensor), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = ShadowMissingCamera.class)
	public void missingCameraGivesToast() {
		start();
		assertFalse(activity.cameraOn);
		assertEquals(app.getString(R.string.fail_to_connect_to_camera), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = ShadowTorchlessCamera.class)
	public void missingTorchGivesToast() {
		start();
		tap("flashRect");
		assertFalse(activity.cameraFlashOn);
		assertEquals(app.getString(R.string.fail_to_switch_on_flash_light), ShadowToast.getTextOfLatestToast());
	}

	@Implements(Camera.class)
	public static class ShadowMissingCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Implements(Camera.class)
	public static class ShadowTorchlessCamera extends ShadowCamera {
		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			throw new RuntimeException("setParameters failed");
		}
	}
}
