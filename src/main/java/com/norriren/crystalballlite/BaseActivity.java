/*
 * Base for the main and about screens. Each time the window regains focus after the first, it
 * re-applies the saved orientation, and below API 33 it restarts the screen if the saved language
 * changed while another window was on top.
 */
package com.norriren.crystalballlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class BaseActivity extends Activity {
	private int savedLanguage;
	private boolean hasFocused=false;
	private SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs=getSharedPreferences("settings", MODE_PRIVATE);
		if (SdkVersion.sdkVersion<33){
			savedLanguage=prefs.getInt("lang", -1);
		}
		hasFocused=false;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// hasFocused skips the first focus after onCreate, so only a return from another window
		// triggers the check.
		if (this.hasFocused && hasFocus){
			if ((SdkVersion.sdkVersion<33) && savedLanguage!=prefs.getInt("lang", -1)){
				startActivity(new Intent(this, getClass()));
				finish();
			}
			ActivityHelper.applyOrientation(this, prefs);
		}
		this.hasFocused=true;
	}
	
}
