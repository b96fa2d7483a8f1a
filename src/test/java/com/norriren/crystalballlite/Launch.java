/*
 * Launches MainActivity once under Robolectric the way a device launcher would, and prints what a
 * user would see instead of asserting it. playPhone sets feature flags and sensors on the shadows
 * of the shared application, so it has to run before any activity is built. run then creates the
 * activity from the package's launch intent and reads the title, the instructions and the
 * first-run notice. After that it accepts the notice, taps the main button and advances the main
 * looper before printing the answer. MainActivityTest and SettingsActivityTest also call playPhone
 * to set up their devices.
 */
package com.norriren.crystalballlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: plays a phone with an accelerometer and both orientations, opens the app as its
 * launcher would, and prints what the screen shows. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch{
	/** The device: an accelerometer (feature and sensor) and both screen orientations, as asked. */
	static PackageManager playPhone(boolean accelerometer, boolean orientations){
		Context context=RuntimeEnvironment.getApplication();
		PackageManager packageManager=context.getPackageManager();
		// The feature flag and the sensor are set separately: the flag only answers
		// hasSystemFeature queries, so the next line also registers an accelerometer with the
		// shadow SensorManager, and it adds none when accelerometer is false.
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, accelerometer);
		if (accelerometer)shadowOf((SensorManager)context.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT, orientations);
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_SCREEN_LANDSCAPE, orientations);
		return packageManager;
	}
	@Test
	public void run(){
		Context context=RuntimeEnvironment.getApplication();
		PackageManager packageManager=playPhone(true, true);
		// setup() drives the activity through create, start, post-create, resume and visible, so
		// the first-run notice and the instructions are already in place when they are read.
		MainActivity activity=Robolectric.buildActivity(MainActivity.class, packageManager.getLaunchIntentForPackage(context.getPackageName())).setup().get();
		System.out.println("Title: "+activity.getTitle());
		System.out.println("Instructions: "+((TextView)activity.findViewById(R.id.txtInstructions)).getText());
		AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("First-run notice: "+shadowOf(dialog).getTitle()+" | "+((TextView)dialog.findViewById(R.id.txtVersion)).getText()
				+" | "+dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		activity.findViewById(R.id.btnMain).performClick();
		// Runs the main-looper tasks that fall due within one second of simulated time, so delayed
		// work the tap posted within that window runs before the result is printed.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		System.out.println("Pressed OK; notice showing: "+dialog.isShowing());
		System.out.println("Tapped "+((TextView)activity.findViewById(R.id.btnMain)).getText()+"; answer: "+((TextView)activity.findViewById(R.id.txtResult)).getText());
	}
}
