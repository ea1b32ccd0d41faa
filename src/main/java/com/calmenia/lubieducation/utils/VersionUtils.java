/*
 * Reads the installed app's versionName through the PackageManager, using the Context from
 * BaseApplication, and returns an empty string when the package lookup throws
 * NameNotFoundException.
 */
package com.calmenia.lubieducation.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calmenia.lubieducation.global.BaseApplication;

/**
 * 当前应用版本名
 */
public class VersionUtils {

    public static String getVersion() {
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
