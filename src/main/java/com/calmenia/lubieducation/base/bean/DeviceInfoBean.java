/*
 * Holds one content view reference and, unlike the other beans, is not Serializable.
 */
package com.calmenia.lubieducation.base.bean;

import android.view.View;

/**
 * 设备界面信息：当前窗口的内容视图（用于取屏幕尺寸）
 */
public class DeviceInfoBean {

    private View contentView;

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
}
