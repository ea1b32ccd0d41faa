/*
 * Screen contract for a single roll-call result. It takes the student result looked up by uuid and
 * the list of class groups, and receives a member uuid through updateMerberStatus to refresh that
 * member's status.
 */
package com.calmenia.lubieducation.new_soft_schedule.views;

import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivityHelpView;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseHintView;
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.calmenia.lubieducation.new_soft_schedule.bean.RockSingleResByUuidResponse;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface RockCallSingleResultView extends MvpView, BaseHintView, BaseActivityHelpView {
    void setStudentList(RockSingleResByUuidResponse studentList);
    void updateMerberStatus(String uuid);
    void setClassList(List<ClassGroup> classList);
}
