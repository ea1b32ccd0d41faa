/*
 * Wraps an Android Dialog in a chained builder for a collaboration-settings prompt. The
 * constructor only keeps the context and the default display; builder() must be called next,
 * because it creates the dialog, looks up its views and sizes its window, and every other method
 * uses them. The setters change text and click handlers and return this for chaining, and show and
 * hide then display and dismiss the dialog. Clicking the protocol text opens WoResumeActivity and
 * hides the dialog.
 */
package com.calmenia.lubieducation.technologicalcooperation.servicesd;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.getjob.ui.WoResumeActivity;
import com.calmenia.lubieducation.utils.Tools;

import java.lang.reflect.Field;

/**
 * 对Dialog：协同设置 操作
 */
public class CollaborateSetDialog {
    /**
     * Null until builder() runs; calling any setter, show or hide first throws a
     * NullPointerException.
     */
    private Dialog dialog;
    private Context context;
    /**
     * Used only for sizing: the view's minimum width and the window width are both fractions of
     * its width.
     */
    private Display display;
    private LinearLayout lLayout_bg;
    private TextView tv_cancel, tv_sure, tv_protocol;
    private TextView content;
    private RelativeLayout checkLayout;


    public CollaborateSetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public CollaborateSetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.collaborate_dialog, null);

        // 设置对话框的宽度
        view.setMinimumWidth((int) (display.getWidth() * 0.95));

        // 创建Dialog并设置布局
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // With a 1080-pixel display the view asks for at least 1026 pixels (0.95), while the
        // window width set below is 756 pixels (0.7).
        dialog.setContentView(view);
        //获得dialog的widget控件
        initDialogWidget(view);
        //dialog上协议文字的点击事件
        initDialogCheckedEvent();
        // 定义Dialog布局和参数
        Window dialogWindow = dialog.getWindow();
        // With centre gravity, x and y are offsets from the centre, so the window sits 20 pixels
        // below it and is not shifted sideways.
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 20; // 新位置Y坐标

        lp.width = (int) (display.getWidth() * 0.7); // 宽度
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * 获得dialog的widget控件
     */
    private void initDialogWidget(View view) {
        // 获取自定义Dialog布局中的控件
        tv_cancel = (TextView) view.findViewById(R.id.setresource_cancel);
        // Each lookup returns null if the layout lacks that id, and the setter that uses the view
        // would then throw.
        tv_sure = (TextView) view.findViewById(R.id.setresource_sure);
        tv_protocol = (TextView) view.findViewById(R.id.item_protocol);
        checkLayout = (RelativeLayout) view.findViewById(R.id.setForResource);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.dialog_top);
        content = (TextView) view.findViewById(R.id.content);
    }

    //Open the resume page when the protocol text is clicked
    private void initDialogCheckedEvent() {
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                Tools.T_Intent.startActivity(context, WoResumeActivity.class, bundle);
                // Dialog.hide only makes the dialog invisible without dismissing it, unlike this
                // class's hide, which dismisses.
                dialog.hide();
            }
        });
    }


    /**
     * False stops the back key from closing the dialog.
     */
    public CollaborateSetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CollaborateSetDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // An empty or null text keeps the label from the layout, but the listener is always
        // installed and called on click, so it must be non-null.
        if (!TextUtils.isEmpty(text)) {
            tv_sure.setText(text);
        }
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }


    public CollaborateSetDialog setContent(String text) {
        content.setText(text);
        return this;
    }

    /**
     * Follows the same rules as setPositiveButton, applied to the cancel view.
     */
    public CollaborateSetDialog setNegativeButton(String text, final View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            tv_cancel.setText(text);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    //Do not hide dialog
    private void forbitAutoDismiss(boolean isForbit) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isForbit);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * Dismisses the dialog, so showing it again redisplays the same view and handlers.
     */
    public void hide() {
        dialog.dismiss();
    }

}
