/*
 * Lets the user type or scan a recommender number and submit it as their inviter. onClick
 * validates the typed text and calls updateInvitationCode. On success, that request's key-426
 * reply closes the screen with result code 10. The scan button starts CaptureActivity with request
 * code 6, and onActivityResult fills the input from the scanned text.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.softschedule.ui.CaptureActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * 项目名称：lubieducation
 * 类描述：填写创业者ID 号
 */

public class EntrepreneurActivity extends BaseFragmentActivity implements View.OnClickListener{

    private Button agBtn;
    private EditText ac_input_edit_id;
    private Button cancelBtn;
    private Button okBtn;
    private TextView tv_titleName;
    /**
     * Trimmed input read when OK is pressed.
     */
    private String  recommenderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_entrepreneur);
        initStatusBar(android.R.color.transparent);
        initview();
    }

    private void initview() {
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(R.string.title_recommender);
        findViewById(R.id.img_back).setOnClickListener(this);
        agBtn = (Button) findViewById(R.id.agBtn);
        ac_input_edit_id = (EditText) findViewById(R.id.ac_input_edit_id);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        okBtn = (Button) findViewById(R.id.okBtn);
        agBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.agBtn:
                // 扫描二维码
                Bundle bundle = new Bundle();
                // Tells CaptureActivity which screen asked; request code 6 is matched in
                // onActivityResult.
                bundle.putString("flageActivity", "EntrepreneurActivity");
                Tools.T_Intent.startActivityForResult(this,
                        CaptureActivity.class, bundle, 6);
                break;
            case R.id.cancelBtn:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.okBtn:
                recommenderId = ac_input_edit_id.getText().toString().trim();
                if (!TextUtils.isEmpty(recommenderId)){
                    // At most six characters are accepted, and the number must be above 100000;
                    // non-numeric text parses to 0 and is rejected. For example, "100123" is
                    // accepted, while "100000" or "abc" shows the error toast.
                    if (recommenderId.length()>6){
                        WidgetTools.WT_Toast.showToast(EntrepreneurActivity.this,getString(R.string.error_recommender),Toast.LENGTH_LONG);
                    }else{
                        int inviter_userId;
                        try {
                            inviter_userId = Integer.valueOf(recommenderId);
                        } catch (NumberFormatException e) {
                            inviter_userId = 0;
                        }
                        if(inviter_userId>100000){
                            // Sends the number minus 100000 as a string, so "100123" becomes "123"
                            // in useInvitationCodeUserId.
                            updateInvitationCode(inviter_userId-100000+"");
                        }else{
                            WidgetTools.WT_Toast.showToast(EntrepreneurActivity.this,getString(R.string.error_recommender),Toast.LENGTH_LONG);
                        }
                    }
                }else{
                    WidgetTools.WT_Toast.showToast(EntrepreneurActivity.this,getString(R.string.null_recommender),Toast.LENGTH_LONG);
                }
                break;
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }
    /**
     * 更新邀请码
     @param userId 邀请人的用户ID
     */
    private void updateInvitationCode(String userId){
        // The address is a fixed prefix constant plus a path, not a lookup in the web-node map.
        String urlString = Constant.URL.LOGINPREFIX
                + "yingzi-mobile2/my/updateInvitationCode.json";
        LinkedHashMap<String, String> prams = new LinkedHashMap<String, String>();
        prams.put("userId", ThinkCooApp.mUserBean.getUserId());
        prams.put("useInvitationCodeUserId", userId);
        TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
        };
        RequestNetBean<BaseResponse> requestbean = new RequestNetBean<BaseResponse>(
                this, urlString, prams, 426,
                true, 1, type,
                EntrepreneurActivity.class);
        ThinkCooApp.getInstance().get(requestbean);
    }
    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        // The base class sees the reply first, then key 426 is handled here.
        super.callBackSwitch(baseResponse);
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();
        switch (key){
            case 426:
                if(1==status){
                    // Result code 10 tells the caller the inviter was saved before the screen
                    // closes through the activity manager.
                    setResult(10, new Intent());
                    AppActivityManager.getAppActivityManager()
                            .finishActivity();
                }else{
                    WidgetTools.WT_Toast.showToast(EntrepreneurActivity.this,baseResponse.getMsg(),Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6: // 二维码请求回来
                // Only result code 8 with data counts as a scan; anything else leaves the input
                // unchanged.
                if (resultCode == 8 && data != null) {
                    String resultStr = data.getStringExtra("resultStr");
                    // The raw scan text is shown first and stays there when it contains no "#".
                    ac_input_edit_id.setText(resultStr);
                    if (!TextUtils.isEmpty(resultStr)&&resultStr.contains("#")) {
                        String[] recommenderIds = resultStr.split("#");
                        String id = "";
                        // With three or more "#"-separated parts, the second part with "1" put in
                        // front becomes the id, so "x#23456#y" gives "123456". With fewer parts
                        // the field is cleared and stays editable.
                        if (recommenderIds.length > 2) {
                            id = "1"+recommenderIds[1];
                        }
                        ac_input_edit_id.setText(id);
                        // The field is locked when a code was read, so it is submitted as read.
                        ac_input_edit_id.setEnabled(TextUtils.isEmpty(id));
                    }
                }
                break;
        }
    }
}
