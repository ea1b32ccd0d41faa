/*
 * Serializable home-page trade entry holding one picture path, which the class only exposes
 * through its getter.
 */
package com.calmenia.lubieducation.home.bean;

import java.io.Serializable;

/**
 * 首页交易条目
 */
public class HomeTradeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String picPath;

    public String getPicPath() {
        return picPath;
    }
}
