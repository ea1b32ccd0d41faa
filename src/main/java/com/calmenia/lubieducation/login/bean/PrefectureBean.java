/*
 * Serializable region entry carrying a single name that the class only reads, since it declares no
 * setter.
 */
package com.calmenia.lubieducation.login.bean;

import java.io.Serializable;

/**
 * 地区（assets json/prefectures.json 的一项）
 */
public class PrefectureBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String prefectureName;

    public String getPrefectureName() {
        return prefectureName;
    }
}
