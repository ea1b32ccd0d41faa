/*
 * An EditText with both standard constructors, so it can be created in code or inflated from XML.
 */
package com.calmenia.lubieducation.qecharts.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Message input of the chat screen.
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
