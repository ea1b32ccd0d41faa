/*
 * Screen contract for an event's notices. It shows the notice list and supplies the event and the
 * entered text. noticeSuccessClearUi is called after a notice succeeds, so the screen can reset
 * itself.
 */
package com.calmenia.lubieducation.new_soft_schedule.views;

import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivityHelpView;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseHintView;
import com.calmenia.lubieducation.new_soft_schedule.bean.EventNoticeEntity;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface NoticeView extends MvpView, BaseHintView, BaseActivityHelpView {
    void setNoticeList(List<EventNoticeEntity> list);
    Event getEvent();
    String getContent();
    void noticeSuccessClearUi();
}
