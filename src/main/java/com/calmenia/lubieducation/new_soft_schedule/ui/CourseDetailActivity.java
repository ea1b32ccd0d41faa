/*
 * Shows a course's detail screen, in which one container holds two fragments: the resource
 * fragment inherited from the base activity and a homework fragment created here. currentTag
 * records which fragment is visible, and tapping a tab label swaps them with show/hide
 * transactions. On the homework tab the add button opens TaskPublishActivity for a result, and the
 * homework list is reloaded when it returns. The base's homework callbacks are forwarded to
 * mHomeWorkFragment, which initFragment creates, so they would throw NullPointerException if they
 * ran before initViews.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.fragment.ScheduleHomeWorkFragment;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;
import com.calmenia.lubieducation.softschedule.ui.TaskPublishActivity;
import com.calmenia.lubieducation.utils.Tools;

import java.util.List;

public class CourseDetailActivity extends BaseScheduleDetailActivity {
    private ScheduleHomeWorkFragment mHomeWorkFragment;
    /**
     * Each tag names a fragment in the fragment manager and also serves as the tab state: TAG_LEFT
     * is the resource fragment and TAG_RIGHT is the homework fragment.
     */
    private static final String TAG_LEFT = "tag_left",
                                TAG_RIGHT = "tag_right";
    /**
     * Starts on the resource tab, which matches initFragment showing the resource fragment first.
     */
    private String currentTag = TAG_LEFT;
    /**
     * Request code for TaskPublishActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_ADD_NEW_TASK = 16;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(){
        mTabLayout.setVisibility(View.VISIBLE);
        tvWechat.setText(R.string.score_analyse);
        mTvResource.setText(R.string.co_kejian);
        Drawable drawable = getResources().getDrawable(R.drawable.performance);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is sized
        // to its minimum width and height.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        tvWechat.setCompoundDrawables(null,drawable,null,null);
        initFragment();
    }

    public  static Intent getCourseDetailIntent(Context context,Event event){
        Intent intent  = new Intent(context,CourseDetailActivity.class);
        // The Event is stored under the base class's EXTRA_EVENT_KEY.
        intent.putExtra(EXTRA_EVENT_KEY,event);
        return intent;
    }

    @Override
    public void setEvent(ClassRoomlBean classRoomlBean) {

    }

    @Override
    public void setHomeWorkList(List<CoursewareListBean.CoursewreBean> data) {
        // A null list is ignored, so the fragment keeps the data it already shows.
        if (data == null) return;
        mHomeWorkFragment.refreshData(data);

    }

    @Override
    public void deleteHomeWorkSuccess() {
        mHomeWorkFragment.deleteHomeWorkSuccess();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The add button acts here only on the homework tab; on the resource tab it breaks out
            // and reaches super.onClick.
            case R.id.img_add_resource:
                if(currentTag == TAG_RIGHT){
                    addNewHomeWork();
                    return;
                }
                break;
            case R.id.tv_home_work:
                // Tapping the tab that is already active returns early, so no redundant
                // transaction or scroll happens.
                if (TAG_RIGHT.equals(currentTag)){
                    return;
                }
                currentTag = TAG_RIGHT;
                setSelectedColor(mTvHomeWork,mTvResource);
                showFragment();
                return;
            case R.id.tv_resource:
                if (TAG_LEFT.equals(currentTag)){
                    return;
                }
                currentTag = TAG_LEFT;
                setSelectedColor(mTvResource,mTvHomeWork);
                showFragment();
                return;
        }
        // Reached for ids not handled above, and for the add button while the resource tab is
        // showing.
        super.onClick(v);
    }

    private void addNewHomeWork() {
        Bundle bundle = new Bundle();
        // The course info from the base is passed to the publish screen as a Serializable under
        // "courseInfo".
        bundle.putSerializable("courseInfo",getCourseInfo());
        Tools.T_Intent.startActivityForResult(this,TaskPublishActivity.class,bundle,REQUEST_ADD_NEW_TASK);
    }

    private void initFragment() {
        // After the activity is recreated, the fragment manager restores fragments under these
        // tags, so they are removed first to keep two copies from stacking in the container.
        removeRestoredFragment(TAG_LEFT);
        removeRestoredFragment(TAG_RIGHT);
        // Built from the inherited mEvent; mScheduleResourceFragment must already exist before the
        // transaction below.
        mHomeWorkFragment = ScheduleHomeWorkFragment.newInstance(mEvent.getScheduleId(),mEvent.getScheduleType(),mEvent);
        // Both fragments stay added to the same container and are only shown or hidden, so
        // switching tabs keeps each fragment's state.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_resource_container,mHomeWorkFragment,TAG_RIGHT)
                .add(R.id.fl_resource_container,mScheduleResourceFragment,TAG_LEFT)
                .show(mScheduleResourceFragment)
                .hide(mHomeWorkFragment)
                .commit();
    }

    private void removeRestoredFragment(String tag) {
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(getSupportFragmentManager().findFragmentByTag(tag))
                    .commit();
        }
    }

    @Override
    protected void addLatestData(CoursewareListBean.CoursewreBean bean) {
        mScheduleResourceFragment.addLatestData(bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes 10 and 3 belong to the resource fragment
        if(requestCode == 10 || requestCode == 3){
            mScheduleResourceFragment.onActivityResult(requestCode,resultCode,data);
            return;
        }else if(requestCode == REQUEST_ADD_NEW_TASK){
            // The list is reloaded whatever resultCode the publish screen returned.
            getScheduleDetailPresenter().loadHomeWorkList(mEvent.getScheduleId(),"1","1000");
            return;
        }
        // Request codes not claimed above go to the base implementation.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first view gets the highlight colour and the second gets the normal text colour.
     */
    private void setSelectedColor(TextView tv,TextView anotherTV){
        tv.setTextColor(getResources().getColor(R.color.blue_title));
        anotherTV.setTextColor(getResources().getColor(R.color.text_2));
    }

    private void showFragment() {
        // An empty tag falls back to the resource tab.
        if (TextUtils.isEmpty(currentTag)) {
            currentTag = TAG_LEFT;
        }
        switch (currentTag) {
            case TAG_LEFT:
                getSupportFragmentManager()
                        .beginTransaction()
                        .show(mScheduleResourceFragment)
                        .hide(mHomeWorkFragment)
                        .commit();
                break;
            case TAG_RIGHT:
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(mScheduleResourceFragment)
                        .show(mHomeWorkFragment)
                        .commit();
                break;
            default:
                break;
        }
        // The scroll position is reset after each tab switch.
        scrollToTop();
    }
}
