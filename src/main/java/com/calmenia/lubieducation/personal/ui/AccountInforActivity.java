/*
 * Account-security screen. It inflates its layout and sets the header title, then routes taps on
 * the back icon and the three row layouts through one onClick. That handler either closes the
 * current activity through the app's activity manager or opens the password, mobile-number or
 * email edit screen with no extras.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.utils.Tools;

/**
 * 账户安全
 *
 */
public class AccountInforActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;//图标返回键
    private RelativeLayout layout_update_pwd;//修改密码
    private RelativeLayout layout_update_moblienum;//修改手机号
    private RelativeLayout layout_update_emile;//修改邮箱
    private TextView tv_titleName; //头部标题


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_accoubt_infor);
        initview();
    }

    /**
     * Looks up the four clickable views and the title. It must run after setContentView in
     * onCreate, because findViewById searches the inflated layout and would otherwise return null.
     */
    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        layout_update_moblienum = (RelativeLayout) findViewById(R.id.layout_update_moblienum);
        layout_update_pwd = (RelativeLayout) findViewById(R.id.layout_update_pwd);
        layout_update_emile = (RelativeLayout) findViewById(R.id.layout_update_emile);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(R.string.personal_setinde_aq);

        // 注册点击事件
        img_back.setOnClickListener(this);
        layout_update_moblienum.setOnClickListener(this);
        layout_update_emile.setOnClickListener(this);
        layout_update_pwd.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id, and ids not listed do nothing. The password row
        // passes mContext rather than this as the launching context.
        switch (view.getId()) {
            case R.id.img_back:
                //返回键
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.layout_update_emile:
                //修改邮箱
                Tools.T_Intent.startActivity(this, UpdateEmileActivity.class, null);
                break;
            case R.id.layout_update_moblienum:
                //修改手机号
                Tools.T_Intent.startActivity(this, UpdateMobleNumActivity.class, null);
                break;
            case R.id.layout_update_pwd:
                //修改密码
                Tools.T_Intent.startActivity(mContext, UpdatePasswordActivity.class, null);
                break;
        }
    }
}
