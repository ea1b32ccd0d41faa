/*
 * In-memory string map backed by a SharedPreferences file. The first value written for a key is
 * persisted, and reads that miss memory fall back to the stored value, so values survive a
 * restart.
 */
package com.calmenia.lubieducation.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 原始数据存储，当首次保存，同时持久化
 *
 */
public class WebNodeMap extends HashMap<String,String> {
    SharedPreferences mSharedPreferences;

    private static final String KEY_WEB_NODE_MAP = "WEB_NODE_MAP";

    public WebNodeMap(Context context){
        this.mSharedPreferences = context.getSharedPreferences(KEY_WEB_NODE_MAP, Context.MODE_APPEND);
    }

    @Override
    public String put(String key, String value) {
        // A key already in preferences keeps its first value, and later puts change only the
        // in-memory map. commit writes synchronously.
        if (!this.mSharedPreferences.contains(key))
            this.mSharedPreferences.edit().putString(key, value).commit();
        return super.put(key, value);
    }

    @Override
    public String get(Object key) {
        String str = super.get(key);
        // An absent or empty value falls back to preferences, giving "" when neither has it. The
        // key must be a String.
        if (TextUtils.isEmpty(str))
            str = this.mSharedPreferences.getString((String)key, "");
        return str;
    }

    public int size() {
        // Counts the stored keys when memory is empty, e.g. 3 after a restart before any put.
        if (super.size() == 0)
            return this.mSharedPreferences.getAll().size();
        return super.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }
}
