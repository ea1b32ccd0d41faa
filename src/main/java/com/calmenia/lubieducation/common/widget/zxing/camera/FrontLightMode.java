/*
 * Front light has three modes, and readPref ignores its preferences argument, passing null to
 * parse, so it always returns OFF.
 */
package com.calmenia.lubieducation.common.widget.zxing.camera;

import android.content.SharedPreferences;

@SuppressWarnings("UnusedDeclaration")
public enum FrontLightMode {

    ON,
    AUTO,
    OFF;

    public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
        return parse(null);
    }

    private static FrontLightMode parse(String modeString) {
        return modeString == null ? OFF : valueOf(modeString);
    }

}
