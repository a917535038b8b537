package com.zaltevik.autodistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings, rating and more-apps screens, each started where the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest extends ScreenTest {

	<T extends Activity> T follow(Class<T> screen) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	RatingActivity leave() {
		launch();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		return follow(RatingActivity.class);
	}

	boolean neverRating() {
		return prefs().getBoolean(AutoDistanceActivity.NEVER_RATING_PREF, false);
	}

	/** Without a market app, an intent that nothing handles throws, as on a phone. */
	void market(boolean present) {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(!present);
	}

	@Test
	public void settingsShowChoicesAndMeasuringScreenAppliesThemOnResume() {
		start();
		tap("menuRect");
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		DistancePreferenceActivity settings = follow(DistancePreferenceActivity.class);
		ListPreference textSize = (ListPreference) settings.findPreference("TextSizePref");
		ListPreference lineWidth = (ListPreference) settings.findPreference("LineWidthPref");
		assertEquals("Normal", textSize.getSummary());
		assertEquals("3", lineWidth.getSummary());
		String instruction = app.getString(R.string.auto_instruction_1);
		assertTrue(draw().contains(instruction));

		controller.pause();
		textSize.setValue("Large");
		lineWidth.setValue("5");
		((CheckBoxPreference) settings.findPreference("ShowTitlePref")).setChecked(true);
		((CheckBoxPreference) settings.findPreference("ShowInstructionPref")).setChecked(false);
		assertEquals(app.getString(R.string.large_size_string), textSize.getSummary());
		assertEquals("5", lineWidth.getSummary());
		controller.resume();

		String drawn = draw();
		assertTrue(drawn.contains("New Title 1"));
		assertFalse(drawn.contains(instruction));
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 13,
				(int) ReflectionHelpers.getField(view, "unitTextSize"));
		assertEquals(5, (int) ReflectionHelpers.getField(view, "lineWidthValue"));
	}

	@Test
	public void leavingShowsRatingUntilNever() {
		click(leave(), "Later");
		assertFalse(neverRating());
		click(leave(), "Never");
		assertTrue(neverRating());
		launch();
		activity.onBackPressed();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void emailUsSendsFeedbackAndEndsRating() {
		RatingActivity rating = leave();
		click(rating, "Email us");
		assertEquals(Intent.ACTION_SEND, shadowOf(rating).getNextStartedActivity().getAction());
		assertTrue(neverRating());
	}

	@Test
	public void rateItOpensMarketPageAndWithoutMarketGivesToast() {
		market(false);
		RatingActivity rating = leave();
		click(rating, "Rate it");
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
		assertFalse(neverRating());

		market(true);
		rating = leave();
		click(rating, "Rate it");
		assertEquals("market://details?id=com.zaltevik.autodistance",
				shadowOf(rating).getNextStartedActivity().getDataString());
		assertTrue(neverRating());
	}

	@Test
	public void moreAppsOpensMarketPagesAndOkCloses() {
		start();
		tap("menuRect");
		shadowOf(activity).clickMenuItem(R.id.menu_more_apps);
		RecommendedActivity more = follow(RecommendedActivity.class);
		ViewGroup scroll = (ViewGroup) ((ViewGroup) more.findViewById(R.id.btn_welcome_ok).getParent()).getChildAt(1);
		ViewGroup list = (ViewGroup) scroll.getChildAt(0);
		Set<String> pages = new HashSet<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			list.getChildAt(i).performClick();
			pages.add(shadowOf(more).getNextStartedActivity().getDataString());
		}
		assertEquals(13, pages.size());
		assertTrue(pages.contains("market://details?id=com.zaltevik.onruler"));

		market(false);
		click(more, app.getString(R.string.title_onruler));
		assertEquals(app.getString(R.string.launch_market_fail_string), ShadowToast.getTextOfLatestToast());
		assertFalse(more.isFinishing());
		more.findViewById(R.id.btn_welcome_ok).performClick();
		assertTrue(more.isFinishing());
	}
}
