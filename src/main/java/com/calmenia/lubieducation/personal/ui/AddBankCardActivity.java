/*
 * Bank-card editing screen. On creation it sets the personal-refresh flag, wires the title bar,
 * and requests the user's saved card through the app's shared network client. Replies arrive
 * asynchronously in callBackSwitch, keyed by request code: 411 fills the form from the stored
 * card, and 412 reports the save result. Tapping the completion text first copies the trimmed
 * input text into bankName, cardCode and name, then validates them, and only then sends the update
 * request. A successful update closes the screen.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class AddBankCardActivity extends BaseActivity implements
        View.OnClickListener {
    //头部标题和按钮
    private ImageView img_back;
    private TextView tv_titleName;

    //银行卡姓名
    private EditText editName;
    //手机号码
    private EditText editPhoneNumber;
    //卡号
    private EditText editCardCode;
    //银行名称
    private EditText editBankName;
    //短信验证码
    private EditText  edit_testing_num;
    private Button  butt_testing_num;

    //保存成功按钮
    private TextView tv_titleComplete;


    /**
     * Last values read from the inputs or loaded from the server. getMyInforStr overwrites all
     * three on every click, so at tap time they reflect what is on screen.
     */
    private String bankName;//银行名称
    private String cardCode;//卡号
    private String name;//姓名
    private String verifyCode;//验证码


    /**
     * Card data from the 411 reply, kept only after a success status with non-null data.
     */
    private IdentityDataBean bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
        // Sets the app-wide isRefreshPersonal flag as soon as the screen opens, whether or not a
        // save later succeeds.
        ThinkCooApp.isRefreshPersonal = true;
        initView();
    }



    /**
     * 初始化View
     */
    public void initView() {
        // 返回按钮
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(R.string.title_addbankcard);
        img_back.setOnClickListener(this);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        tv_titleComplete.setVisibility(View.VISIBLE);

        editBankName = (EditText) findViewById(R.id.editBankName);
        editCardCode = (EditText) findViewById(R.id.editCardCode);
        editName = (EditText) findViewById(R.id.editName);
        editPhoneNumber = (EditText) findViewById(R.id.editPhoneNumber);
        edit_testing_num= (EditText) findViewById(R.id.edit_testing_num);
        butt_testing_num= (Button) findViewById(R.id.butt_obtain_testing_num);

        butt_testing_num.setOnClickListener(this);
        tv_titleComplete.setOnClickListener(this);

        // The lookup is sent only after every EditText is bound, because its reply writes into
        // editBankName, editCardCode and editName.
        queryBankCard();

    }

    /**
     * 查询银行卡
     */
    public void queryBankCard(){
        // Requests the stored card for the current user. The key 411 given to RequestNetBean is
        // the value callBackSwitch later switches on to recognise this reply.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = Constant.URL.LOGINPREFIX+"yingzi-mobile2/my/queryBankCardInfo.json";
        TypeToken type = new TypeToken<BaseResponse<IdentityDataBean>>() {};
        RequestNetBean requestNetBean = new RequestNetBean(AddBankCardActivity.this,url, params, 411,true,1,type, AddBankCardActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * 编辑银行卡信息
     */
    public void updateBankCard(){
        Gson gson = new Gson();
        // Sends userId and the three values captured by getMyInforStr under key 412, so
        // callBackSwitch routes the reply to the save branch.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("bankName", bankName);
        params.put("bankCardNumber", cardCode);
        params.put("fullName", name);

        String url = Constant.URL.LOGINPREFIX+"yingzi-mobile2/my/updateBackCardInfo.json";
        TypeToken type = new TypeToken<BaseResponse<BaseResponse>>() {};
        RequestNetBean requestNetBean = new RequestNetBean(AddBankCardActivity.this,url, params, 412,true,1,type, AddBankCardActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);

    }

    @Override
    public void onClick(View v) {
        // Refreshes bankName, cardCode and name from the inputs before the switch, so validation
        // sees what is typed now rather than what the server loaded.
        getMyInforStr();
        switch (v.getId()) {
            case R.id.img_back:
                exitActivity();
                break;
            // Checks run in the order bank name, card number, name. The first failure shows its
            // hint toast and returns, so a tap shows only one message. Tools.T_String.chenk is
            // also applied to the card number, and a false result shows the same error as an empty
            // field.
            case R.id.tv_titleComplete:

                //银行卡名称为空判断
                if (TextUtils.isEmpty(bankName)) {
                    Toast.makeText( AddBankCardActivity.this, getString(R.string.hint_bankname), Toast.LENGTH_SHORT).show();
                    return;
                }else if(TextUtils.isEmpty(cardCode) || !Tools.T_String.chenk(cardCode)){
                    Toast.makeText( AddBankCardActivity.this, getString(R.string.hint_cardcode_error), Toast.LENGTH_SHORT).show();
                    return;
                }else if(TextUtils.isEmpty(name)){
                    Toast.makeText( AddBankCardActivity.this, getString(R.string.hint_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(bankName) ||
                        TextUtils.isEmpty(cardCode) ||
                        !Tools.T_String.chenk(cardCode) ||
                        TextUtils.isEmpty(name)) {
                    // 如果有一个为空
                } else {
                    updateBankCard();
                }
                break;


        }
    }

    /**
     * 退出页面
     */
    private void exitActivity() {
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {

            case 411:
                //查询银行卡
                if (1== status) {
                    // A success status with null data is handled like a failure: the server
                    // message is toasted and the form is left as typed.
                    if (response.getData() == null) {
                        WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                        return;
                    }
                    bean = (IdentityDataBean) response.getData();
                    // Each field is filled only when the server value is non-empty, so a blank
                    // stored value leaves whatever the user already typed.
                    if (!TextUtils.isEmpty(bean.getBankName())) {
                        bankName = bean.getBankName();
                        editBankName.setText(bankName);
                    }
                    if (!TextUtils.isEmpty(bean.getBankCardNumber())) {
                        cardCode = bean.getBankCardNumber();
                        editCardCode.setText(cardCode);
                    }
                    if (!TextUtils.isEmpty(bean.getFullName())) {
                        name = bean.getFullName();
                        editName.setText(name);
                    }
                } else {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);

                }
                break;

            // On success the screen is finished first. The server message is toasted in both
            // cases, so a successful save still shows it.
            case 412:
                //编辑银行卡信息
                if (1 == status) {
                     /* 销毁页面 */
                    exitActivity();

                }
                WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                break;

        }
    }
    /**
     * 获取输入框内容
     *
     * @return
     */
    private String getMyInforStr() {
        // Returns bankName, cardCode and name joined with semicolons, so inputs " A ", "123" and
        // "B" give "A;123;B" after trimming. onClick relies only on the side effect of updating
        // the three fields, not on the returned string.
        bankName = editBankName.getText().toString().trim();
        cardCode = editCardCode.getText().toString().trim();
        name = editName.getText().toString().trim();
        StringBuilder sb = new StringBuilder();
        sb.append(bankName).append(";");
        sb.append(cardCode).append(";");
        sb.append(name);
        return sb.toString();
    }


}
