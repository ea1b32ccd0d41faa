/*
 * Keeps a process-wide WORK flag and passes URLs through urlEncrypt unchanged; init takes no
 * action.
 */
package com.calmenia.lubieducation.common.encryption;

import android.app.Application;

/**
 * 接口地址处理。WORK 表示本进程已切换到正式环境地址。
 * urlEncrypt 不做编码或解码：地址原样返回（版本检测地址不在本工程中还原）。
 */
public class UrlDecodeUtil {

    public static boolean WORK = false;

    public static void init(Application application) {
    }

    public static String urlEncrypt(String url) {
        return url;
    }
}
