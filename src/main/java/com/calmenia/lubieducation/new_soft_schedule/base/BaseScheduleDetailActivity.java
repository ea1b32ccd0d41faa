/*
 * Shows one schedule event passed in the launching intent and serves as the base for detail
 * screens that add their own parts through initViews and addLatestData. onCreate binds the layout,
 * reads the Event, asks ScheduleDetailPresenter for its times and then registers a receiver for
 * upload and public-resource broadcasts. The presenter answers through the BaseScheduleDetailView
 * callbacks, such as setEventTime, setResourceList and gotoRollCallResultPage. Taps on the rows
 * start roll call, score pages, class lists and notices, while the add icon offers camera,
 * gallery, local files or shared resources. isAddedOrEdited records that an edited schedule came
 * back, so leaving the screen then broadcasts a refresh action.
 */
package com.calmenia.lubieducation.new_soft_schedule.base;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pc.ioc.internet.FileUpEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.new_soft_schedule.bean.EventTime;
import com.calmenia.lubieducation.new_soft_schedule.bean.Schedule;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.EventTimeResponse;
import com.calmenia.lubieducation.new_soft_schedule.fragment.ScheduleResourceFragment;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.presenters.ScheduleDetailPresenter;
import com.calmenia.lubieducation.new_soft_schedule.views.BaseScheduleDetailView;
import com.calmenia.lubieducation.new_soft_schedule.widget.EventMenuPopupWindow;
import com.calmenia.lubieducation.qecharts.ui.GroupInformation;
import com.calmenia.lubieducation.qecharts.ui.GroupTransferor;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.softschedule.bean.ResourceUploadInfo;
import com.calmenia.lubieducation.softschedule.ui.ClassListActivity;
import com.calmenia.lubieducation.softschedule.ui.CoursewareUpLoadActivity;
import com.calmenia.lubieducation.softschedule.ui.GalleryActivity;
import com.calmenia.lubieducation.softschedule.ui.PubResourceSearchActivity;
import com.calmenia.lubieducation.softschedule.ui.ResultsInfoActivity;
import com.calmenia.lubieducation.technologicalcooperation.ui.CollectFileListActivity;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import com.calmenia.lubieducation.common.finals.Constant;

