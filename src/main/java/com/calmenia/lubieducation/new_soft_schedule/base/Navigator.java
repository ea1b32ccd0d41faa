/*
 * Moves between schedule screens: each method asks the target activity's static factory for an
 * Intent and starts it from the given context. Most methods use startActivity, so any Context
 * works. Three use startActivityForResult and cast the context to a specific activity type, so
 * calling them from any other context throws ClassCastException. Their results come back to that
 * activity's onActivityResult with the request code shown. BaseActivity holds one instance per
 * activity.
 */
package com.calmenia.lubieducation.new_soft_schedule.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.ui.ActivityDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.AddEditScheduleActivity_New;
import com.calmenia.lubieducation.new_soft_schedule.ui.CourseDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.CreateClassActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.CreateGroupActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.DayViewForScheduleActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.ManualAddActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.MerbermanagerDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.NoticeActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.RockCallSingleResultActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.RollCallActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.ScoreAnalysisActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.SearchCourseActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.SelfLeanDetailActivity;
import com.calmenia.lubieducation.softschedule.ui.ClassListActivity;
import com.calmenia.lubieducation.softschedule.ui.ClassUserListActivity;

public class Navigator {

    public void navigateToDayViewActivity(Context context, Time time) {
        // Converts the Time to epoch milliseconds; false makes toMillis use the Time's own
        // daylight-saving field.
        long currentTime = time.toMillis(false);
        Intent intent = DayViewForScheduleActivity.getJumpIntent(context, currentTime);
        context.startActivity(intent);
    }

    public void navigateToMerbermanagerDetail(Context context, Event mEvent) {
        context.startActivity(MerbermanagerDetailActivity.getMerbermanagerDetailIntent(context, mEvent));
    }

    public void navigateToCourseDetail(Context context, Event mEvent) {
        context.startActivity(CourseDetailActivity.getCourseDetailIntent(context, mEvent));
    }


    public void navigateToSelfLeanDetail(Context context, Event mEvent) {
        context.startActivity(SelfLeanDetailActivity.getSelfLeanDetailIntent(context, mEvent));
    }

    public void navigateToActivityDetail(Context context, Event mEvent) {
        context.startActivity(ActivityDetailActivity.getActivityDetailIntent(context, mEvent));
    }

    public void navigateToNotice(Context context, Event mEvent) {
        context.startActivity(NoticeActivity.getNoticeIntent(context, mEvent));
    }

    public void navigateScoreAnalysis(Context context, Event mEvent) {
        context.startActivity(ScoreAnalysisActivity.getScoreAnalysisIntent(context, mEvent));
    }

    public void navigateToEditScheduleToAdd(Context context, long startTime, long endTime, boolean allDay) {

        // The start, end and all-day values go straight into the add-mode intent.
        Intent addIntent = AddEditScheduleActivity_New.getScheduleIntentWithAddMode(context, startTime, endTime, allDay);
        context.startActivity(addIntent);
    }

    public void navigateToEditScheduleToEdit(Context context, String scheduleId) {

        // Request code 12 is what the calling activity's onActivityResult receives; context must
        // be an Activity.
        Intent editIntent = AddEditScheduleActivity_New.getScheduleIntentWithEditMode(context, scheduleId);
        ((Activity) context).startActivityForResult(editIntent, 12);
    }


    public void navigateToCreateClass(Context context, Event mEvent, ClassGroup mClassGroup) {
        context.startActivity(CreateClassActivity.getCreateClassIntent(context, mEvent, mClassGroup));
    }

    public void navigateToCreateGroup(Context context, Event mEvent, ClassGroup classGroup) {

        // Works only when called from ClassListActivity, whose REQUEST_CREATE_GROUP_CODE tags the
        // result.
        Intent intent = CreateGroupActivity.getCreateGroupIntent(context, mEvent, classGroup);
        ((ClassListActivity) context).startActivityForResult(intent, ClassListActivity.REQUEST_CREATE_GROUP_CODE);

    }


    public void navigateToManualAdd(Context context, Event mEvent, String filePath) {


        // Context must be a ClassUserListActivity; filePath is forwarded with the event.
        Intent intent = ManualAddActivity.getManualAddIntent(context, mEvent, filePath);
        ((ClassUserListActivity) context).startActivityForResult(intent, ClassUserListActivity.REQUEST_MANUAL_ADD_CODE);


    }


    public void navigateToRockCall(Context context, Event mEvent) {
        // Starts the roll-call screen for the event; no result is expected.
        context.startActivity(RollCallActivity.getRollCallIntent(context, mEvent));

    }


    public void navigateToRockCallSingleReslut(Context context, String classId, String rollCallId) {
        // Unlike the Event-based methods, this one identifies the result screen by class id and
        // roll-call id strings.
        context.startActivity(RockCallSingleResultActivity.getRockCallSingle(context, classId, rollCallId));

    }

    public void navigateToSerchCourse(Context context) {
        // Needs no data, only a context to start from.
        context.startActivity(SearchCourseActivity.getSearchCourseIntent(context));
    }


}
