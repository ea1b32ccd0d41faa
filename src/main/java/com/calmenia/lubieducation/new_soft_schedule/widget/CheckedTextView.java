/*
 * A TextView that flips between a checked and unchecked look on each click, then notifies one
 * optional listener. The click handler calls setCheck with the inverted flag before the callback,
 * so a listener reading isCheck sees the new state. Calling setCheck directly changes look and
 * flag without notifying anyone.
 */
package com.calmenia.lubieducation.new_soft_schedule.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

/**
 * 可切换选中状态的文本控件
 */

public class CheckedTextView extends TextView{

    private static final String NORMAL_TEXT_COLOR = "#333333";
    private static final String HINT_TEXT_COLOR = "#999999";                    //未选中 - 字体颜色
    private static final String CHECK_BACKGROUND_COLOR = "#338dff";             //选中 - 背景颜色
    private static final String NORMAL_BACKGROUND_COLOR = "#ffffff";            //未选中 - 背景颜色

    /**
     * Starts false, but no constructor calls setCheck, so the first look comes from layout
     * attributes until setCheck runs.
     */
    private boolean mIsChecked = false;                                         //选中状态
    private OnCheckedChangeListener mOnCheckedChangeListener;                   //监听回调

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public CheckedTextView(Context context) {
        this(context,null);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupOnClickListener();
    }

    /**
     * 配置点击事件
     */
    private void setupOnClickListener(){

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(!mIsChecked);
                callBackOnCheckedChanged();
            }
        });
    }

    /**
     * 回调接口
     */
    private void callBackOnCheckedChanged(){
        // With no listener set, a click still toggles the look and flag.
        if(mOnCheckedChangeListener!= null){
            mOnCheckedChangeListener.onCheckedChanged();
        }
    }

    /**
     * 设置选中状态
     * @param isChecked             是否选中
     */
    public void setCheck(boolean isChecked){

        if (isChecked){
            // Checked text uses the white normal background colour, giving white text on the blue
            // or ripple background.
            this.setTextColor(Color.parseColor(NORMAL_BACKGROUND_COLOR));
            // Ripple drawables need API 21, so older versions fall back to flat background
            // colours.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                this.setBackgroundResource(R.drawable.ripple_checked_state);
            }else{
                this.setBackgroundColor(Color.parseColor(CHECK_BACKGROUND_COLOR));
            }

        }else{
            this.setTextColor(Color.parseColor(HINT_TEXT_COLOR));
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                this.setBackgroundResource(R.drawable.ripple_nomal_state);
            }else{
                this.setBackgroundColor(Color.parseColor(NORMAL_BACKGROUND_COLOR));
            }
        }
        // The flag is stored after the look is applied; isCheck and the click toggle both read it.
        this.mIsChecked = isChecked;
    }

    /**
     * 获取选中状态
     * @return                      当前状态
     */
    public boolean isCheck(){
        return this.mIsChecked;
    }

    /**
     * 单击回调接口
     */
    public interface OnCheckedChangeListener{
        void onCheckedChanged();
    }
}
