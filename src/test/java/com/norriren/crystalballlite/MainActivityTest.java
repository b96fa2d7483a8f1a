/*
 * Checks MainActivity and AboutActivity through Robolectric, covering the launch texts, the
 * first-run notice and its stored flag, the fading answer on each tap, shake handling through the
 * shadow sensor manager, the options menu and the outside links. The helpers read a TextView's
 * text, advance the paused main looper by simulated time, and register a resolver so a VIEW intent
 * for a link can be opened. Another helper treats the answer view as done only when it holds a
 * fully opaque entry of R.array.answers. Each test configures its device through Launch.playPhone
 * or canOpen before it creates the activity under test.
 */
package com.norriren.crystalballlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest{
	static String text(Activity activity, int id){
		return ((TextView)activity.findViewById(id)).getText().toString();
	}
	/**
	 * idleFor moves the main looper's clock forward and runs every task that falls due in that
	 * span, so delayed fade steps finish without waiting in real time.
	 */
	static void idle(long millis){
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
	/** Lets an app open the intent's link. */
	static void canOpen(String url){
		ResolveInfo info=new ResolveInfo();
		info.activityInfo=new ActivityInfo();
		info.activityInfo.packageName="viewer";
		info.activityInfo.name="viewer.View";
		// Until this entry exists, the shadow package manager resolves no activity for the link;
		// the link tests depend on that to check their cannot-open branch first.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
	}
	static boolean answered(MainActivity activity){
		TextView result=(TextView)activity.findViewById(R.id.txtResult);
		// Both conditions must hold: the empty starting text fails the membership check, and a
		// valid answer caught mid-fade fails the alpha check.
		return Arrays.asList(activity.getResources().getStringArray(R.array.answers)).contains(result.getText().toString()) && result.getAlpha()==1f;
	}
	@Test
	public void opensWithTitleAndInstructionsForTheDevice(){
		MainActivity plain=Robolectric.setupActivity(MainActivity.class);
		assertEquals(plain.getString(R.string.instructionsNoAccl), text(plain, R.id.txtInstructions));
		// The first activity is built before playPhone, on a device that reports no accelerometer,
		// so it must show instructionsNoAccl; the second one, built after playPhone, must show the
		// normal instructions.
		Launch.playPhone(true, true);
		MainActivity phone=Robolectric.setupActivity(MainActivity.class);
		assertEquals(phone.getString(R.string.app_name), phone.getTitle().toString());
		assertEquals(phone.getString(R.string.instructions), text(phone, R.id.txtInstructions));
	}
	@Test
	public void firstRunNoticeShowsUntilOk(){
		Robolectric.setupActivity(MainActivity.class);
		AlertDialog first=ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About", shadowOf(first).getTitle().toString());
		assertEquals("Version 1.4", ((TextView)first.findViewById(R.id.txtVersion)).getText().toString());
		// Dismissing with back leaves the "eula" flag unset, so the next launch must show a new
		// notice; only the positive button stores the flag.
		first.onBackPressed();
		Robolectric.setupActivity(MainActivity.class);
		AlertDialog second=ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(second!=first && second.isShowing());
		second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("eula", false));
		Robolectric.setupActivity(MainActivity.class);
		// Once the flag is stored, getLatestAlertDialog can still return the dismissed earlier
		// dialog, so the test checks that it is not showing rather than that it is null.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
	@Test
	public void eachTapFadesInAnAnswerUntilClosed(){
		ActivityController<MainActivity> controller=Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity=controller.get();
		for (int tap=0; tap<2; tap++){
			activity.findViewById(R.id.btnMain).performClick();
			idle(200);
			// After 200 ms the answer is still fading in, below full opacity; another 1300 ms,
			// 1500 ms in all, must leave it fully shown. The second pass checks that a repeat tap
			// fades again.
			assertTrue(activity.findViewById(R.id.txtResult).getAlpha()<1f);
			idle(1300);
			assertTrue(answered(activity));
		}
		controller.pause().stop().destroy();
		// Tearing the activity down must leave no message with what 0 queued on its handler.
		assertFalse(activity.handler.hasMessages(0));
	}
	@Test
	public void shakeAboveTheSavedLevelAnswersWhileResumed() throws InterruptedException{
		Launch.playPhone(true, false);
		ActivityController<MainActivity> controller=Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity=controller.get();
		SensorManager sensors=(SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
		TextView result=(TextView)activity.findViewById(R.id.txtResult);
		// At the default level 3 the threshold is 1.6 g (RulesTest), so 1.5 g leaves the text
		// empty and 1.7 g brings an answer.
		shake(sensors, 1.5f);
		assertEquals("", result.getText().toString());
		shake(sensors, 1.7f);
		assertTrue(answered(activity));
		// While the activity is paused, even 2.5 g must bring no answer; the text is cleared first
		// so that a stale answer cannot pass the check.
		controller.pause();
		result.setText("");
		shake(sensors, 2.5f);
		assertEquals("", result.getText().toString());
		// Sensitivity is stored as text, and the new level must be read on resume: level 2 needs
		// 1.9 g, so 1.7 g is ignored and 2 g answers.
		activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("sensitivity", "2").commit();
		controller.resume();
		shake(sensors, 1.7f);
		assertEquals("", result.getText().toString());
		shake(sensors, 2f);
		assertTrue(answered(activity));
	}
	/** ShakeListener counts one shake a 300 ms of the wall clock, which Robolectric leaves running. */
	static void shake(SensorManager sensors, float g) throws InterruptedException{
		// Sleeping before each event, not after, keeps consecutive shakes apart; idle(1500) then
		// lets any fade that was triggered finish. The force is placed on the x axis.
		Thread.sleep(300);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[]{g*SensorManager.GRAVITY_EARTH, 0, 0}).build());
		idle(1500);
	}
	@Test
	public void menuOpensSettingsAndAbout(){
		MainActivity activity=Robolectric.setupActivity(MainActivity.class);
		MenuBuilder menu=new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(3, menu.size());
		// requestsActionButton is true when the item carries the ifRoom show-as-action flag.
		assertTrue(((MenuItemImpl)menu.findItem(R.id.itmBuyFull)).requestsActionButton());
		shadowOf(activity).clickMenuItem(R.id.itmSettings);
		// getNextStartedActivity removes the intent it returns, so each menu check sees only the
		// intent its own click started.
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.itmAbout);
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
	@Test
	public void buyFullOpensTheStoreOrSaysItCant(){
		MainActivity activity=Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity).clickMenuItem(R.id.itmBuyFull);
		// With no resolver for the store link, the click must only show the linkError toast and
		// start nothing.
		assertEquals(activity.getString(R.string.linkError), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		canOpen(activity.getString(R.string.storeLink));
		shadowOf(activity).clickMenuItem(R.id.itmBuyFull);
		assertEquals(activity.getString(R.string.storeLink), shadowOf(activity).getNextStartedActivity().getDataString());
	}
	@Test
	public void aboutShowsVersionAndWebsite(){
		AboutActivity plain=Robolectric.setupActivity(AboutActivity.class);
		assertEquals(plain.getString(R.string.about), plain.getTitle().toString());
		assertEquals("Version 1.4", text(plain, R.id.txtVersion));
		assertEquals(View.GONE, plain.findViewById(R.id.btnWebsite).getVisibility());
		assertEquals(View.VISIBLE, plain.findViewById(R.id.txtWebsite).getVisibility());
		canOpen(plain.getString(R.string.websiteURL));
		// A new AboutActivity is created after canOpen: the first one had already shown the link
		// as text with the button hidden, and the button must now be visible and open the site.
		AboutActivity browsing=Robolectric.setupActivity(AboutActivity.class);
		browsing.findViewById(R.id.btnWebsite).performClick();
		assertEquals(browsing.getString(R.string.websiteURL), shadowOf(browsing).getNextStartedActivity().getDataString());
	}
}
