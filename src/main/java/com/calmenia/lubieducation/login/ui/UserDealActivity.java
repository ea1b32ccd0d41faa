/*
 * Shows one of four agreement or rule pages in a WebView, chosen by the "type" extra "1" to "4".
 * initview sets the title and path from that type and must run before initData, which loads path.
 * An unrecognized or missing type leaves path empty, so initData skips loading and the WebView
 * stays blank. Inside the page, tel: links start a phone call, and other links load in the same
 * WebView.
 */
package com.calmenia.lubieducation.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;

/**
 * 用户协议/我的会员规则,等等
 * 
 */
public class UserDealActivity extends BaseActivity
{
    private WebView ac_protocol_web;

    private ImageView img_back;

    private TextView tv_titleName;

    /**
     * Starts empty; only one of the four known types replaces it with a URL from string resources.
     */
    private String path = "";

    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_user_deal);

        Bundle extras = getIntent().getExtras();
        // getExtras() is null when the intent carries no extras, so callers must always pass a
        // bundle with "type".
        mType = extras.getString("type");

        initview();
        initData();
    }

    // 显示内容
    private void initData()
    {
        // With an empty path nothing is configured or loaded.
        if (!TextUtils.isEmpty(path))
        {
            ac_protocol_web.getSettings().setJavaScriptEnabled(true);

            // LOAD_NO_CACHE fetches from the network each time, so the latest published text is
            // shown.
            ac_protocol_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 防止WebView缓存

            ac_protocol_web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            ac_protocol_web.loadUrl(path);
            ac_protocol_web.setWebViewClient(new WebViewClient()
            {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // trim() lets a link with leading spaces still be recognized as tel:.
                    if (url.trim().startsWith("tel:"))
                    {
                        // ACTION_CALL dials immediately instead of opening the dialer, which
                        // Android permits only when the app holds CALL_PHONE.
                        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                        startActivity(call);

                        return true;
                    }

                    // Loading the link here and returning true keeps navigation inside this
                    // WebView instead of handing it to a browser.
                    ac_protocol_web.loadUrl(url);
                    return true;
                }
            });

        }

    }

    // 初始化视图
    private void initview()
    {
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        // "1" and "2" are the values sent from the agreement dialog's two links; "3" and "4"
        // select further rule pages.
        if ("1".equals(mType))
        {
            tv_titleName.setText(getResources().getString(R.string.zhucexieyi));
            path = getResources().getString(R.string.html_protocol);
        }
        else if ("2".equals(mType))
        {
            tv_titleName.setText(getResources().getString(R.string.personrule));
            path = getResources().getString(R.string.person_protocol);
        }
        else if ("3".equals(mType))
        {
            tv_titleName.setText(getResources().getString(R.string.memberrule));
            path = getResources().getString(R.string.member_protocol);
        }
        else if ("4".equals(mType))
        {
            tv_titleName.setText(getResources().getString(R.string.proxyrule));
            path = getResources().getString(R.string.proxy_protocal);
        }

        img_back = (ImageView) findViewById(R.id.img_back);
        // Looked up here so initData can use it; initData runs after this method.
        ac_protocol_web = (WebView) findViewById(R.id.ac_protocol_web);

        img_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                AppActivityManager.getAppActivityManager().finishActivity();
            }
        });

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }
}
