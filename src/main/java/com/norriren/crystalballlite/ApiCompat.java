/*
 * Each call to a platform API newer than the oldest supported level gets its own method here, and
 * callers check SdkVersion.sdkVersion before reaching it. The sensor manager, sensor and shake
 * listener travel through MainActivity typed as Object and are cast back here. Language work
 * splits between Configuration.setLocale below API 33 and LocaleManager's per-app locales from 33
 * on.
 */
package com.norriren.crystalballlite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.LocaleManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.LocaleList;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

//put code that refers to APIs > 2.0 here to prevent run-time errors
class ApiCompat {
	@TargetApi(4)
	static int getSdkInt(){
		return Build.VERSION.SDK_INT;
	}
	static Object getSensorService(Context context){
		return context.getSystemService(Context.SENSOR_SERVICE);
	}
	@TargetApi(3)
	static Object getDefaultSensor(Object sensorManager){
		return ((SensorManager)sensorManager).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}
	@TargetApi(Build.VERSION_CODES.O)
	static void fixActionBarFocus(Activity activity){
		//setTouchscreenBlocksFocus(false) on views of the Actionbar
		try {
			// getIdentifier returns 0 when the framework has no such id, so each lookup is
			// guarded. The catch absorbs a null view, or a view that is not a ViewGroup, on builds
			// that lay out the action bar differently.
			int container=activity.getResources().getIdentifier("action_bar_container", "id", "android");
			int actionbar=activity.getResources().getIdentifier("action_bar", "id", "android");
			if (container!=0){
				((ViewGroup)activity.findViewById(container)).setTouchscreenBlocksFocus(false);
			}
			if (actionbar!=0){
				((ViewGroup)activity.findViewById(actionbar)).setTouchscreenBlocksFocus(false);
			}
		}catch (Exception e){}
	}
	@TargetApi(33)
	static void setAppLanguage(Context context, int position){
		// The position matches the settings spinner: 1 is English, 2 is Spanish, and anything else
		// sets an empty list, which returns the app to the system language.
		if (position==1) context.getSystemService(LocaleManager.class).setApplicationLocales(LocaleList.forLanguageTags("en"));
		else if (position==2) context.getSystemService(LocaleManager.class).setApplicationLocales(LocaleList.forLanguageTags("es"));
		else context.getSystemService(LocaleManager.class).setApplicationLocales(LocaleList.getEmptyLocaleList());	
	}
	@TargetApi(9)
	static void applyEditor(SharedPreferences.Editor editor){
		editor.apply();
	}
	@TargetApi(17)
	static void setLocale(Configuration configuration, Locale locale){
		// This is guarded again so that on 33+ the configuration stays untouched and LocaleManager
		// alone sets the app language.
		if (SdkVersion.sdkVersion<33){
			configuration.setLocale(locale);
		}
	}
	@TargetApi(11)
	static void showAsAction(MenuItem item){
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}
	@TargetApi(17)
	static void setLabelFor(View labelView, int viewID){
		labelView.setLabelFor(viewID);
	}
	static void setSensitivity(Object shakeListener, int sensitivity){
		((ShakeListener)shakeListener).setSensitivity(sensitivity);
	}
	/**
	 * The callback holds the activity, so each shake calls showAnswer for as long as the listener
	 * stays registered with the sensor manager.
	 */
	static void setShakeCallback(Object shakeListener, final MainActivity activity){
		((ShakeListener)shakeListener).setCallback(new ShakeListener.Callback() {
			public void onShake() {
				activity.showAnswer();
			}
		});
	}
	@TargetApi(3)
    static void unregisterListener(Object sensorManager, Object shakeListener){
        ((SensorManager)sensorManager).unregisterListener((ShakeListener)shakeListener);
    }
	/**
	 * SENSOR_DELAY_UI sets the rate of the events that ShakeListener measures.
	 */
	@TargetApi(3)
    static void registerListener(Object sensorManager, Object shakeListener, Object sensor){
        ((SensorManager)sensorManager).registerListener((ShakeListener)shakeListener, (Sensor)sensor, SensorManager.SENSOR_DELAY_UI);
    }
    @TargetApi(5)
    static boolean hasFeature(PackageManager packageManager, String feature){
        return packageManager.hasSystemFeature(feature);
    }
	static ShakeListener newShakeListener(){
		return new ShakeListener();
	}
	@TargetApi(33)
    static String getAppLanguageTags(Context context){
		// SettingsActivity matches this tag string by substring to choose its initial spinner
		// position.
		return context.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags();
	}
}
