/*
 * Tests ShakeListener's thresholds and its spacing rule by feeding it built accelerometer events
 * directly, and steps FadeRunnable by hand. Every listener's callback adds to the shared shakes
 * field, which is never reset, so the expected counts build up across loop passes.
 */
package com.norriren.crystalballlite;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class RulesTest{
	private int shakes;
	private ShakeListener listener(int level){
		ShakeListener listener=new ShakeListener();
		listener.setSensitivity(level);
		listener.setCallback(new ShakeListener.Callback(){
			public void onShake(){
				shakes++;
			}
		});
		return listener;
	}
	private static void feel(ShakeListener listener, float g){
		listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[]{0, g*SensorManager.GRAVITY_EARTH, 0}).build());
	}
	@Test
	public void eachLevelShakesAboveItsThreshold(){
		int[] levels={1, 2, 3, 4, 5, 7};
		float[] thresholds={2.2f, 1.9f, 1.6f, 1.3f, 1.1f, 2.2f};
		for (int i=0; i<levels.length; i++){
			ShakeListener listener=listener(levels[i]);
			// Each pass uses a new listener; an event 0.02 g under the threshold must not count,
			// and one 0.02 g over must count at once. For example, level 3 goes from 2 to 3 shakes
			// between 1.58 g and 1.62 g; level 7 behaves like level 1.
			feel(listener, thresholds[i]-0.02f);
			assertEquals("level "+levels[i], i, shakes);
			feel(listener, thresholds[i]+0.02f);
			assertEquals("level "+levels[i], i+1, shakes);
		}
	}
	@Test
	public void atMostOneShakeEvery300Milliseconds() throws InterruptedException{
		ShakeListener listener=listener(3);
		feel(listener, 2f);
		feel(listener, 2f);
		assertEquals(1, shakes);
		// The second event at 2 g falls within 300 ms of the first, so it is dropped; this real
		// sleep moves the wall clock past the window.
		Thread.sleep(300);
		feel(listener, 2f);
		assertEquals(2, shakes);
	}
	@Test
	public void fadeOutSwapsTheTextAtZeroThenFadesInAndHolds(){
		MainActivity activity=Robolectric.setupActivity(MainActivity.class);
		TextView result=(TextView)activity.findViewById(R.id.txtResult);
		FadeRunnable fade=new FadeRunnable(activity);
		activity.currentAnswer="next";
		activity.animState=-1;
		fade.run();
		// Going from 1 to 0.875 shows a step of 0.125 while fading out; at 0 the text switches to
		// currentAnswer and animState becomes 1 (fading in); when alpha reaches 1 animState is 0
		// and later runs keep it at 1.
		assertEquals(0.875f, result.getAlpha(), 0f);
		assertEquals("", result.getText().toString());
		activity.alpha=0.125f;
		fade.run();
		assertEquals(0f, result.getAlpha(), 0f);
		assertEquals("next", result.getText().toString());
		assertEquals(1, activity.animState);
		activity.alpha=0.875f;
		fade.run();
		assertEquals(1f, result.getAlpha(), 0f);
		assertEquals(0, activity.animState);
		fade.run();
		assertEquals(1f, result.getAlpha(), 0f);
	}
}
