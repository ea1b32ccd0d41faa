package com.calmenia.lubieducation.utils;

import java.io.Closeable;

/**
 * 安全关闭流、游标等
 */
public class IoUtils {

    public static void safeIoClose(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
