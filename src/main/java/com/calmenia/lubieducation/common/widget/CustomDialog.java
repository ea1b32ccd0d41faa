/*
 * Extends ActionSheetDialog with builder2, which runs the inherited builder and returns this
 * subclass's type for chaining.
 */
package com.calmenia.lubieducation.common.widget;

import android.content.Context;

import com.calmenia.lubieducation.utils.ActionSheetDialog;

/**
 * 可带标题、可居中显示的选项菜单（同 ActionSheetDialog）
 */
public class CustomDialog extends ActionSheetDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog builder2() {
        builder();
        return this;
    }
}
