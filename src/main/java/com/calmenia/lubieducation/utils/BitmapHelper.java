/*
 * Lazily builds one shared BitmapUtils with double-checked locking; only the first caller's
 * Context is used, and later contexts are ignored.
 */
package com.calmenia.lubieducation.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelper {
    private static BitmapUtils mBitmapUtils;
    public static BitmapUtils getBitmapUtils(Context ctx) {
        if (mBitmapUtils == null) {
            synchronized (BitmapHelper.class) {
                if (mBitmapUtils == null) {
                    mBitmapUtils = new BitmapUtils(ctx);
                }
            }
        }
        return mBitmapUtils;
    }
}