public abstract class BaseScheduleDetailActivity extends BaseActivity implements BaseScheduleDetailView {
    /**
     * Key under which the launching intent carries the Event; intentTO reuses it when passing the
     * event to the results page.
     */
    public static String EXTRA_EVENT_KEY = "extra_event_key";
    public Navigator mNavigator = new Navigator();
    /**
     * Used both as the camera permission request code and as the capture activity's request code,
     * so onRequestPermissionsResult and onActivityResult both see 10 on the camera path.
     */
    public final static int PHOTO_REQUEST_CAREMA = 10;
    public final static int EDIT_SCHEDULE_REQUEST_CODE = 12;
    private final static String RESOURCE_FRAGMENT_FLAG = "RESOURCE_FRAGMENT_FLAG";
    @Bind(R.id.tv_start)
    protected TextView tvStart;
    @Bind(R.id.tv_date)
    protected TextView tvDate;
    @Bind(R.id.tv_time)
    protected TextView tvTime;
    @Bind(R.id.tv_location)
    protected TextView location;
    @Bind(R.id.tv_teachername)
    protected TextView tvTeachername;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    protected TextView tvTitle;
    @Bind(R.id.iv_more)
    protected ImageView ivMore;
    @Bind(R.id.tv_member)
    protected TextView tvMember;
    @Bind(R.id.line_one)
    protected LinearLayout lineOne;
    @Bind(R.id.tv_call)
    protected TextView tvCall;
    @Bind(R.id.line_two)
    protected LinearLayout lineTwo;
    @Bind(R.id.tv_wechat)
    protected TextView tvWechat;
    @Bind(R.id.line_three)
    protected LinearLayout lineThree;
    @Bind(R.id.tv_notice)
    protected TextView tvNotice;
    @Bind(R.id.line_four)
    protected LinearLayout lineFour;
    @Bind(R.id.tv_activitytitle)
    protected TextView content;
    @Bind(R.id.location_layout)
    protected RelativeLayout locationLayout;
    @Bind(R.id.middle_layout)
    protected LinearLayout middleLayout;
    @Bind(R.id.fl_resource_container) protected FrameLayout mFlResourceContainer;
    /**
     * Created in bindView for this event's schedule. setResourceList and deleteResourceSuccess
     * forward to it, so it has to exist before the presenter answers.
     */
    protected ScheduleResourceFragment mScheduleResourceFragment;
    @Bind(R.id.img_add_resource) ImageView mImgAddResource;
    @Bind(R.id.img_show_uploading_resource) protected ImageView mImgShowUploadingResource;
    @Bind(R.id.tv_resource) protected TextView mTvResource;
    @Bind(R.id.tv_home_work) protected TextView mTvHomeWork;
    @Bind(R.id.tab_layout) protected LinearLayout mTabLayout;
    @Bind(R.id.scroll_view_detail_event) protected ScrollView mScrollView;
    @Bind(R.id.tv_resource_notice) protected TextView mResourceNotice;
    /**
     * Parsed from the intent in bindView; most handlers read it without a null check, so the
     * screen needs EXTRA_EVENT_KEY to be set.
     */
    protected Event mEvent;
    /**
     * Assigned in generatePresenter; bindView already calls it.
     */
    ScheduleDetailPresenter mScheduleDetailPresenter;
    protected EventMenuPopupWindow mPopupWindow;
    /**
     * Becomes true only when onActivityResult receives an updated schedule; the back icon and back
     * key then send the refresh broadcast.
     */
    private boolean isAddedOrEdited = false;
    private RefusedFileReceive refusedReceive;
    /**
     * Holds the id of the latest roll call started by the author; each start replaces it with a
     * new random one.
     */
    private String uuid;
    private CourseInfo mCourseInfo;
    /**
     * Set only when a camera capture starts with SD storage present; otherwise it keeps its
     * previous value.
     */
    public File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getAppActivityManager().addActivity(this);
        setContentView(R.layout.activity_sc_activity);
        // The order matters. The layout must be set before binding, and the views must be bound
        // before bindView writes to tvTitle and the icons. bindView must set mEvent and the
        // fragment before the subclass's initViews uses them, and the receiver is registered last.
        ButterKnife.bind(this);
        bindView();
        initViews();
        initBroadCast();
    }

    private void bindView() {
        // getParcelableExtra returns null when the extra is missing, and the isCreateAuthor call
        // below would then throw.
        mEvent = getIntent().getParcelableExtra(EXTRA_EVENT_KEY);
        mCourseInfo = CourseInfo.createV20Event(mEvent);
        tvTitle.setText(R.string.event_detail);
        // The add and uploading icons stay visible only for the event's author or for schedule
        // type 4. For example, a non-author viewing a type 4 event still sees both.
        if (!mEvent.isCreateAuthor() && 4 != mEvent.getScheduleType()) {
            mImgAddResource.setVisibility(View.GONE);
            mImgShowUploadingResource.setVisibility(View.GONE);
        }
        // The author gets the more menu with edit and delete, plus a different label on tvCall.
        // Everyone else gets the plain sign label and no menu.
        if (mEvent.isCreateAuthor()) {
            ivMore.setVisibility(View.VISIBLE);
            tvCall.setText(R.string.sc_look_sign);
            setPopupWindow(true);
        } else {
            ivMore.setVisibility(View.GONE);
            tvCall.setText(R.string.sc_sign);
        }
        // The answer comes back through setEventTime, which fills the text fields. This relies on
        // generatePresenter having already set mScheduleDetailPresenter.
        mScheduleDetailPresenter.queryEventTime(mEvent.getId());
        // The fragment is created here but not attached to any container by this method.
        mScheduleResourceFragment = ScheduleResourceFragment.newInstance(mEvent.getScheduleId(), mEvent.getScheduleType(), mEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so the uploading icon reflects uploads that started or
        // finished while another screen was open.
        changeUpLoadViewVisible(mEvent.getScheduleId());
    }

    private void setPopupWindow(boolean isOwner) {
        // Each call builds a new popup and replaces the previous one, so the last call decides
        // whether edit is offered.
        mPopupWindow = new EventMenuPopupWindow(this);
        mPopupWindow.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Delete needs a second confirmation in an action sheet. Only the red item calls
                // the presenter; cancelling does nothing.
                new ActionSheetDialog(BaseScheduleDetailActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(false)
                        .setTitle(getResources().getString(R.string.confirm_is_delete))
                        .addSheetItem(getResources().getString(R.string.confirm_delete), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mScheduleDetailPresenter.deletevent(mEvent);
                            }
                        }).show();
            }
        });
        LinearLayout reitLayout = mPopupWindow.getEditeLayout();
        // Edit passes the schedule id, not the event id, to the editor.
        if (isOwner) {
            reitLayout.setVisibility(View.VISIBLE);
            reitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    mNavigator.navigateToEditScheduleToEdit(BaseScheduleDetailActivity.this, mEvent.getScheduleId());
                }
            });
        } else {
            reitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected MvpPresenter generatePresenter() {
        mScheduleDetailPresenter = new ScheduleDetailPresenter();
        return mScheduleDetailPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initBroadCast; the null check covers an activity
        // destroyed before registration.
        if (null != refusedReceive) {
            unregisterReceiver(refusedReceive);
        }
        // Drops this screen from the manager wherever it stands, even when another screen is
        // current by now.
        AppActivityManager.getAllActivity().remove(this);
        // Resets the two static flags that a tap on line_one set to "1".
        GroupInformation.deleFrom = "0";
        GroupTransferor.transFrom = "0";
    }

    @Override
    public void setEventTime(EventTimeResponse ev) {
        // Keeps the event's title in step with the server's name, so later navigation passes the
        // fresh title.
        mEvent.setTitle(ev.getEventName());
        // Event type "2" appends a formatted suffix containing the event id to the name; other
        // types show the name alone.
        if ("2".equals(ev.getEventType())) {
            content.setText(ev.getEventName() + getResources().getString(R.string.ac_soft_course_name_num, ev.getEventId()));
        } else {
            content.setText(ev.getEventName());
        }
        // Both ends are reformatted by formateDateStr and joined with "~"; a date that fails to
        // parse is shown as received.
        tvDate.setText(formateDateStr(ev.getBeginDate()) + "~" + formateDateStr(ev.getEndDate()));
        // getIsAllDay must not be null here, because equals is called on it. A value of "1"
        // replaces the times with the all-day label.
        if ((ev.getIsAllDay()).equals("1")) {
            tvTime.setText("全天");
        } else {
            tvTime.setText(ev.getBeginTime() + "~" + ev.getEndTime());
        }
        // Falls back to the app name when the real name is empty, and adds the unit in brackets
        // when there is one, giving "Name(Unit)".
        String userName = getResources().getString(R.string.app_name);
        if (!TextUtils.isEmpty(ev.getRealName())) {
            userName = ev.getRealName();
        }
        if (!TextUtils.isEmpty(ev.getEventUnit())) {
            tvTeachername.setText(userName + "(" + ev.getEventUnit() + ")");
        } else {
            tvTeachername.setText(userName);
        }
        location.setText(ev.getEventPlace());
        // A system event shows the menu even to non-authors. The popup is rebuilt without edit and
        // replaces the one bindView made for an author.
        if ("1".equals(ev.getIsSystem())) {
            ivMore.setVisibility(View.VISIBLE);
            setPopupWindow(false);
        }
    }

    @Override
    public void setResourceList(final List<CoursewareListBean.CoursewreBean> resourceList) {
        // A null list leaves the fragment's current data as it is.
        if (null == resourceList) return;
        mScheduleResourceFragment.refreshData(resourceList);
    }

    @Override
    public void setHomeWorkList(List<CoursewareListBean.CoursewreBean> homeWorkList) {

    }

    @Override
    public void deleteResourceSuccess() {
        mScheduleResourceFragment.deleteResourceSuccess();
    }

    @Override
    public void deleteHomeWorkSuccess() {

    }

    private void initBroadCast() {
        refusedReceive = new RefusedFileReceive();
        // Listens for upload state changes and public-resource picks; RefusedFileReceive handles
        // both.
        IntentFilter filter = new IntentFilter("refresh_file_kejian");
        filter.addAction("pub_resource");
        // From Android 13, a receiver registered at runtime must declare whether it is exported.
        // Below that, only senders holding Constant.RECEIVER_PERMISSION can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refusedReceive, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refusedReceive, filter, Constant.RECEIVER_PERMISSION, null);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.line_one, R.id.line_three, R.id.line_four, R.id.line_two,
            R.id.img_add_resource, R.id.img_show_uploading_resource,R.id.tv_resource,R.id.tv_home_work})
    public void onClick(View v) {
        // Each bound clickable view lands here and is told apart by id; an id with no case does
        // nothing.
        switch (v.getId()) {
            case R.id.img_show_uploading_resource:
                openUploadingPage();
                break;
            case R.id.img_add_resource:
                showSheetDialog();
                break;
            case R.id.iv_back:
                // Sends the refresh action only after an edit came back, then finishes directly.
                if (isAddedOrEdited) sendBroadcast(new Intent("com.calmenia.lubieducation.action.refresh"));
                finish();
                break;
            case R.id.iv_more:
                // ivMore is visible only where setPopupWindow has already built mPopupWindow.
                mPopupWindow.showAsDropDown(ivMore);
                break;
            case R.id.line_one:
                Intent intent = new Intent(this, ClassListActivity.class);
                intent.putExtra("event", mEvent);
                startActivity(intent);
                // Marks the group screens as opened from here; onDestroy sets both flags back to
                // "0".
                GroupInformation.deleFrom = "1";
                GroupTransferor.transFrom = "1";
                break;
            case R.id.line_two:
                // Authors see the hint dialog unless they stored "1" before. The flag is kept per
                // user in SharedPreferences, and the default "0" means the hint is shown.
                if (mEvent.isCreateAuthor()) {
                    String isRockHintSave = getRockHintFromSp("softCourse_" + ThinkCooApp.getUserBean().getUserId(), "teacherRockHint");
                    if ("0".equals(isRockHintSave)) {
                        showDialogHint();
                    } else {
                        goToRockResult();
                    }
                } else {
                    goToRockResult();
                }
                break;
            case R.id.line_three:
                intentTO();
                break;
            case R.id.line_four:
                mNavigator.navigateToNotice(this, mEvent);
                break;
        }
    }

    private void showDialogHint() {
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.v_dialog_baseschedule, null);
        CheckBox cb_cbbox = (CheckBox) v.findViewById(R.id.cb_cbbox);
        TextView tv_no = (TextView) v.findViewById(R.id.baseSchedlue_dialog_no);
        TextView tv_yes = (TextView) v.findViewById(R.id.baseSchedlue_dialog_yes);
        cb_cbbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved as soon as the box changes, even if the user then taps no.
                saveRockHintForSp(isChecked);
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goToRockResult();
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    @NonNull
    private String getRockHintFromSp(String spNmae, String key) {
        SharedPreferences sp = getSharedPreferences(spNmae, MODE_PRIVATE);
        // A missing file or key gives "0", so a new user sees the hint.
        return sp.getString(key, "0");
    }

    private void saveRockHintForSp(boolean isSave) {
        SharedPreferences sp = getSharedPreferences("softCourse_" + ThinkCooApp.getUserBean().getUserId(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (isSave) {
            editor.putString("teacherRockHint", "1");
        } else {
            editor.putString("teacherRockHint", "0");
        }
        // commit writes synchronously, so the next read in onClick already sees the new value.
        editor.commit();
    }

    private void goToRockResult() {
        if (mEvent.isCreateAuthor()) {
            // The author starts a roll call with a fresh UUID, which is also kept in uuid. A
            // signer joins without one.
            mScheduleDetailPresenter.ownerShakeAndShake(mEvent, initUuid());
        } else {
            mScheduleDetailPresenter.signerShakeAndShake(mEvent);
        }
    }

    @Override
    public void gotoRollCallResultPage(String key) {
        // Opens the roll-call result for the key the presenter supplies, tied to this event's
        // schedule id.
        mNavigator.navigateToRockCallSingleReslut(this, key, mEvent.getScheduleId());
    }

    private String initUuid() {
        uuid = UUID.randomUUID().toString();
        return uuid;
    }

    private void intentTO() {
        // Authors go to the score analysis for the event. Everyone else gets the results page,
        // with the event under EXTRA_EVENT_KEY.
        if (mEvent.isCreateAuthor()) {
            mNavigator.navigateScoreAnalysis(BaseScheduleDetailActivity.this, mEvent);

        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_EVENT_KEY, mEvent);
            Tools.T_Intent.startActivity(BaseScheduleDetailActivity.this,
                    ResultsInfoActivity.class, bundle);
        }
    }

    public String formateDateStr(String date) {
        // Turns yyyy-MM-dd into the long form with year, month and day marks and no leading zeros,
        // so month 05 becomes 5. On ParseException the original string is returned unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat toSdf = new SimpleDateFormat("yyyy年M月d日");
        Date date1 = null;
        try {
            date1 = sdf.parse(date);
            String result = toSdf.format(date1);
            date = result;
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry updated_schedule are handled here, whatever the request code;
        // all others go to super.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("updated_schedule")) {
            isAddedOrEdited = true;
            Schedule updatedSchedule = data.getParcelableExtra("updated_schedule");
            boolean deleted = true;
            // Checks every event time of the returned schedule for this event's id, skipping null
            // ids. For example, ids [a, b] with this event being b keep deleted false and the page
            // open.
            for (int i = 0; i < updatedSchedule.getEventTimeList().size(); i++) {
                if (updatedSchedule.getEventTimeList().get(i).getId() != null &&
                        updatedSchedule.getEventTimeList().get(i).getId().equals(mEvent.getId())) {
                    deleted = false;
                }
            }
            // 当前事件已不在日程中时关闭页面
            if (deleted) AppActivityManager.getAppActivityManager().finishActivity();
            // Reloads the times even when the page is being closed.
            mScheduleDetailPresenter.queryEventTime(mEvent.getId());
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public synchronized void changeUpLoadViewVisible(String scheduleId) {
        try {
            // Asks the local upload records for this schedule with status "1". Any entry shows the
            // icon, and none makes it INVISIBLE, which keeps its space in the layout. A failure
            // only prints the trace and leaves the icon as it was.
            List<FilesBrowseBean> list = FileUpEntity.getFilesListFromDB(scheduleId, "1");
            if (null != list && list.size() > 0) {
                mImgShowUploadingResource.setVisibility(View.VISIBLE);
            } else {
                mImgShowUploadingResource.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                // Only the camera request is handled here. A granted permission goes straight on
                // to the capture, and a refusal shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enterSelect(0);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.deny_permission), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * 显示底部弹窗
     */
    protected void showSheetDialog() {
        // The first two items, camera and gallery, are offered for every schedule type.
        int scheduleType = mEvent.getScheduleType();
        ActionSheetDialog dialog = new ActionSheetDialog(BaseScheduleDetailActivity.this)
                .builder()
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.attach_take_pic), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // From API 23 the camera permission is requested at runtime, and the
                        // answer continues in onRequestPermissionsResult under
                        // PHOTO_REQUEST_CAREMA.
                        if (Build.VERSION.SDK_INT >= 23) {
                            int permission = ContextCompat.checkSelfPermission(BaseScheduleDetailActivity.this, Manifest.permission.CAMERA);
                            if (permission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(BaseScheduleDetailActivity.this, new String[]{Manifest.permission.CAMERA}, PHOTO_REQUEST_CAREMA);
                            } else {
                                enterSelect(0);
                            }
                        } else {
                            enterSelect(0);
                        }
                    }
                })
                .addSheetItem(getResources().getString(R.string.soft_courseware_pics), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        enterSelect(1);
                    }
                });

        // 类型4的课表不显示本地文件和共享资源
        if (4 != scheduleType) {
            dialog.addSheetItem(getResources().getString(R.string.soft_courseware_locals), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    enterSelect(2);
                }
            }).addSheetItem(getResources().getString(R.string.soft_courseware_shareResources), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    enterSelect(3);
                }
            });
        }

        dialog.show();
    }

    /**
     * 选择操作
     */
    private void enterSelect(int type) {
        // Every choice shares this bundle with the course info. Type 0 is the camera, 1 the
        // gallery with up to 5 pictures, 2 collected files and 3 public resource search.
        Bundle bundle = new Bundle();
        bundle.putString("froming", "CoursewareList");
        bundle.putSerializable("courseInfo", mCourseInfo);
        if (type == 0) {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (FileUtils.File_SD.isSDExist()) {
                String savePath = FileUtils.File_Public.getSaveFilePath(this, ".png");
                tempFile = new File(savePath);
                // 从文件中创建uri
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, "com.calmenia.lubieducation.provider", tempFile);
                } else {
                    uri = Uri.fromFile(tempFile);
                }
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            // Without storage, no EXTRA_OUTPUT is set and tempFile keeps its old value, but the
            // capture still starts.
            startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);
        } else if (type == 1) {
            bundle.putInt("max", 5);
            Tools.T_Intent.startActivity(BaseScheduleDetailActivity.this, GalleryActivity.class, bundle);
        } else if (type == 2) {
            bundle.putString("flagactivity", "CoursewareList");
            bundle.putString("title", "");
            bundle.putString("description", "");
            bundle.putString("choosenum", "1");
            bundle.putInt("mutilcount", 5);
            bundle.putInt("types", 1);
            Tools.T_Intent.startActivity(BaseScheduleDetailActivity.this, CollectFileListActivity.class, bundle);
        } else if (type == 3) {
            Tools.T_Intent.startActivity(BaseScheduleDetailActivity.this, PubResourceSearchActivity.class, bundle);
        }

    }

    private void openUploadingPage() {
        Bundle bundle = new Bundle();
        // Opens the list of uploads in progress for this course info.
        bundle.putSerializable("courseInfo", mCourseInfo);
        Tools.T_Intent.startActivity(BaseScheduleDetailActivity.this, CoursewareUpLoadActivity.class, bundle);
    }

    /**
     * Called once for each public resource received in the pub_resource broadcast, so a subclass
     * can add each item to its own list.
     */
    protected abstract void addLatestData(CoursewareListBean.CoursewreBean coursewrebean);

    public ScheduleDetailPresenter getScheduleDetailPresenter() {
        return mScheduleDetailPresenter;
    }

    public CourseInfo getCourseInfo() {
        return mCourseInfo;
    }

    public ScheduleResourceFragment getScheduleResourceFragment() {
        return mScheduleResourceFragment;
    }

    /**
     * Runs in onCreate after mEvent and mScheduleResourceFragment exist and before the receiver is
     * registered.
     */
    protected abstract void initViews();

    public class RefusedFileReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // refreshType "1" confirms a finished upload for this schedule, "2" shows the
            // uploading icon and "5" hides it. Other values, and intents without the extra, are
            // ignored.
            if ("refresh_file_kejian".equals(action)) {
                Bundle extras = intent.getExtras();
                if (null == extras) return;
                if (null != extras && !extras.containsKey("refreshType")) return;
                String type = extras.getString("refreshType");
                if ("1".equals(type)) {
                    mScheduleDetailPresenter.confirmUploadFile(mEvent.getScheduleId(), (FilesBrowseBean) extras.getSerializable("opBean"));
                } else if ("2".equals(type)) {
                    mImgShowUploadingResource.setVisibility(View.VISIBLE);
                } else if ("5".equals(type)) {
                    mImgShowUploadingResource.setVisibility(View.GONE);
                }
            } else if ("pub_resource".equals(action)) {
                // Each picked public resource becomes a list item marked as not stored locally.
                // fileSize must be a decimal number, since Long.parseLong throws otherwise.
                List<ResourceUploadInfo> uploadCourses = (List<ResourceUploadInfo>) intent.getExtras().getSerializable("courses");
                if (null != uploadCourses) {
                    for (ResourceUploadInfo ri : uploadCourses) {
                        CoursewareListBean.CoursewreBean coursewreBean = new CoursewareListBean.CoursewreBean();
                        coursewreBean.setFileId(ri.getFileId());
                        coursewreBean.setFileName(ri.getFileName());
                        coursewreBean.setSourseFileId(ri.getSourseFileId());
                        coursewreBean.setFileSource(ri.getFileSource());
                        coursewreBean.setDownloadPath(ri.getFilePath());
                        coursewreBean.setFileSize(FileUtils.File_Public.formatFileSize(Long.parseLong(ri.getFileSize())));
                        coursewreBean.setUploadTime(ri.getUploadTime());
                        coursewreBean.setNativeHave(false);
                        addLatestData(coursewreBean);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Like the back icon, the back key broadcasts a refresh only after an edit. It also calls
        // finishActivity on the manager before the default back handling.
        if (isAddedOrEdited) sendBroadcast(new Intent("com.calmenia.lubieducation.action.refresh"));
        AppActivityManager.getAppActivityManager().finishActivity();
        super.onBackPressed();
    }

    public void onRefreshScheduleView() {
        // Sends the same refresh action as the back paths, but without checking isAddedOrEdited.
        Intent intent = new Intent("com.calmenia.lubieducation.action.refresh");
        sendBroadcast(intent);
    }

    protected void scrollToTop() {
        // Posts the scroll to the UI thread, so it can be called from any thread; it scrolls
        // smoothly to the top.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int oldY = mScrollView.getScrollY();
                mScrollView.smoothScrollTo(0, 0);
            }
        });
    }
}
