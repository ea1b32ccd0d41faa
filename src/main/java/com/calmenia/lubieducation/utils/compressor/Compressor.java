/*
 * Keeps one lazily created Compressor, built by double-checked locking on a volatile field. Only
 * the first getDefault call's Context reaches the constructor, which does not store it.
 */
package com.calmenia.lubieducation.utils.compressor;

import android.content.Context;

/**
 * 图片压缩器：启动时取得并交给 ThinkCooApp，代码中没有压缩调用
 */
public class Compressor {

    private static volatile Compressor INSTANCE;

    private Compressor(Context context) {
    }

    public static Compressor getDefault(Context context) {
        if (INSTANCE == null) {
            synchronized (Compressor.class) {
                if (INSTANCE == null) INSTANCE = new Compressor(context);
            }
        }
        return INSTANCE;
    }
}
