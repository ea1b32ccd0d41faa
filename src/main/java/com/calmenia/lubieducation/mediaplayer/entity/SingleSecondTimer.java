/*
 * Creates an AbstractTimer whose interval is set to 1000.
 */
package com.calmenia.lubieducation.mediaplayer.entity;

import android.content.Context;

public class SingleSecondTimer extends AbstractTimer {

	public SingleSecondTimer(Context context) {	
		super(context);
		
		setTimeInterval(1000);
	}
	
	
}
