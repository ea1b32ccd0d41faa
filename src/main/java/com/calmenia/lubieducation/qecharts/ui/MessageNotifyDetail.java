/*
 * Shows one pushed system message passed in the intent under "details": its text and the first ten
 * characters of its send time. If the extra is missing, the labels are left unchanged.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.response.SystemePushMessage;
import com.calmenia.lubieducation.base.ui.BaseActivity;

public class MessageNotifyDetail extends BaseActivity implements View.OnClickListener{

    private TextView tv_titleName,quchart_notify_details_textview,quchart_notify_details_times;
    private ImageView img_back;
    private SystemePushMessage systemePushMessage;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qecharts_notify_details);
        initView();
        if(hasContainsKey("details")){
            systemePushMessage = (SystemePushMessage) getIntent().getSerializableExtra("details");
        }

        if(systemePushMessage!=null) {
            quchart_notify_details_textview.setText(systemePushMessage.getMessageContext());
            // Only the first ten characters of the send time are shown.
            quchart_notify_details_times.setText(systemePushMessage.getSendTime().substring(0,10));
        }
    }

    private void initView() {
        quchart_notify_details_textview=(TextView) findViewById(R.id.quchart_notify_details_textview);
        quchart_notify_details_times=(TextView) findViewById(R.id.quchart_notify_details_times);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName=(TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.message));
        img_back.setOnClickListener(this);
    }
    private boolean hasContainsKey(String key) {
        // Checks for null extras first, so an intent without extras reports the key as missing
        // instead of failing.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(key))
            return true;
        return false;
    }


    @Override public void onClick(View view) {
        int vId = view.getId();
        switch (vId){
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }
}
