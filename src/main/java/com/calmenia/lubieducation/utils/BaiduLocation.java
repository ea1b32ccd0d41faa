package com.calmenia.lubieducation.utils;

/**
 * 定位封装：与 Tools.T_Location 共用同一个定位客户端
 */
public class BaiduLocation {

    public void stopLocation() {
        Tools.T_Location.stopLocation();
    }
}
