/*
 * Extends the platform media controller with a white title line pinned to the top of its frame.
 * setTitle changes the text, and closeFullScreen hides the bar only when asked to.
 */
package com.calmenia.lubieducation.common.widget.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;

/**
 * 视频控制条：系统控制条加一行标题
 */
public class UniversalMediaController extends MediaController {

    private final TextView titleView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextColor(0xffffffff);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // The title row is added again after the superclass call, because MediaController replaces
        // its children when it gets an anchor, which drops the row added in the constructor.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** 退出全屏：收起控制条 */
    public void closeFullScreen(boolean stopRefresh) {
        // With false the call does nothing.
        if (stopRefresh) hide();
    }
}
