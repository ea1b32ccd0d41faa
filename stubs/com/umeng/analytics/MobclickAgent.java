// Stand-in for Umeng analytics (MobclickAgent): no analytics are collected or sent, every call does nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every call is empty here, whereas Umeng's agent records sessions, pages and sign-ins and uploads
 * them.
 */
public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void openActivityDurationTrack(boolean enable) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void onKillProcess(Context context) {
    }
}
