/*
 * Binds three spinners to the settings preferences: orientation (the "orient" index), shake
 * sensitivity (the "sensitivity" string) and language. Each selection is written at once.
 * Orientation is re-applied in place. Below API 33 a language change stores "lang" and restarts
 * this screen; on 33+ it goes to LocaleManager instead. Spinners for features the device lacks are
 * hidden, but their stored values are kept.
 */
package com.norriren.crystalballlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

//User Options
public class SettingsActivity extends Activity {
	private int sensitivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final SharedPreferences preferences=getSharedPreferences("settings", MODE_PRIVATE);
		final SharedPreferences.Editor preferencesEditor=preferences.edit();
		ActivityHelper.applyLanguageTitle(this, preferences, R.string.settings);
		final int orient=preferences.getInt("orient", 0);
		ActivityHelper.applyOrientation(this, preferences);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		TextView orientLabel=(TextView)findViewById(R.id.txtOrient);
		if (SdkVersion.sdkVersion >=17){
			ApiCompat.setLabelFor(orientLabel, R.id.spnOrient);
			ApiCompat.setLabelFor(findViewById(R.id.txtSensitivity), R.id.spnSensitivity);
		}
		final Spinner orientation=(Spinner)findViewById(R.id.spnOrient);
		//check for SDK versions when these things are / were supported
		if (SdkVersion.sdkVersion <4 || !ActivityHelper.hasPortraitAndLandscape(this) || (SdkVersion.sdkVersion >=8 && !ApiCompat.hasFeature(getPackageManager(), PackageManager.FEATURE_SENSOR_ACCELEROMETER))){
			//Orientation control is unavailable, so hide the spinner
			orientation.setVisibility(View.GONE);
			orientLabel.setVisibility(View.GONE);
		}
		orientation.setSelection(orient);
		orientation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onNothingSelected(AdapterView<?> parent) {}
			// The first layout also fires this with the restored position, which writes the stored
			// value back unchanged.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				preferencesEditor.putInt("orient", orientation.getSelectedItemPosition());
				MainActivity.commit(preferencesEditor);
				ActivityHelper.applyOrientation(SettingsActivity.this, preferences);
			}
		});
		final Spinner sense=(Spinner)findViewById(R.id.spnSensitivity);
		if (SdkVersion.sdkVersion <4 || (SdkVersion.sdkVersion >=8 && !ApiCompat.hasFeature(getPackageManager(), PackageManager.FEATURE_SENSOR_ACCELEROMETER))){
			//this phone doesn't support accelerometers anyway.
			findViewById(R.id.txtSensitivity).setVisibility(View.GONE);
			sense.setVisibility(View.GONE);
		}
		// Before the saved value is applied, this reads the spinner's current entry, and then the
		// position matching the saved string, default "3", is selected.
		sensitivity=Integer.parseInt(sense.getSelectedItem().toString());
		sense.setSelection(((ArrayAdapter<CharSequence>)sense.getAdapter()).getPosition(preferences.getString("sensitivity", "3")));
		sense.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onNothingSelected(AdapterView<?> parent) {}
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				sensitivity=Integer.parseInt(sense.getSelectedItem().toString());
				preferencesEditor.putString("sensitivity", Integer.toString(sensitivity));
				MainActivity.commit(preferencesEditor);
			}
		});
		final Spinner language=(Spinner)findViewById(R.id.spnLang);
		final int selectedLang;
		// On 33+ the app-level locale tags set the initial position: a tag string containing "es"
		// gives 2, otherwise one containing "en" gives 1, and anything else gives 0 for the system
		// language.
		if (SdkVersion.sdkVersion >= Build.VERSION_CODES.TIRAMISU){
			String tags=ApiCompat.getAppLanguageTags(this).toLowerCase();
			if (tags.contains("es")){
				language.setSelection(2);
				selectedLang=2;
			}else if (tags.contains("en")){
				language.setSelection(1);
				selectedLang=1;
			}else{
				language.setSelection(0);
				selectedLang=0;
			}
		}else{
			int savedLang=preferences.getInt("lang", -1);
			// -1 is the value for "never set", and ActivityHelper also writes it back after
			// applying the system choice; both map to position 0.
			if (savedLang==-1)savedLang=0;
			language.setSelection(savedLang);
			selectedLang=savedLang;
		}
		language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onNothingSelected(AdapterView<?> parent) {}
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Comparing against selectedLang ignores the callback fired for the initial
				// selection; without it, below API 33 each restart would store the value and
				// restart again.
				if (selectedLang!=position){
					if (SdkVersion.sdkVersion >= Build.VERSION_CODES.TIRAMISU){
						ApiCompat.setAppLanguage(SettingsActivity.this, position);
					}else{
						preferencesEditor.putInt("lang", position);
						if (SdkVersion.sdkVersion >8) ApiCompat.applyEditor(preferencesEditor);
						else preferencesEditor.commit();
						// Recreating the screen lets applyLanguageTitle load the new locale before
						// inflation. MainActivity picks up the change through BaseActivity when it
						// regains focus.
						startActivity(new Intent(SettingsActivity.this, SettingsActivity.class));
						finish();
					}
				}
			}
		});
		if (SdkVersion.sdkVersion >=26){
			ApiCompat.fixActionBarFocus(this);
		}
	}
}
