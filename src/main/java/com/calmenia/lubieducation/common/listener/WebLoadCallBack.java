/*
 * Called when a web page has finished loading, with that page's URL.
 */
package com.calmenia.lubieducation.common.listener;

/**
 * 网页加载完成
 */
public interface WebLoadCallBack {

    void onLoaded(String url);
}
