/*
 * Shows the about layout as a dialog until the user accepts it. The "eula" flag in the settings
 * preferences stays false until OK is pressed, so closing the dialog any other way means the next
 * call to show displays it again. The inflated view repeats AboutActivity's version line and its
 * website fallback.
 */
package com.norriren.crystalballlite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class EulaDialog{
	private final String eulaKey="eula";
	private final Context context;
	private final SharedPreferences preferences;
	EulaDialog(Context context){
		this.context=context;
		preferences=context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
	void show(){
		if (!preferences.getBoolean(eulaKey, false)){
			LayoutInflater inflater=LayoutInflater.from(context);
			AlertDialog.Builder builder=new AlertDialog.Builder(context);
			View layout=inflater.inflate(R.layout.activity_about, null);
			final Button websiteButton=(Button)layout.findViewById(R.id.btnWebsite);
			final Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.websiteURL)));
			// Below API 11 the background becomes the inverse of the link text colour, so the text
			// stays readable; white text (255,255,255) gives a black background.
			if (Integer.parseInt(Build.VERSION.SDK) <11){
				int color=((TextView)layout.findViewById(R.id.txtWebsite)).getCurrentTextColor();
				layout.setBackgroundColor(Color.rgb(255-Color.red(color), 255-Color.green(color), 255-Color.blue(color)));
			}
			if (intent.resolveActivity(context.getPackageManager())==null){
				websiteButton.setVisibility(View.GONE);
				layout.findViewById(R.id.txtWebsite).setVisibility(View.VISIBLE);
			}else{
				websiteButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						context.startActivity(intent);
					}
				});
			}
			((TextView)layout.findViewById(R.id.txtVersion)).setText(context.getString(R.string.version, "1.4"));
			builder.setView(layout);
			builder.setTitle(context.getString(R.string.about));
			builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// commit writes synchronously, so the flag is stored before the dialog goes
					// away.
					preferences.edit().putBoolean(eulaKey, true).commit();
				}
			});
			builder.show();
		}
	}
}
