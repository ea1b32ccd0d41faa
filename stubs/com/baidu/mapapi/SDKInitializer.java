// Stand-in for the Baidu Map SDK initializer: the stand-in map needs no native engine, so it only records the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
