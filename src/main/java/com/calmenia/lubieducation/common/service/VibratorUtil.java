package com.calmenia.lubieducation.common.service;

import android.content.Context;
import android.os.Vibrator;

/**
 * 振动
 */
public class VibratorUtil {
    /**
     * @param context
     * @param milliseconds 振动时间
     */
    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context .getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * @param context
     * @param pattern 停止 开启 停止 开启
     * @param isRepeat 是否循环
     */
    public static void Vibrate(Context context, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) context .getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 loops from the pattern's second element, the first on-duration, until
        // cancelled. An index of -1 plays the pattern once.
        vib.vibrate(pattern,isRepeat ? 1 : -1 );
    }
}
