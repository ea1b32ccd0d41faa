/*
 * Empty activity: onCreate only calls super and sets no layout, and onClick ignores every click.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class CodeLoginActivity extends Activity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }
}
