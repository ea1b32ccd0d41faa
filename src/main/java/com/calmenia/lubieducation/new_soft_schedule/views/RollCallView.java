package com.calmenia.lubieducation.new_soft_schedule.views;

import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivityHelpView;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseHintView;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * 开始点名 Activity 抽象接口
 */

public interface RollCallView extends MvpView,BaseHintView,BaseActivityHelpView {

    /**
     * 继续开启摇一摇监听
     */
    void reOpenShake();
}
