/*
 * Stacks a full-size WebView and a 3dp horizontal progress bar in one frame; the bar is added
 * second, so it is drawn over the page's top edge. The chrome client feeds load progress to the
 * bar, hides it once progress reaches 100 and shows it again on the next load below 100. The web
 * client keeps link navigation inside this WebView and reports each finished page address to the
 * registered callback.
 */
package com.calmenia.lubieducation.common.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calmenia.lubieducation.common.listener.WebLoadCallBack;

/**
 * 顶部带加载进度条的 WebView；页面在本控件内打开，加载完成时回调 WebLoadCallBack
 */
public class WebViewProgress extends FrameLayout {

    private final WebView webView;
    private final ProgressBar progressBar;
    private WebLoadCallBack loadCallBack;

    public WebViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address here and returning true keeps every followed link in this
                // view instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The callback is read at each finish, so one set later applies to pages that
                // finish after it. While it is null, finished pages are ignored.
                if (loadCallBack != null) loadCallBack.onLoaded(url);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void setLoadCallBack(WebLoadCallBack loadCallBack) {
        this.loadCallBack = loadCallBack;
    }
}
