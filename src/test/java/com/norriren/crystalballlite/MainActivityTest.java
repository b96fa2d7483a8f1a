package com.norriren.crystalballlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest{
	static String text(android.app.Activity activity, int id){
		return ((TextView)activity.findViewById(id)).getText().toString();
	}
	@Test
	public void opensWithTitleAndInstructionsForTheDevice(){
		MainActivity plain=Robolectric.setupActivity(MainActivity.class);
		assertEquals(plain.getString(R.string.instructionsNoAccl), text(plain, R.id.txtInstructions));
		Launch.playPhone(true, true);
		MainActivity phone=Robolectric.setupActivity(MainActivity.class);
		assertEquals(phone.getString(R.string.app_name), phone.getTitle().toString());
		assertEquals(phone.getString(R.string.instructions), text(phone, R.id.txtInstructions));
	}
}
