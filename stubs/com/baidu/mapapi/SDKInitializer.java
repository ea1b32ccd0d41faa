// Stand-in for the Baidu Map SDK initializer: the stand-in map needs no native engine, so it does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
