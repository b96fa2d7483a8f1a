/*
 * Turns accelerometer events into shake callbacks. Each reading is scaled to multiples of standard
 * gravity, and its magnitude is compared with a threshold that comes from the sensitivity level.
 */
package com.norriren.crystalballlite;

import android.annotation.TargetApi;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

@TargetApi(3)
class ShakeListener implements SensorEventListener{
	interface Callback{
		void onShake();
	}
	private long lastShakeTime;
	/**
	 * The field is static, so the threshold is shared by every instance; a device at rest reads
	 * about 1 g.
	 */
	private static float threshold=2.2f;
	private Callback callback;
	void setCallback(Callback callback){
		this.callback = callback;
	}
	//set sensitivity to the specified level
	void setSensitivity(Integer sensitivity){
		// Higher levels lower the threshold, which makes a shake easier to trigger. Level 1 and
		// any unknown value fall back to 2.2 g.
		switch (sensitivity){
		case 2:threshold=1.9f;break;
		case 3:threshold=1.6f;break;
		case 4:threshold=1.3f;break;
		case 5:threshold=1.1f;break;
		default:threshold=2.2f;
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (callback!=null){
			float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float gX=x/SensorManager.GRAVITY_EARTH;
            float gY=y/SensorManager.GRAVITY_EARTH;
            float gZ=z/SensorManager.GRAVITY_EARTH;
            //report a shake at most once every 300 ms
            float gForce=(float)Math.sqrt(gX*gX+gY*gY+gZ*gZ);
            if (gForce>threshold){
                long time=System.currentTimeMillis();
                // With this rule, readings at 1000 ms and 1200 ms give one shake, and the next one
                // can count from 1300 ms.
                if (lastShakeTime+300 <= time){
                    lastShakeTime=time;
                    callback.onShake();
                }
            }
		}
	}
}
