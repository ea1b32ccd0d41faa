/*
 * Static helpers that put, read and remove string values by key in the ACache obtained for the
 * application context.
 */
package com.calmenia.lubieducation.utils;

import com.calmenia.lubieducation.global.BaseApplication;

/**
 * 字符串数据缓存存储
 */
public class CacheUtils {

    /**
     * 存储字符串缓存
     */
    public static void putStringCache(String key,String result) {
        // ACache.get is called on every use rather than its result being kept in a field.
        ACache mCache = ACache.get(BaseApplication.getContext());
        mCache.put(key, result);
    }
    /**
     * 获取字符串缓存
     */
    public static String getStringCache(String key) {
        ACache mCache = ACache.get(BaseApplication.getContext());
        return mCache.getAsString(key);
    }
    /**
     * 清除某个字符串缓存
     */
    public static void clesrStringCache(String key) {
        ACache mCache = ACache.get(BaseApplication.getContext());
        mCache.remove(key);
    }
}
