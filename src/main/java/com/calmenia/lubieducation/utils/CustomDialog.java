package com.calmenia.lubieducation.utils;

import android.content.Context;

/**
 * 与 view.CustomDialog 为同一对话框（求职模块以此包名引用）
 */
public class CustomDialog extends com.calmenia.lubieducation.view.CustomDialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
