/*
 * Tests that SettingsActivity's spinners reflect and store the "settings" preferences and the app
 * locales in LocaleManager, and that Spanish resources reach MainActivity. choose sets a spinner
 * position and then idles 100 ms, so selection callbacks queued on the main looper run before
 * results are read. prefs reads the same application's "settings" file, so the test sees whatever
 * the activities wrote. The expected orient values are 0 for unspecified, 1 for user portrait and
 * 2 for user landscape.
 */
package com.norriren.crystalballlite;

import static com.norriren.crystalballlite.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.LocaleManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest{
	private final SharedPreferences prefs=RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
	private static void choose(SettingsActivity activity, int spinnerID, int position){
		((Spinner)activity.findViewById(spinnerID)).setSelection(position);
		idle(100);
	}
	@Test
	public void orientationIsStoredAndAppliedHereAndOnReturn(){
		Launch.playPhone(true, true);
		prefs.edit().putInt("orient", 2).commit();
		ActivityController<MainActivity> main=Robolectric.buildActivity(MainActivity.class).setup();
		SettingsActivity settings=Robolectric.setupActivity(SettingsActivity.class);
		// The stored value 2 must select the third entry and lock this activity to user landscape.
		assertEquals(2, ((Spinner)settings.findViewById(R.id.spnOrient)).getSelectedItemPosition());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, settings.getRequestedOrientation());
		choose(settings, R.id.spnOrient, 1);
		assertEquals(1, prefs.getInt("orient", 0));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, settings.getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, main.get().getRequestedOrientation());
		// The change applies to SettingsActivity at once, but MainActivity must keep landscape
		// until a window focus change, at which point it takes the stored portrait setting.
		main.windowFocusChanged(false).windowFocusChanged(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, main.get().getRequestedOrientation());
		choose(settings, R.id.spnOrient, 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, settings.getRequestedOrientation());
	}
	@Test
	public void withoutOrientationsOrAccelerometerTheirSettingsAreGone(){
		prefs.edit().putInt("orient", 1).commit();
		Launch.playPhone(true, false);
		SettingsActivity settings=Robolectric.setupActivity(SettingsActivity.class);
		assertEquals(View.GONE, settings.findViewById(R.id.txtOrient).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.spnOrient).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.spnSensitivity).getVisibility());
		// Although orient 1 is stored, a device without orientation features must hide the row and
		// leave the orientation unspecified.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, settings.getRequestedOrientation());
		Launch.playPhone(false, true);
		settings=Robolectric.setupActivity(SettingsActivity.class);
		assertEquals(View.GONE, settings.findViewById(R.id.spnOrient).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.txtSensitivity).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.spnSensitivity).getVisibility());
	}
	@Test
	public void sensitivityShowsAndStoresTheLevelText(){
		Launch.playPhone(true, true);
		SettingsActivity settings=Robolectric.setupActivity(SettingsActivity.class);
		assertEquals("3", ((Spinner)settings.findViewById(R.id.spnSensitivity)).getSelectedItem().toString());
		choose(settings, R.id.spnSensitivity, 4);
		// The item text "5" at position 4 is stored as a string, the same form MainActivityTest
		// writes with putString; when nothing is stored the spinner shows "3".
		assertEquals("5", prefs.getString("sensitivity", "3"));
		settings=Robolectric.setupActivity(SettingsActivity.class);
		assertEquals("5", ((Spinner)settings.findViewById(R.id.spnSensitivity)).getSelectedItem().toString());
	}
	@Test
	public void languageGoesToLocaleManagerAndShowsOnReopening(){
		LocaleManager locales=RuntimeEnvironment.getApplication().getSystemService(LocaleManager.class);
		SettingsActivity settings=Robolectric.setupActivity(SettingsActivity.class);
		assertEquals(0, ((Spinner)settings.findViewById(R.id.spnLang)).getSelectedItemPosition());
		choose(settings, R.id.spnLang, 2);
		// Position 0 means no app locale (an empty list), 1 means "en" and 2 means "es"; a
		// reopened activity must read its selection back from LocaleManager.
		assertEquals("es", locales.getApplicationLocales().toLanguageTags());
		settings=Robolectric.setupActivity(SettingsActivity.class);
		assertEquals(2, ((Spinner)settings.findViewById(R.id.spnLang)).getSelectedItemPosition());
		choose(settings, R.id.spnLang, 1);
		assertEquals("en", locales.getApplicationLocales().toLanguageTags());
		choose(Robolectric.setupActivity(SettingsActivity.class), R.id.spnLang, 0);
		assertTrue(locales.getApplicationLocales().isEmpty());
	}
	@Test
	@Config(qualifiers="es")
	public void spanishDeviceGetsSpanishTexts(){
		MainActivity activity=Robolectric.setupActivity(MainActivity.class);
		assertEquals("Bola de Cristal Lite", activity.getTitle().toString());
		assertEquals("Haz una pregunta y toca el botón.", MainActivityTest.text(activity, R.id.txtInstructions));
		assertEquals("Preguntar", MainActivityTest.text(activity, R.id.btnMain));
		activity.findViewById(R.id.btnMain).performClick();
		idle(1500);
		// Runs under the es qualifier, so answered() checks against the Spanish answer array; the
		// first entry is checked to show that the array itself is translated.
		assertEquals("Es seguro.", activity.getResources().getStringArray(R.array.answers)[0]);
		assertTrue(MainActivityTest.answered(activity));
	}
}
