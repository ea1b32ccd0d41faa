/*
 * Shows the activity_send_image_success layout and does nothing else.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.os.Bundle;

public class SendImageSuccessActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_image_success);
	}
}
