/*
 * Shows job-duty text in an editable field and sends the edited text back to the screen that
 * opened it. The "froming" extra decides whether a result is returned at all. The "flag" extra set
 * to "3" makes the screen read-only by hiding the done button and making the field unfocusable. On
 * done, the text goes back under the key "data" with result code 1, and then the screen is closed.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseActivity;

/**
 * 岗位职责
 */
public class JobDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;

    private TextView tv_titleName, tv_titleComplete;

    private String froming;

    private String job_zz;

    private EditText gwzz_edit;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_responsibilities);
        // The launching intent must carry extras, because getExtras() is used directly to read
        // both "froming" and "gw_zz".
        froming = this.getIntent().getExtras().getString("froming");
        job_zz = this.getIntent().getExtras().getString("gw_zz");
        // Read with getStringExtra, so a missing flag gives null and the screen stays editable.
        flag = this.getIntent().getStringExtra("flag");//值为3，不能编辑
        initView();

    }

    private void initView() {
        gwzz_edit = (EditText) findViewById(R.id.gw_work_duty_text);
        gwzz_edit.setText(job_zz);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleName.setText("岗位职责");
        img_back.setOnClickListener(this);
        tv_titleComplete.setOnClickListener(this);
        if ("3".equals(flag)) {
            tv_titleComplete.setVisibility(View.GONE);
            // Stops the field from taking input while still showing the passed-in text.
            gwzz_edit.setFocusable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tv_titleComplete:
                // Only these two froming values return a result. For any other value, tapping done
                // does nothing and the screen stays open.
                if ("FulltimeWorkState".equals(froming)) {
                    Intent intent_f = new Intent(JobDescriptionActivity.this, FulltimeWorkState.class);
                    Bundle budle = new Bundle();
                    budle.putString("data", gwzz_edit.getText().toString());
                    intent_f.putExtras(budle);
                    // Result code 1 with the "data" extra is what the calling screen receives in
                    // its result callback.
                    setResult(1, intent_f);
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else if ("ParttimeWorkState".equals(froming)) {
                    Intent intent_p = new Intent(JobDescriptionActivity.this, ParttimeWorkState.class);
                    Bundle budle_p = new Bundle();
                    budle_p.putString("data", gwzz_edit.getText().toString());
                    intent_p.putExtras(budle_p);
                    setResult(1, intent_p);
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
                break;
        }
    }
}
