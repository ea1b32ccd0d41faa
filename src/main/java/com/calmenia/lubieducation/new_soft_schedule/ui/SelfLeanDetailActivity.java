/*
 * Shows the detail page of a schedule event on the shared schedule-detail base, with the middle
 * section hidden and only a resource fragment below. The event travels in the intent under
 * EXTRA_EVENT_KEY. New courseware items and activity results for request codes 10 and 3 are handed
 * to that fragment.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;

public class SelfLeanDetailActivity extends BaseScheduleDetailActivity {

    public static Intent getSelfLeanDetailIntent(Context context, Event event){
        Intent intent = new Intent(context, SelfLeanDetailActivity.class);
        intent.putExtra(EXTRA_EVENT_KEY, event);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        middleLayout.setVisibility(View.GONE);
        initFragment();
    }

    /**
     * Left empty, so classroom data delivered through the view interface is not shown on this
     * page.
     */
    @Override
    public void setEvent(ClassRoomlBean cEvent) {
    }


    @Override
    protected void addLatestData(CoursewareListBean.CoursewreBean coursewreBean) {
        // Relies on initFragment having added mScheduleResourceFragment to the container.
        mScheduleResourceFragment.addLatestData(coursewreBean);
    }

    private void initFragment() {
        // Added once from initViews. The commit runs asynchronously, not before this method
        // returns. A fragment restored with the activity is removed first, so it does not show
        // beneath the new one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_resource_container) != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(getSupportFragmentManager().findFragmentById(R.id.fl_resource_container)).commit();
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_resource_container, mScheduleResourceFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request codes other than 10 and 3 go to the base class. Those two codes go
        // only to the resource fragment, and the base handling is skipped for them.
        if(requestCode != 10 && requestCode != 3){
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        mScheduleResourceFragment.onActivityResult(requestCode, resultCode, data);
    }

}
