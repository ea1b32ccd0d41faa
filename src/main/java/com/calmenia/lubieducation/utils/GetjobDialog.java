package com.calmenia.lubieducation.utils;

import android.content.Context;

/**
 * 求职模块的底部选项菜单：同 ActionSheetDialog，颜色与回调类型可从本类导入
 */
public class GetjobDialog extends ActionSheetDialog {

    public GetjobDialog(Context context) {
        super(context);
    }

    @Override
    public GetjobDialog builder() {
        super.builder();
        return this;
    }

    @Override
    public GetjobDialog setCancelable(boolean cancel) {
        super.setCancelable(cancel);
        return this;
    }

    @Override
    public GetjobDialog setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public GetjobDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        super.addSheetItem(strItem, color == SheetItemColor.Red ? ActionSheetDialog.SheetItemColor.Red
                : ActionSheetDialog.SheetItemColor.Blue, listener);
        return this;
    }

    public interface OnSheetItemClickListener extends ActionSheetDialog.OnSheetItemClickListener {
    }

    public enum SheetItemColor {
        Blue, Red
    }
}
