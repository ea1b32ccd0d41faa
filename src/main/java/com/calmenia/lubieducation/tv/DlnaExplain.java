package com.calmenia.lubieducation.tv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

/**
 * 投屏说明
 */
public class DlnaExplain extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(R.string.dlna_explain_text);
        setContentView(text);
    }
}
