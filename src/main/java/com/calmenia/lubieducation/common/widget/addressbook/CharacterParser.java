/*
 * Provides a lazily created shared instance that turns Chinese text into one unbroken run of
 * pinyin, with the spaces between characters removed.
 */
package com.calmenia.lubieducation.common.widget.addressbook;

import com.calmenia.lubieducation.common.widget.jpinyin.PinyinHelper;

/**
 * 汉字转拼音，用于通讯录按首字母排序
 */
public class CharacterParser {

    private static CharacterParser instance;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) instance = new CharacterParser();
        return instance;
    }

    /** 整句的拼音（各字拼音相连） */
    public String getSelling(String chs) {
        // Null input yields an empty string instead of reaching PinyinHelper.
        if (chs == null) return "";
        return PinyinHelper.convertToPinyinString(chs).replace(" ", "");
    }
}
