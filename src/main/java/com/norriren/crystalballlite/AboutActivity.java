/*
 * Shows the about screen: the saved language, title and orientation from the "settings"
 * preferences are applied first, then the version line is filled and the website control is wired.
 * If no installed app can handle the website's VIEW intent, the button is hidden and a plain text
 * view holding the link is shown instead.
 */
package com.norriren.crystalballlite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Language and orientation are applied before the layout is inflated, so the strings in
		// activity_about come from the chosen locale.
		SharedPreferences prefs=getSharedPreferences("settings", Context.MODE_PRIVATE);
		ActivityHelper.applyLanguageTitle(this, prefs, R.string.about);
		ActivityHelper.applyOrientation(this, prefs);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView version=(TextView)findViewById(R.id.txtVersion);
		version.setText(getString(R.string.version, "1.4"));
		final Button websiteButton=(Button)findViewById(R.id.btnWebsite);
		final Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.websiteURL)));
		if (intent.resolveActivity(getPackageManager())==null){
			//If there is no browser installed, just put the link in a TextView
			websiteButton.setVisibility(View.GONE);
			findViewById(R.id.txtWebsite).setVisibility(View.VISIBLE);
		}else{
			websiteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(intent);
				}
			});
		}
		if (SdkVersion.sdkVersion>=26){
			/*keep the action bar from blocking touchscreen focus*/
			ApiCompat.fixActionBarFocus(this);
		}
	}
}
