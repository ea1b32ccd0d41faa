package com.calmenia.lubieducation.utils;

import android.content.Context;

/**
 * 底部选项菜单，与 ActionSheetDialog 相同
 */
public class BottomDialog extends ActionSheetDialog {

    public BottomDialog(Context context) {
        super(context);
    }
}
