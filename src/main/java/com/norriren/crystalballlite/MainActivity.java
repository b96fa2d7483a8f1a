/*
 * Main screen that shows a random answer when the button is pressed or, where an accelerometer
 * exists, when ShakeListener reports a shake. On API 11+ showAnswer starts the FadeRunnable fade;
 * older versions set the text directly. The sensor objects are created once in onCreate and
 * registered only between onResume and onPause. Each resume re-reads the sensitivity, so changes
 * made in SettingsActivity take effect.
 */
package com.norriren.crystalballlite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

//this class is responsible for displaying the UI and listening for a shake event
public class MainActivity extends BaseActivity{
	private String[]answers;
	private boolean sensorAvailable;
	private Object sensorManager;
	private Object sensor;
	private Object shakeListener;
	private String sensitivity;
	private int language=-1;
	private final Random random=new Random();
	private SharedPreferences preferences;
	private Intent storeIntent;
	//animation variables
	int animState=0;
	float alpha=1.0f;
	final Handler handler = new Handler();
	TextView resultView;
	String currentAnswer="";
	/**
	 * From API 9 apply writes in the background; older platforms only have the synchronous commit.
	 */
	static void commit(SharedPreferences.Editor editor){
		if (SdkVersion.sdkVersion>8) ApiCompat.applyEditor(editor);
		else editor.commit();
	}
	void showAnswer(){
		if (SdkVersion.sdkVersion>=11){
			// nextInt(21) yields 0–20, so answers must hold at least 21 entries. On API 11+ only
			// the next answer is chosen here, and FadeRunnable shows it once the old text has
			// faded out.
			currentAnswer=answers[random.nextInt(21)];
			animState=-1;
		}else{
			resultView.setText(answers[random.nextInt(21)]);
			currentAnswer=resultView.getText().toString();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Language and orientation are set before super.onCreate and before answers is read, so
		// the string array comes from the chosen locale.
		preferences = getSharedPreferences("settings", MODE_PRIVATE);
		language=preferences.getInt("lang", -1);
		ActivityHelper.applyLanguageTitle(this, preferences, R.string.app_name);
		answers=getResources().getStringArray(R.array.answers);
		storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.storeLink)));
		ActivityHelper.applyOrientation(this, preferences);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		resultView=(TextView)findViewById(R.id.txtResult);
		if (SdkVersion.sdkVersion>=11) {
			handler.postDelayed(new FadeRunnable(this), 50);
		}
		findViewById(R.id.btnMain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAnswer();
			}
		});
		new EulaDialog(this).show();
		sensitivity=preferences.getString("sensitivity", "3");
		// The accelerometer feature flag exists only from API 8. API 5–7 therefore assume a sensor
		// is present, and anything below 5 is treated as having none.
		sensorAvailable= SdkVersion.sdkVersion >=5 && (SdkVersion.sdkVersion <8 || ApiCompat.hasFeature(getPackageManager(), PackageManager.FEATURE_SENSOR_ACCELEROMETER));
		if (!sensorAvailable)((TextView)findViewById(R.id.txtInstructions)).setText(getString(R.string.instructionsNoAccl));
		if (sensorAvailable){
			sensorManager= ApiCompat.getSensorService(this);
			sensor= ApiCompat.getDefaultSensor(sensorManager);
			shakeListener= ApiCompat.newShakeListener();
			// The sensitivity is stored as a string, with "3" as the default, matching the entries
			// of the sensitivity spinner in SettingsActivity.
			ApiCompat.setSensitivity(shakeListener, Integer.parseInt(sensitivity));
			ApiCompat.setShakeCallback(shakeListener, this);
		}
		if (SdkVersion.sdkVersion >=26){
			ApiCompat.fixActionBarFocus(this);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		if (SdkVersion.sdkVersion>=11) ApiCompat.showAsAction(menu.findItem(R.id.itmBuyFull));
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case R.id.itmSettings:
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		case R.id.itmAbout:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		case R.id.itmBuyFull:
			// If no app can open the store link, a short toast is shown, because startActivity
			// would throw ActivityNotFoundException.
			if (storeIntent.resolveActivity(getPackageManager())==null){
				Toast.makeText(this, getString(R.string.linkError), Toast.LENGTH_SHORT).show();
			}else startActivity(storeIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onPause(){
		if (sensorAvailable){
			ApiCompat.unregisterListener(sensorManager, shakeListener);
		}
		super.onPause();
	}
	@Override
	public void onResume(){
		super.onResume();
		// The value is re-read on every resume so that a level picked in SettingsActivity applies
		// on return.
		sensitivity = getSharedPreferences("settings", Context.MODE_PRIVATE).getString("sensitivity", "3");
		if (sensorAvailable) {
			ApiCompat.setSensitivity(shakeListener, Integer.parseInt(sensitivity));
			ApiCompat.registerListener(sensorManager, shakeListener, sensor);
		}
	}
	@Override
	public void onDestroy(){
		// FadeRunnable re-posts itself every 50 ms; removing it lets the closed activity go.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
