/*
 * Fetches a StrategicAccountBean for the user when the page is created, shows its five values (two
 * account and code pairs and an address) in text views, and copies any one of them to the
 * clipboard when its paired button is tapped. The request goes out from onCreate under key 10049,
 * callBackSwitch fills the views from the reply, and copy puts the chosen text on the clipboard.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.calmenia.lubieducation.personal.bean.StrategicAccountBean;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class StrategicAccountActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_titleName;
    private ImageView img_back;

    private TextView tvAccount;
    private TextView tvAccountCode;
    private TextView tvBackHttp;
    private TextView tvBackAccount;
    private TextView tvBackAccountCode;

    private Button BtnAccount;
    private Button BtnAccountCode;
    private Button BtnBackHttp;
    private Button BtnBackAccount;
    private Button BtnBackAccountCode;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_strategic_account);
        // The request is sent before initview runs; callBackSwitch writes to the views, so they
        // must be looked up before the reply is handled.
        queryUserAccountAndPwd();

        initview();
    }

    private void initview() {
        img_back=(ImageView)findViewById(R.id.img_back);

        tv_titleName=(TextView)findViewById(R.id.tv_titleName);
        tv_titleName.setText("账号信息");

        tvAccount=(TextView)findViewById(R.id.tvAccount);
        tvAccountCode=(TextView)findViewById(R.id.tvAccountCode);
        tvBackAccount=(TextView)findViewById(R.id.tvBackAccount);
        tvBackAccountCode=(TextView)findViewById(R.id.tvBackAccountCode);
        tvBackHttp=(TextView)findViewById(R.id.tvBackHttp);

        BtnAccount=(Button)findViewById(R.id.BtnAccount);
        BtnAccountCode=(Button)findViewById(R.id.BtnAccountCode);
        BtnBackAccount=(Button)findViewById(R.id.BtnBackAccount);
        BtnBackAccountCode=(Button)findViewById(R.id.BtnBackAccountCode);
        BtnBackHttp=(Button)findViewById(R.id.BtnBackHttp);

        // Each button copies the text view it is paired with, and the back image closes the page
        // through the activity manager.
        img_back.setOnClickListener(this);
        BtnAccount.setOnClickListener(this);
        BtnAccountCode.setOnClickListener(this);
        BtnBackAccount.setOnClickListener(this);
        BtnBackAccountCode.setOnClickListener(this);
        BtnBackHttp.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Copies the text as it is shown at the moment of the tap.
        switch (v.getId()){
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.BtnAccount:
                copy(tvAccount.getText().toString());
                break;
            case R.id.BtnAccountCode:
                copy(tvAccountCode.getText().toString());
                break;
            case R.id.BtnBackAccount:
                copy(tvBackAccount.getText().toString());
                break;
            case R.id.BtnBackAccountCode:
                copy(tvBackAccountCode.getText().toString());
                break;
            case R.id.BtnBackHttp:
                copy(tvBackHttp.getText().toString());
                break;
        }

    }

    /**
     * 查询用户用户账号密码
     */
    public void queryUserAccountAndPwd(){
        // This URL is built on Constant.URL.LOGINPREFIX, not on the web-node prefix used by the
        // status requests; the only parameter is the user id and the reply is keyed 10049.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId",ThinkCooApp.mUserBean.getUserId());
        String url = Constant.URL.LOGINPREFIX+"yingzi-mobile2/my/queryUserAccountAndPwd.json";
        TypeToken type = new TypeToken<BaseResponse<StrategicAccountBean>>(){};
        RequestNetBean netBean = new RequestNetBean(this, url, params, 10049, true, 1, type, StrategicAccountActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> resp) {
        // The base class handles the reply first, and this method then acts only on key 10049.
        super.callBackSwitch(resp);
        int what = resp.getKey();
        int state = resp.getStatus();
        switch (what){
            case 10049:
                // Success with data fills all five views; any other status, or success without
                // data, shows the server's message.
                if(state==1&&resp.getData()!=null){
                    StrategicAccountBean bean=(StrategicAccountBean)resp.getData();
                    tvAccount.setText(bean.getAppaccount());
                    tvAccountCode.setText(bean.getApppwd());
                    tvBackAccount.setText(bean.getAccount());
                    tvBackAccountCode.setText(bean.getPwd());
                    tvBackHttp.setText(bean.getBackgroundAddr());
                }else{
                    Toast.makeText(this, resp.getMsg(), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's primary clip with the text under the label "simple text", then
        // confirms with a long toast.
        cmb.setPrimaryClip(ClipData.newPlainText("simple text", content));
        Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
    }
}
