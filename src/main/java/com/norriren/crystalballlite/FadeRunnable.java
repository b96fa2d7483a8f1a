/*
 * Steps MainActivity's answer fade every 50 ms and reposts itself on the activity's handler
 * without end. animState -1 fades out, +1 fades in, and 0 holds the alpha still.
 */
package com.norriren.crystalballlite;

import android.annotation.TargetApi;
import android.content.Context;

//used to animate the fading in/out of text
class FadeRunnable implements Runnable{
	private final MainActivity activity;
	FadeRunnable(Context context){
		activity=(MainActivity) context;
	}
	@Override
	@TargetApi(11)
	public void run() {
		activity.alpha+=activity.animState*0.125;
		// Eight steps of 0.125 take alpha from 1 to 0. The new answer is set while the text is
		// invisible, and then the fade back in starts.
		if (activity.animState==-1 && activity.alpha<0.125){
			activity.alpha=0.0f;
			activity.animState=1;
			activity.resultView.setText(activity.currentAnswer);
		}else if (activity.animState==1 && activity.alpha>0.875){
			activity.alpha=1.0f;
			activity.animState=0;
		}
		activity.resultView.setAlpha(activity.alpha);
		activity.handler.postDelayed(this, 50);
	}
}
