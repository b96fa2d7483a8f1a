/*
 * Holds shared helpers that each screen calls during creation to apply the saved "orient" and
 * "lang" values from the settings preferences. applyOrientation maps the stored index to a
 * requested orientation, but only on devices that report both orientations. applyLanguageTitle
 * forces a locale through setLocale and re-sets the title, and only below API 33.
 */
package com.norriren.crystalballlite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

class ActivityHelper{
	//handle the orientation option
	static void applyOrientation(Activity activity, SharedPreferences preferences){
		// Index 0 lets the device decide, 1 asks for portrait and 2 for landscape; any other value
		// leaves the orientation as it is. API 18+ respects the user's rotation lock, API 9–17
		// lets the sensor flip between the two forms, and below 9 the orientation is fixed.
		if (hasPortraitAndLandscape(activity))switch (preferences.getInt("orient", 0)){
		case 0:
			//Set orientation to 'Change with device setting'
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			break;
		case 1:
			//Set orientation to Portrait
			if (SdkVersion.sdkVersion >=9){
				if (SdkVersion.sdkVersion >=18) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
				else activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}else
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 2:
			//Set orientation to Landscape
			if (SdkVersion.sdkVersion >=9){
				if (SdkVersion.sdkVersion >=18) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
				else activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}else
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	static void applyLanguageTitle(Activity activity, SharedPreferences preferences, int titleResID){
		if (SdkVersion.sdkVersion<33){
			final int language=preferences.getInt("lang", -1);
			if (language==2){
				setLocale(activity, "es");
				if (titleResID!=-1)
					activity.setTitle(titleResID);
			}else if (language==1){
				setLocale(activity, "en");
				if (titleResID!=-1)activity.setTitle(titleResID);
			}else if (language==0){
				setLocale(activity, "");
				if (titleResID!=-1)
					activity.setTitle(titleResID);
				// Index 0 means "follow the system". After applying it, the value is reset to -1,
				// which matches none of these branches, so later launches leave the locale alone.
				preferences.edit().putInt("lang", -1).commit();
			}
		}
	}
	static void setLocale(Activity activity, String lang){
		if (SdkVersion.sdkVersion<33){
			final String systemLang=Locale.getDefault().getLanguage();
			Resources resources=activity.getResources();
			Configuration configuration=resources.getConfiguration();
			// The configuration is only touched when it differs. An empty lang means the system
			// language: with the system on "es" and the current locale "en", it switches back to
			// "es".
			if ((!lang.equals("")&&!configuration.locale.getLanguage().equals(lang)) 
					|| lang.equals("") && !configuration.locale.getLanguage().equals(systemLang)){
				Locale locale;
				if (lang.equals(""))locale=new Locale(systemLang);
				else locale=new Locale(lang);
				if (SdkVersion.sdkVersion >= 17) ApiCompat.setLocale(configuration, locale);
				else configuration.locale=locale;
				resources.updateConfiguration(configuration, resources.getDisplayMetrics());
			}
		}
	}
	static boolean hasPortraitAndLandscape(Activity activity){
		// Below API 13 the screen-feature flags are not checked, and both orientations are
		// assumed.
		return SdkVersion.sdkVersion <13 || (ApiCompat.hasFeature(activity.getPackageManager(), PackageManager.FEATURE_SCREEN_PORTRAIT) && ApiCompat.hasFeature(activity.getPackageManager(), PackageManager.FEATURE_SCREEN_LANDSCAPE));
	}
}
