package com.zaltevik.autodistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The lens-height and title screens, opened from the measuring screen and handing their values back.
 * Native graphics give the texts their real widths, so that the title box reaches past the menu icon.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest extends ScreenTest {
	IntentForResult request;

	<T extends Activity> T open(String rectName, Class<T> screen, int requestCode) {
		draw();
		Rect r = ReflectionHelpers.getField(view, rectName);
		// The title box starts under the menu icon, so it is tapped at its right end.
		tap(r.right - 1, r.centerY());
		request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(screen.getName(), request.intent.getComponent().getClassName());
		assertEquals(requestCode, request.requestCode);
		return Robolectric.buildActivity(screen, request.intent).setup().get();
	}

	void handBack(Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	LensHeightActivity openLensHeight() {
		return open("lensHeightRect", LensHeightActivity.class, AutoDistanceActivity.LENS_HEIGHT_ACTIVITY_CODE);
	}

	TitleActivity openTitle() {
		return open("titleRect", TitleActivity.class, AutoDistanceActivity.TITLE_ACTIVITY_CODE);
	}

	@Test
	public void typedLensHeightIsDrawnAndKept() {
		start();
		LensHeightActivity screen = openLensHeight();
		EditText field = screen.findViewById(R.id.et_lens_height);
		assertEquals("1.75", field.getText().toString());
		assertEquals("m", ((TextView) screen.findViewById(R.id.tv_unit_lens_height)).getText().toString());

		field.setText("2.2");
		click(screen, "OK");
		handBack(screen);
		assertTrue(draw().contains("2.20m"));
		controller.pause();
		assertEquals(2.2f, prefs().getFloat(AutoDistanceActivity.LENS_HEIGHT_PREF, 0), 0.0001f);
	}

	@Test
	@Config(qualifiers = "de")
	public void lensHeightWithDecimalCommaLocaleIsShownAndHandedBackUnchanged() {
		start();
		LensHeightActivity screen = openLensHeight();
		assertEquals("1.75", ((EditText) screen.findViewById(R.id.et_lens_height)).getText().toString());
		click(screen, "OK");
		assertEquals(1.75f, shadowOf(screen).getResultIntent().getFloatExtra(AutoDistanceActivity.LENSHEIGHT_VALUE, 0), 0.0001f);
	}

	@Test
	public void lensHeightThatIsNoNumberGivesToastAndStaysOpen() {
		start();
		LensHeightActivity screen = openLensHeight();
		((EditText) screen.findViewById(R.id.et_lens_height)).setText("two");
		click(screen, "OK");
		assertFalse(screen.isFinishing());
		assertEquals(app.getString(R.string.please_key_in_lens_value), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelledLensHeightChangesNothing() {
		start();
		LensHeightActivity screen = openLensHeight();
		((EditText) screen.findViewById(R.id.et_lens_height)).setText("2.2");
		click(screen, "Cancel");
		handBack(screen);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(draw().contains("1.75m"));
	}

	@Test
	public void typedTitleIsDrawnAndMayBeEmpty() {
		prefs().edit().putBoolean("ShowTitlePref", true).commit();
		start();
		TitleActivity screen = openTitle();
		EditText field = screen.findViewById(R.id.et_title);
		assertEquals("New Title 1", field.getText().toString());
		field.setText("Door");
		click(screen, "OK");
		handBack(screen);
		assertTrue(draw().contains("Door\n"));

		screen = openTitle();
		((EditText) screen.findViewById(R.id.et_title)).setText("");
		click(screen, "OK");
		handBack(screen);
		assertFalse(draw().contains("Door"));
		assertEquals("", view.title);
	}

	@Test
	public void cancelledTitleKeepsOldOne() {
		prefs().edit().putBoolean("ShowTitlePref", true).commit();
		start();
		TitleActivity screen = openTitle();
		((EditText) screen.findViewById(R.id.et_title)).setText("Door");
		click(screen, "Cancel");
		handBack(screen);
		assertTrue(draw().contains("New Title 1\n"));
	}
}
