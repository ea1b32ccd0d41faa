package com.calmenia.lubieducation.utils;

import android.content.Context;

/**
 * 网络是否可用
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return Tools.T_Network.showNetworkState(context);
    }
}
