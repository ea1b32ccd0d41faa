/*
 * Lets the user pick the weekdays an interval repeats on, using seven toggles indexed 0 for Sunday
 * through 6 for Saturday. Every toggle change recomputes whether any day is checked, and the
 * listener hears about it only when that answer changes, tracked in currentRepeatFlag.
 * setRepeatWeekList loads a saved selection, and getRepeatWeekList reads it back as seven Weekday
 * entries.
 */
package com.calmenia.lubieducation.new_soft_schedule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.bean.Weekday;

import java.util.ArrayList;
import java.util.List;

public class RepeatWeekView extends LinearLayout {
    private CheckedTextView[] mTvWeeks = new CheckedTextView[7];
    private OnRepeatListener mOnRepeatListener;
    /**
     * Last repeat state reported or loaded; callBackRepeat compares against it so that an
     * unchanged answer stays silent.
     */
    private boolean currentRepeatFlag = false;

    public RepeatWeekView(Context context) {
        this(context, null);
    }

    public RepeatWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepeatWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, so init finds the day toggles among its own
        // children.
        View view = inflate(context, R.layout.repeat_week_view, this);
        init(view);
    }

    private void init(View view) {
        mTvWeeks[0] = (CheckedTextView) view.findViewById(R.id.sun);
        mTvWeeks[1] = (CheckedTextView) view.findViewById(R.id.mon);
        mTvWeeks[2] = (CheckedTextView) view.findViewById(R.id.tue);
        mTvWeeks[3] = (CheckedTextView) view.findViewById(R.id.wed);
        mTvWeeks[4] = (CheckedTextView) view.findViewById(R.id.thu);
        mTvWeeks[5] = (CheckedTextView) view.findViewById(R.id.fri);
        mTvWeeks[6] = (CheckedTextView) view.findViewById(R.id.sat);
        setOnClickListener();
    }

    /**
     * 设置监听
     */
    private void setOnClickListener() {
        for (CheckedTextView mTvWeek : mTvWeeks) {
            mTvWeek.setOnCheckedChangeListener(new CheckedTextView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged() {
                    boolean flag = isRepeat();
                    callBackRepeat(flag);
                }
            });
        }
    }

    /**
     * 这个view是否选中了循环
     *
     * @return
     */
    public boolean isRepeat() {
        // True as soon as one day is checked; false only when all seven are clear.
        for (CheckedTextView mTvWeek : mTvWeeks) {
            if (mTvWeek.isCheck()) {
                return mTvWeek.isCheck();
            }
        }
        return false;
    }

    public void setOnRepeatListener(OnRepeatListener onRepeatListener) {
        this.mOnRepeatListener = onRepeatListener;
    }

    /**
     * 通知外界是否选中了循环
     *
     * @param flag true 重复 false 不重复
     */
    private void callBackRepeat(boolean flag) {
        // Checking Monday and then Friday notifies once, with true; clearing both notifies once
        // more, with false, when the last one is cleared.
        if (flag != currentRepeatFlag) {
            if (mOnRepeatListener != null) {
                mOnRepeatListener.onRepeatChange(flag);
            }
            currentRepeatFlag = flag;
        }
    }

    /**
     * 获取循环周几
     *
     * @return
     */
    public List<Weekday> getRepeatWeekList() {
        List<Weekday> weekList = new ArrayList<Weekday>();
        // Always seven entries in Sunday-to-Saturday order, each carrying its index and whether
        // that day is checked.
        for (int i = 0; i < 7; i++) {
            weekList.add(new Weekday(i, mTvWeeks[i].isCheck()));
        }
        return weekList;
    }

    /**
     * 初始化位置
     *
     * @param repeatWeeks
     */
    public void setRepeatWeekList(List<Weekday> repeatWeeks) {
        // The list is read by position, so it must hold at most seven entries; days beyond its end
        // keep their current state.
        for (int i = 0; i < repeatWeeks.size(); i++) {
            mTvWeeks[i].setCheck(repeatWeeks.get(i).isChecked);
        }
        // The flag is set here without calling the listener; MoreTimeView_New reads isRepeat after
        // loading instead.
        for (CheckedTextView mTvWeek : mTvWeeks) {
            if (mTvWeek.isCheck()) {
                currentRepeatFlag = true;
                break;
            }
        }
    }

    public interface OnRepeatListener {
        public void onRepeatChange(boolean repeatFlag);
    }


}
