package com.calmenia.lubieducation.new_soft_schedule.views;

import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.new_soft_schedule.adapter.SearchCourseAdapter;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivityHelpView;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseHintView;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * 课程搜索 Activity 试图接口
 */

public interface SeatchCourseView extends MvpView,BaseHintView,BaseActivityHelpView {

    /**
     * 获取输入框中的内容
     * @return
     */
    String getContent();

    /**
     * 搜索成功更新UI
     */
    void searchSuccessClearUi();

    /**
     * 绑定适配器
     * @param searchCourseAdapter
     */
    void onBindAdapter(SearchCourseAdapter searchCourseAdapter);

    /**
     * 刷新全部
     */
    void onFreashAllView();

    /**
     * 关闭刷新
     */
    void onCloseFreashView();

    /**
     * 刷新底部数据
     */
    void onFreashFootView();

    /**
     * 装配页面
     * @param pageBean
     */
    void setPageBean(PageBean pageBean);

    /**
     * 刷新数据过变化
     * @param firstItemIndex        起始位置
     * @param itemCount             刷新的长度
     */
    void onFreashViewForChanged(int firstItemIndex,int itemCount);
}
