/*
 * Builds a Toast that borrows the view of a standard text Toast, so setText can later change the
 * message on the same instance, and all of them use the application context.
 */
package com.calmenia.lubieducation.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 可复用的文字提示（重复显示时只换文字）
 */
public class TipsToast extends Toast {

    public TipsToast(Context context) {
        super(context);
    }

    public static TipsToast makeText(Context context, String text, int duration) {
        TipsToast toast = new TipsToast(context.getApplicationContext());
        toast.setView(Toast.makeText(context.getApplicationContext(), text, duration).getView());
        toast.setDuration(duration);
        toast.setText(text);
        return toast;
    }
}
