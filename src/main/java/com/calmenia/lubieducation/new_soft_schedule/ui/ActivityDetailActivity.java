/*
 * Shows the details of one scheduled activity, which arrives as an Event in the launching intent,
 * and offers actions on it. onCreate binds the views, reads the Event and asks the
 * ActionDetailPresenter to load the activity by schedule id; the presenter answers through
 * setEvent, which fills the texts, the image carousel and the resource list and copies the server
 * data back into mEvent. Taps pass through onClick to the member list, chat or sign-in, notices, a
 * map and an upload menu, and enterSelect opens the matching screen for each upload choice. State
 * is shared through mEvent, mclassRoomBean and mResourceList; the chat/sign-in and map taps do
 * nothing until setEvent has stored mclassRoomBean. A receiver reacts to upload and download
 * broadcasts, and onDestroy unregisters it and resets the static flags set by the member row.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FileUpEntity;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.classroom.adapter.ClassResourceDetailAdapter;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.core.MyListView;
import com.calmenia.lubieducation.classroom.ui.PhotoAlbumActivity;
import com.calmenia.lubieducation.classroom.ui.RemotePDFActivity;
import com.calmenia.lubieducation.common.net.FileLoaderTools;
import com.calmenia.lubieducation.common.widget.CutsomGridView;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.common.widget.viewpagercycle.CycleViewPager;
import com.calmenia.lubieducation.home.ui.ViewFactory;
import com.calmenia.lubieducation.mall.core.MethodUtil;
import com.calmenia.lubieducation.mall.view.ObservableScrollView;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.Navigator;
import com.calmenia.lubieducation.new_soft_schedule.bean.EventTime;
import com.calmenia.lubieducation.new_soft_schedule.bean.Schedule;
import com.calmenia.lubieducation.new_soft_schedule.bean.ScheduleCreateUser;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.EventTimeResponse;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.presenters.ActionDetailPresenter;
import com.calmenia.lubieducation.new_soft_schedule.views.BaseScheduleDetailView;
import com.calmenia.lubieducation.new_soft_schedule.widget.EventMenuPopupWindow;
import com.calmenia.lubieducation.personal.adapter.GridViewAdapter;
import com.calmenia.lubieducation.qecharts.ui.BaiduMapActivity;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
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
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.DeviceInfoUtils;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import com.calmenia.lubieducation.common.finals.Constant;

/**
 * 活动详情界面
 */
public class ActivityDetailActivity extends BaseActivity implements BaseScheduleDetailView, ObservableScrollView.ScrollViewListener {
    /**
     * 编辑日程的请求码
     */
    public static final int EDIT_SCHEDULE_REQUEST_CODE = 12;
    /**
     * 启动相机的制定请求码
     */
    public static final int PHOTO_REQUEST_CAREMA = 10;
    /**
     * Intent extra key for the Event parcel; getActivityDetailIntent writes it and bindView reads
     * it.
     */
    public static String EXTRA_EVENT_KEY = "extra_event_key";
    private static final String RESOURCE_FRAGMENT_FLAG = "RESOURCE_FRAGMENT_FLAG";
    @Bind(R.id.imgBack)
    protected ImageView imgBack;
    /**
     * 主布局滚动控件ScrollView
     */
    @Bind(R.id.scrollView)
    protected ObservableScrollView mScrollView;
    @Bind(R.id.imgActionLogo)
    protected ImageView imgActionLogo;
    @Bind(R.id.tvTypePrice)
    protected TextView tvTypePrice;
    @Bind(R.id.tvPrice)
    protected TextView tvPrice;
    @Bind(R.id.tvActionTitle)
    protected TextView tvActionTitle;
    @Bind(R.id.tvTitle)
    protected TextView tvTitle;
    @Bind(R.id.tvPesonNum)
    protected TextView tvPesonNum;
    @Bind(R.id.tvTime)
    protected TextView tvTime;
    @Bind(R.id.tvAddress)
    protected TextView tvAddress;
    @Bind(R.id.imgMap)
    ImageView imgMap;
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
    @Bind(R.id.middle_layout)
    protected LinearLayout middleLayout;
    /**
     * 资源展示容器
     */
    @Bind(R.id.fl_resource_container)
    protected FrameLayout mFlResourceContainer;
    /**
     * 添加课件的按钮，用于弹出框选择相应方式添加课件
     */
    @Bind(R.id.img_add_resource)
    ImageView mImgAddResource;
    /**
     * 显示当前正在上传或者失败的课件、作业的界面
     */
    @Bind(R.id.img_show_uploading_resource)
    protected ImageView mImgShowUploadingResource;
    /**
     * 课件信息TextView
     */
    @Bind(R.id.tv_resource)
    protected TextView mTvResource;
    /**
     * 作业信息TextView
     */
    @Bind(R.id.tv_home_work)
    protected TextView mTvHomeWork;
    /**
     * 资源导航栏
     */
    @Bind(R.id.tab_layout)
    protected LinearLayout mTabLayout;
    /**
     * 资源提示信息TextView
     */
    @Bind(R.id.tv_resource_notice)
    protected TextView mResourceNotice;
    /**
     * 图片列表
     */
    @Bind(R.id.picGridView)
    protected CutsomGridView picGridView;
    @Bind(R.id.resourcelistView)
    protected MyListView resourcelistView;
    /**
     * File the camera app is asked to write into; enterSelect(0) sets it only when external
     * storage exists.
     */
    public File tempFile;
    private GridViewAdapter picAdapter;
    private CycleViewPager cycleViewPager;
    private List<String> mImages;
    /**
     * Image views given to the carousel; initialize appends to this list.
     */
    private List<ImageView> views = new ArrayList<>();
    /**
     * URLs behind the picture grid; the grid click handler turns each one into a NavigationBean
     * for the full-screen viewer.
     */
    private List<String> mPicList;
    /**
     * Set once the edit screen returns an updated schedule; while true, leaving through the back
     * arrow or the back key sends the refresh broadcast.
     */
    private boolean isAddedOrEdited = false;
    /**
     * Read from the intent in bindView; setEvent later overwrites its title, schedule id, times,
     * group ids, creator and creator flag.
     */
    protected Event mEvent;
    protected EventMenuPopupWindow mPopupWindow;
    private Context mContext;
    public Navigator mNavigator = new Navigator();
    private ClassResourceDetailAdapter resourceDetailAdapter;
    private int viewPaperHeight;
    private ClassRoomlBean mclassRoomBean;
    /**
     * Last id made by initUuid for a creator's shake sign-in; each call replaces it.
     */
    private String uuid;
    private RefusedFileReceive refusedReceive;
    private List<ClassRoomlBean.FileBean> mVideoList;
    private List<ClassRoomlBean.FileBean> mFileList;

    /**
     * setEvent replaces this list with the server's activity images, which can be null.
     */
    private List<ClassRoomlBean.FileBean> mImgList = new ArrayList<>();
    /**
     * Images, then videos, then files, in the order setEvent adds them; the row index of
     * resourcelistView indexes straight into this list.
     */
    private List<ClassRoomlBean.FileBean> mResourceList;
    /**
     * Built once from the incoming Event and handed to the upload screens; setEvent does not
     * rebuild it.
     */
    private CourseInfo mCourseInfo;
    /**
     * Assigned in generatePresenter, which must run before bindView uses it.
     */
    ActionDetailPresenter mScheduleDetailPresenter;

    /**
     * ButterKnife.bind must come before bindView and initViews because both use bound fields;
     * bindView also sets mEvent, which onResume needs when it runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushes this screen onto the app-wide activity stack; onBackPressed and onDestroy pop it
        // again.
        AppActivityManager.getAppActivityManager().addActivity(this);
        setContentView(R.layout.activity_action_detail);
        initStatusBar(R.color.white);
        mContext = this;
        ButterKnife.bind(this);
        bindView();
        initViews();
        initBroadCast();
    }

    /**
     * 得到Event对象并请求活动详情
     */
    private void bindView() {
        mResourceList = new ArrayList<>();
        // The caller must put an Event under EXTRA_EVENT_KEY, as getActivityDetailIntent does;
        // every later step reads mEvent.
        mEvent = (Event) getIntent().getParcelableExtra(EXTRA_EVENT_KEY);
        mCourseInfo = CourseInfo.createV20Event(mEvent);
        //从网络请求加载活动数据
        mScheduleDetailPresenter.queryCourseOfflineById(mEvent.getScheduleId());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the front, because uploads can start or finish while another
        // screen is shown.
        changeUpLoadViewVisible(mEvent.getScheduleId());
    }

    @Override
    protected MvpPresenter generatePresenter() {
        // Keeps a typed reference so the ActionDetailPresenter methods can be called without a
        // cast.
        mScheduleDetailPresenter = new ActionDetailPresenter();
        return mScheduleDetailPresenter;
    }

    /**
     * 初始化activity相关view
     */
    protected void initViews() {
        // The third action row starts hidden, and no code in this class shows it again.
        lineThree.setVisibility(View.GONE);
        // Builds the full image list on each tap so the viewer can page through every picture,
        // opening at the tapped position.
        picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                List<NavigationBean> imageList = new ArrayList<>();
                for (int i = 0; i < mPicList.size(); i++) {
                    NavigationBean navigationBean = new NavigationBean();
                    navigationBean.setImgUrl(mPicList.get(i));
                    navigationBean.setStepFlag(null);
                    imageList.add(navigationBean);
                }
                Bundle bundle = new Bundle();
                bundle.putString("forming", "1");
                bundle.putSerializable("imageList", (Serializable) imageList);
                bundle.putInt("position", position);
                Tools.T_Intent.startActivity(ActivityDetailActivity.this, BigImagePhotoViewPage.class, bundle);
                ActivityDetailActivity.this.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);

            }
        });

        // Chooses what to open for a tapped resource, by its image list first and then by the end
        // of its URL.
        resourcelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassRoomlBean.FileBean bean = mResourceList.get(position);
                // Any entry with a non-null image list counts as an album; if that list is empty
                // the tap does nothing and still returns before the URL checks.
                if (bean.getActivityImg() != null) {
                    if (bean.getActivityImg().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", bean);
                        Tools.T_Intent.startActivity(ActivityDetailActivity.this, PhotoAlbumActivity.class, bundle);
                    }
                    return;
                }

                String url = bean.getFileUrl();
                // The type is the last three characters of the URL: "…/intro.mp4" gives "mp4",
                // "…/notes.pdf" gives "pdf", and "…/slides.pptx" gives "ptx", which goes to
                // download.
                String typeStr = url.substring(url.length() - 3);
                if ("mp4".equalsIgnoreCase(typeStr)) {
                    // Videos report their use with code "2" before playing; other files report
                    // with code "1" further down.
                    new MethodUtil().httpUpdateResourcesNumber(ActivityDetailActivity.this, ActivityDetailActivity.class, bean.getId(), "2");
                    new MethodUtil().JumpToPlayNoRole(ActivityDetailActivity.this, bean.getFileUrl(), "", bean);
                } else {
                    // saveName is the text after the last '/', so "…/docs/notes.docx" is saved as
                    // notes.docx under FileUtils.File_SD.SDPATH; a URL with no slash gives -1 + 1
                    // = 0 and keeps the whole URL.
                    int lastSlash = url.lastIndexOf('/');
                    String saveName = url.substring(lastSlash + 1);
                    String outputFilePath = FileUtils.File_SD.SDPATH + saveName;
                    // PDFs are shown from the remote URL, so saveName and outputFilePath are not
                    // used on this branch.
                    if ("pdf".equalsIgnoreCase(typeStr)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("imageLinkUrl", url);
                        bundle.putString("title", bean.getFileName());
                        Tools.T_Intent.startActivity(ActivityDetailActivity.this, RemotePDFActivity.class, bundle);
                    } else {
                        // The action id 407 passed here is the one localAsyCallback checks, which
                        // links this download to its result handling.
                        FileLoaderTools.getInstance().download(bean.getFileUrl(),
                                outputFilePath, 1, 407,
                                "", 1, localAsyCallback, 1, ActivityDetailActivity.class);
                    }
                    new MethodUtil().httpUpdateResourcesNumber(ActivityDetailActivity.this, ActivityDetailActivity.class, bean.getId(), "1");
                }
            }
        });
        initFragment();
    }

    /**
     * Sends all three actions to a single receiver, which tells them apart by action string.
     */
    private void initBroadCast() {
        refusedReceive = new RefusedFileReceive();
        IntentFilter filter = new IntentFilter("refresh_file_kejian");
        filter.addAction("pub_resource");
        filter.addAction("downloadrefresh");
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver to
        // it; older versions require senders to hold Constant.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refusedReceive, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refusedReceive, filter, Constant.RECEIVER_PERMISSION, null);
        }
    }

    /**
     * Handles the result of a download started from the resource list; a null entity, an empty
     * body or status -1 each end with the network error toast.
     */
    protected AjaxCallBack localAsyCallback = new AjaxCallBack() {
        @Override
        public void progress(ResponseEntity response, int progress) {
        }
        @Override
        public void callBack(ResponseEntity entity) {
            if (entity == null || TextUtils.isEmpty(entity.getContentAsString()) || entity.getStatus() == -1) {
                WidgetTools.WT_Toast.showToast(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
                return;
            }
            // Only responses with action id 407 are handled; any other id falls through without a
            // message.
            int actionID = entity.getConfig().getActionId();
            String filePath = null;
            Gson gson = new Gson();
            if (actionID == 407) {
                // The body is read as a JSON object with "status" and "data" fields.
                if (entity.getStatus() == 0) {
                    String json = entity.getContentAsString();
                    JsonParser jp = new JsonParser();
                    JsonObject jo = jp.parse(json).getAsJsonObject();
                    int status = jo.get("status").getAsInt();
                    // With status 0 the data string is the path, and an empty string means no
                    // file; any other status still converts data with Gson, and both routes end at
                    // the same path check.
                    if (status == 0) {
                        filePath = jo.get("data").getAsString();
                        if (filePath.equals("")) {
                            filePath = null;
                        }
                    } else {
                        filePath = gson.fromJson(jo.get("data"),
                                new TypeToken<String>() {
                                }.getType());
                    }
                    // A path that no installed app can open produces the soft_noApplication toast;
                    // a missing path produces downFail.
                    if (filePath != null && !filePath.equals("")) {
                        boolean isopen = Tools.T_Intent.openFileBySystemApp(ActivityDetailActivity.this, filePath);
                        if (!isopen) {
                            WidgetTools.WT_Toast.showToast(mContext, getResources().getString(
                                    R.string.soft_noApplication),
                                    Toast.LENGTH_LONG);
                        }
                    } else {
                        WidgetTools.WT_Toast.showToast(ActivityDetailActivity.this, ActivityDetailActivity.this.getResources().getString(R.string.downFail), Toast.LENGTH_SHORT);
                    }
                } else {
                    WidgetTools.WT_Toast.showToast(ActivityDetailActivity.this, ActivityDetailActivity.this.getResources().getString(R.string.downFail), Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        public boolean stop() {
            return false;
        }
    };

    /**
     * The binder also routes tv_resource and tv_home_work here; neither has a case, so those taps
     * reach default.
     */
    @OnClick({R.id.imgBack, R.id.line_one, R.id.line_two, R.id.line_three, R.id.line_four, R.id.imgMap,
            R.id.img_add_resource, R.id.img_show_uploading_resource, R.id.tv_resource, R.id.tv_home_work})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                // Uses the same refresh broadcast as onBackPressed, but only finishes; onDestroy
                // then removes the entry from the activity stack.
                if (isAddedOrEdited) {
                    Intent intent = new Intent("com.calmenia.lubieducation.action.refresh");
                    sendBroadcast(intent);
                }
                finish();
                break;
            case R.id.line_one:
                Intent classIntent = new Intent(this, ClassListActivity.class);
                classIntent.putExtra("event", mEvent);
                startActivity(classIntent);
                // Static flags on the group screens stay "1" while this screen lives; onDestroy
                // sets them back to "0".
                GroupInformation.deleFrom = "1";
                GroupTransferor.transFrom = "1";
                break;
            case R.id.line_two:

                // mclassRoomBean stays null until setEvent runs, so taps made before the data
                // loads are ignored.
                if (mclassRoomBean == null) {
                    break;
                }
                // For service type "13" the creator either gets the confirm dialog or, after
                // opting out, only a toast with the start time; other users get a toast with the
                // start and stop times.
                if ("13".equals(mclassRoomBean.getServiceType())) {
                    if (mEvent.isCreateAuthor()) {
                        // The preference file is per user ("softCourse_" plus the user id); the
                        // value "0", also the default, means the dialog is shown.
                        String hintStr = getRockHintFromSp("softCourse_" + ThinkCooApp.getUserBean().getUserId(), "teacherRockHint");
                        if (!"0".equals(hintStr)) {
                            if (mclassRoomBean != null) {
                                String hintMsg = "请在" + mclassRoomBean.getStartTime() + "后签到";
                                WidgetTools.WT_Toast.showToast(mContext, hintMsg, Toast.LENGTH_LONG);
                            }
                        } else {
                            showDialogHint();
                        }
                    } else {
                        if (mclassRoomBean != null) {
                            String hintMsg = "请在" + mclassRoomBean.getStartTime() + "至"
                                    + mclassRoomBean.getStopTime() + "签到";
                            WidgetTools.WT_Toast.showToast(mContext, hintMsg, Toast.LENGTH_LONG);
                        }
                    }

                } else if ("12".equals(mclassRoomBean.getServiceType()) ||
                        "16".equals(mclassRoomBean.getServiceType()) ||
                        "17".equals(mclassRoomBean.getServiceType())) {
                    // For types "12", "16" and "17" only non-creators open a one-to-one chat with
                    // the creator; the creator's tap does nothing here.
                    if (!mEvent.isCreateAuthor()) {
                        if (!TextUtils.isEmpty(mclassRoomBean.getUserId())) {
                            Bundle bundle = new Bundle();
                            // The chat user name comes from the creator's numeric id;
                            // Long.parseLong throws if that id is not a number.
                            bundle.putString("username", String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(mclassRoomBean.getUserId()))));
                            bundle.putString("headPortrait",  mclassRoomBean.getTutorName());
                            bundle.putInt("chatType", 1);
                            Tools.T_Intent.startActivity(this, ChatActivity.class, bundle);
                        }
                    }
                }
                break;
            case R.id.line_three:
                intentTO();
                break;
            case R.id.line_four:
                mNavigator.navigateToNotice(this, mEvent);
                break;
            case R.id.imgMap:
                if (mclassRoomBean == null) {
                    break;
                }
                // Latitude and longitude are constants; only the address text comes from the
                // loaded activity.
                Intent mapIntent = new Intent(this, BaiduMapActivity.class);
                mapIntent.putExtra("latitude", 34.21146432403547);
                mapIntent.putExtra("longitude", 108.83373743765125);
                mapIntent.putExtra("address", mclassRoomBean.getSite());
                startActivity(mapIntent);
                break;
            case R.id.img_add_resource:
                showSheetDialog();
                break;
            case R.id.img_show_uploading_resource:
                openUploadingPage();
                break;
            default:
                break;
        }
    }

    /**
     * 显示老师摇一摇签到提示框
     */
    private void showDialogHint() {
        // The checkbox saves its state on every change, not on confirm; "no" only closes the
        // dialog, and "yes" closes it and starts the shake sign-in.
        final Dialog dialog = new Dialog(ActivityDetailActivity.this, R.style.AlertDialogStyle);
        View inflate = LayoutInflater.from(ActivityDetailActivity.this).inflate(R.layout.v_dialog_baseschedule, null);
        CheckBox cb = (CheckBox) inflate.findViewById(R.id.cb_cbbox);
        TextView tv_no = (TextView) inflate.findViewById(R.id.baseSchedlue_dialog_no);
        TextView tv_yes = (TextView) inflate.findViewById(R.id.baseSchedlue_dialog_yes);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveRockHintForSp(b);
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                goToRockResult();
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * bindView requires the Event extra, and this helper is the one method here that puts it on
     * the intent.
     */
    public static Intent getActivityDetailIntent(Context context, Event event) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra(EXTRA_EVENT_KEY, event);
        return intent;
    }

    /**
     * 设置资源提示文字
     */
    private void initFragment() {
        // setEvent makes this notice visible when at least one resource list is non-empty.
        mResourceNotice.setText(R.string.activity_time);
    }

    /**
     * Presenter callback with the loaded activity; it may run again, and each run rebuilds the
     * resource list and adapter.
     */
    @Override
    public void setEvent(ClassRoomlBean classRoomBean) {

        this.mclassRoomBean = classRoomBean;
        //活动基本信息
        mEvent.setTitle(classRoomBean.getCourseName());
        // From here on the schedule id is the server's event id, which later queries and onResume
        // use.
        mEvent.setScheduleId(classRoomBean.getEventId());
        // getDate returns null for text it cannot parse, and then the previous start or end time
        // is kept.
        Date startDate = getDate(classRoomBean.getStartTime());
        if (startDate != null) {
            mEvent.startMillis = startDate.getTime();
        }
        Date stopDate = getDate(classRoomBean.getStopTime());
        if (stopDate != null) {
            mEvent.endMillis = stopDate.getTime();
        }
        //活动轮播图
        mImages = new ArrayList<>();
        mImages.clear();
        // getRotaryPlantingMap must return a list; an empty one leads to the placeholder branch
        // below.
        if (!classRoomBean.getRotaryPlantingMap().isEmpty()) {
            mImages.addAll(classRoomBean.getRotaryPlantingMap());
        }
        // More than one image uses cycling mode "1", exactly one uses mode "2", and none adds a
        // placeholder 164 pixels high (raw pixels, not dp) to ac_home_layy.
        if (mImages.size() > 1) {
            initialize(mImages, "1");
        } else if (mImages.size() == 1) {
            initialize(mImages, "2");
        } else {
            RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.ac_home_layy);
            ImageView mImageView = new ImageView(this);
            mImageView.setImageResource(R.drawable.default_no_image);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 164);
            mRelativeLayout.addView(mImageView, params);
        }
        tvActionTitle.setText(classRoomBean.getCourseName());
        //主要信息描述
        tvTypePrice.setText("原价：" + classRoomBean.getPrimaryPrice() + "元");
        tvPrice.setText(classRoomBean.getPreferencePrice() + "元");
        // Class hours text follows after a space, so an empty description leaves a trailing space.
        String showTime = DeviceInfoUtils.getShowTime(classRoomBean.getStartTime(), classRoomBean.getStopTime());
        String classHours = "";
        if (!TextUtils.isEmpty(classRoomBean.getClassHoursDesc())) {
            classHours = classRoomBean.getClassHoursDesc();
        }
        tvTime.setText(showTime + " " + classHours);
        tvAddress.setText("地点：" + mclassRoomBean.getSite());
        tvPesonNum.setText("人数：" + classRoomBean.getLimitCount() + "人");
        mEvent.setCircleId(classRoomBean.getGroupId());
        //设置groupId
        mEvent.setEasemobGroupId(classRoomBean.getEasemobGroupId());
        String userId = mclassRoomBean.getUserId();
        // The creator flag is true when the loaded user id equals the logged-in user's id;
        // onClick, goToRockResult and intentTO all branch on it, and userId must not be null.
        mEvent.setCreateAuthor(userId.equals(ThinkCooApp.mUserBean.getUserId()));
        ScheduleCreateUser user = new ScheduleCreateUser();
        user.setUserId(userId);
        user.setUserName(mclassRoomBean.getUserName());
        mEvent.setCreatedUser(user);
        String count = mclassRoomBean.getCount();
        tvMember.setText(getString(R.string.sc_member) + "(" + count + "人)");
        // The label and icon depend on the creator flag and on service type "13"; for chat the
        // drawable goes in the top slot, gray for the creator.
        if (mEvent.isCreateAuthor()) {
            if ("13".equals(mclassRoomBean.getServiceType())) {
                tvCall.setText(R.string.sc_look_sign);
            } else {
                tvCall.setText(R.string.chat);
                Resources res = getResources();
                Drawable leftImg = res.getDrawable(R.drawable.singchat_gray);
                tvCall.setCompoundDrawablesWithIntrinsicBounds(null, leftImg, null, null);
            }
        } else {
            if ("13".equals(mclassRoomBean.getServiceType())) {
                tvCall.setText(R.string.sc_sign);
            } else {
                tvCall.setText(R.string.chat);
                Resources res = getResources();
                Drawable leftImg = res.getDrawable(R.drawable.singchat);
                tvCall.setCompoundDrawablesWithIntrinsicBounds(null, leftImg, null, null);
            }
        }
        mVideoList = mclassRoomBean.getVideo();
        mFileList = mclassRoomBean.getFile();
        mImgList = mclassRoomBean.getActivityRelevantImg();
        // Rebuilt on each call: for example, 2 images, 1 video and 3 files give rows 0–1 images,
        // row 2 the video and rows 3–5 the files.
        mResourceList.clear();
        if (mImgList != null && mImgList.size() > 0) {
            mResourceList.addAll(mImgList);
            mResourceNotice.setVisibility(View.VISIBLE);
        }
        if (mVideoList != null && mVideoList.size() > 0) {
            mResourceList.addAll(mVideoList);
            mResourceNotice.setVisibility(View.VISIBLE);
        }
        if (mFileList != null && mFileList.size() > 0) {
            mResourceList.addAll(mFileList);
            mResourceNotice.setVisibility(View.VISIBLE);
        }

        // A new adapter is made each time because the list contents were replaced above.
        resourceDetailAdapter = new ClassResourceDetailAdapter(this, mResourceList);
        resourcelistView.setAdapter(resourceDetailAdapter);

        // Returns the view to the top after its contents have changed.
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Only text containing '-' is parsed: every hyphen is removed, then the rest must match
     * "yyyy年MM月dd日 HH:mm"; text without a hyphen, or text that fails to parse, gives null.
     */
    private Date getDate(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String startTime = dateStr;
        if (startTime != null && startTime.contains("-")) {
            startTime = startTime.replaceAll("-", "");
            try {
                return format.parse(startTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns "0" when nothing has been stored, and the caller treats "0" as show the dialog.
     */
    @NonNull
    private String getRockHintFromSp(String prefTag, String prefKey) {
        SharedPreferences shared_rock_hint = getSharedPreferences(prefTag, MODE_PRIVATE);
        return shared_rock_hint.getString(prefKey, "0");
    }

    /**
     * 保存信息到SharedPreferences
     *
     * @param isChecked
     */
    private void saveRockHintForSp(boolean isChecked) {
        // Same file and key that onClick reads; checked is stored as "1" and unchecked as "0", and
        // commit writes the value before returning.
        SharedPreferences shared = getSharedPreferences("softCourse_" + ThinkCooApp.getUserBean().getUserId(), MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        if (isChecked) {
            editor.putString("teacherRockHint", "1");
        } else {
            editor.putString("teacherRockHint", "0");
        }
        editor.commit();
    }

    /**
     * 根据身份发起摇一摇签到
     */
    private void goToRockResult() {
        // The creator starts a sign-in as owner with a fresh UUID; every other user joins as a
        // signer.
        if (mEvent.isCreateAuthor()) {
            mScheduleDetailPresenter.ownerShakeAndShake(mEvent, initUuid());
        } else {
            mScheduleDetailPresenter.signerShakeAndShake(mEvent);
        }
    }


    @Override
    public void gotoRollCallResultPage(String recordId) {
        // View callback that opens the single result page for a roll-call record of this schedule.
        mNavigator.navigateToRockCallSingleReslut(this, recordId, mEvent.getScheduleId());
    }

    /**
     * Makes a new random id on each call and keeps it in uuid.
     */
    @NonNull
    private String initUuid() {
        uuid = UUID.randomUUID().toString();
        return uuid;
    }

    /**
     * Non-creators open their own results, and the creator opens score analysis; the Event goes
     * under BaseScheduleDetailActivity's key, not this class's own.
     */
    private void intentTO() {
        if (!mEvent.isCreateAuthor()) {
            Bundle b = new Bundle();
            b.putParcelable(BaseScheduleDetailActivity.EXTRA_EVENT_KEY, mEvent);
            Tools.T_Intent.startActivity(this, ResultsInfoActivity.class, b);
        } else {
            mNavigator.navigateScoreAnalysis(this, mEvent);
        }
    }

    /**
     * Rewrites "yyyy-MM-dd" as "yyyy年M月d日", which drops leading zeros (month 03 and day 07 come
     * out as 3 and 7); text that does not parse is returned unchanged.
     */
    public String formateDateStr(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年M月d日");
        java.util.Date date1 = null;
        try {
            date1 = sdf.parse(date);
            date = sdf1.format(date1);
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 执行打开编辑界面请求码
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        intnet对象
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result that carries "updated_schedule" is treated as a finished edit, whatever
        // the request code.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("updated_schedule")) {
            isAddedOrEdited = true;
            Schedule tempSchedule = data.getParcelableExtra("updated_schedule");
            boolean shouldFinish = true;
            // Entries with a null id are skipped; if no id equals mEvent's id, the top entry of
            // the activity stack is finished.
            for (int i = 0; i < tempSchedule.getEventTimeList().size(); i++) {
                if (tempSchedule.getEventTimeList().get(i).getId() != null) {
                    if (tempSchedule.getEventTimeList().get(i).getId().equals(mEvent.getId())) {
                        shouldFinish = false;
                    }
                }
            }
            if (shouldFinish) {
                AppActivityManager.getAppActivityManager().finishActivity();
            }
            // The event time is queried again even when the stack has just been popped.
            mScheduleDetailPresenter.queryEventTime(mEvent.getId());
        } else if (requestCode != PHOTO_REQUEST_CAREMA && requestCode != 3) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the uploading icon when the local file table holds any entry for this event with flag
     * "1", and otherwise makes it INVISIBLE, which keeps its space; errors are only logged.
     */
    public synchronized void changeUpLoadViewVisible(final String eventId) {
        try {
            List<FilesBrowseBean> mlist = FileUpEntity.getFilesListFromDB(eventId, "1");
            if (mlist != null && mlist.size() > 0) {
                mImgShowUploadingResource.setVisibility(View.VISIBLE);
            } else {
                mImgShowUploadingResource.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照权限申请回调，API23以上使用
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 请求回调结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera request code is handled here; an empty grantResults, which can follow a
        // cancelled request, counts as denied.
        if (requestCode != PHOTO_REQUEST_CAREMA) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enterSelect(0);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.deny_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 弹出框选择上传课件的方式
     */
    protected void showSheetDialog() {
        int scheduleType = mEvent.getScheduleType();
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.attach_take_pic
                ), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // From API 23 the camera needs a runtime permission; if it is
                                // missing, the request goes out and onRequestPermissionsResult
                                // continues with enterSelect(0).
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (ContextCompat.checkSelfPermission(ActivityDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(ActivityDetailActivity.this, new String[]{Manifest.permission.CAMERA}, PHOTO_REQUEST_CAREMA);
                                    } else {
                                        enterSelect(0);
                                    }
                                } else {
                                    enterSelect(0);
                                }
                            }
                        }).addSheetItem(getResources().getString(R.string.soft_courseware_pics), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                enterSelect(1);
                            }
                        });
        //日程类型4不显示本地文件和共享资源选项
        if (4 != scheduleType) {
            dialog.addSheetItem(getResources().getString(R.string.soft_courseware_locals), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            enterSelect(2);
                        }
                    }).addSheetItem(getResources().getString(R.string.soft_courseware_shareResources), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            enterSelect(3);
                        }
                    });
        }
        dialog.show();

    }

    /**
     * @param type 根据不同的方式跳转到对应的Activity
     */
    private void enterSelect(int type) {
        // The bundle is shared by every choice; type 0 ignores it and starts the camera for a
        // result instead.
        Bundle bundle = new Bundle();
        bundle.putString("froming", "CoursewareList");
        bundle.putSerializable("courseInfo", mCourseInfo);
        if (type == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without external storage no output file is set, and tempFile keeps its earlier
            // value.
            if (FileUtils.File_SD.isSDExist()) {
                String fileName = FileUtils.File_Public.getSaveFilePath(this, ".png");
                tempFile = new File(fileName);
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri uri = FileProvider.getUriForFile(this, "com.calmenia.lubieducation.provider", tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                }
            }
            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
        } else if (type == 1) {
            // The gallery allows up to 5 pictures; the local file list below also uses a limit of
            // 5.
            bundle.putInt("max", 5);
            Tools.T_Intent.startActivity(this, GalleryActivity.class, bundle);
        } else if (type == 2) {
            bundle.putString("flagactivity", "CoursewareList");
            bundle.putString("title", "");
            bundle.putString("description", "");
            bundle.putString("choosenum", "1");
            bundle.putInt("mutilcount", 5);
            bundle.putInt("types", 1);
            Tools.T_Intent.startActivity(this, CollectFileListActivity.class, bundle);
        } else if (type == 3) {
            Tools.T_Intent.startActivity(this, PubResourceSearchActivity.class, bundle);
        }
    }

    /**
     * Passes the course info so the upload screen can list uploads for this course.
     */
    private void openUploadingPage() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseInfo", mCourseInfo);
        Tools.T_Intent.startActivity(this, CoursewareUpLoadActivity.class, bundle);
    }

    /**
     * Mode "1" wraps the list with copies of its ends: for URLs A, B, C the pages are C, A, B, C,
     * A, which lets the pager loop; mode "2" adds one page and turns cycling off.
     */
    private void initialize(List<String> imageUrls, String useful) {
        // The carousel fragment must be declared in the layout under
        // ativitydetail_cycle_viewpager.
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.ativitydetail_cycle_viewpager);
        if (useful.equals("1")) {
            views.add(ViewFactory.getImageView(this, imageUrls.get(imageUrls.size() - 1)));
            for (int i = 0; i < imageUrls.size(); i++) {
                views.add(ViewFactory.getImageView(this, imageUrls.get(i)));
            }
            views.add(ViewFactory.getImageView(this, imageUrls.get(0)));
            cycleViewPager.setCycle(true);
            cycleViewPager.setWheel(true);
        } else if (useful.equals("2")) {
            views.add(ViewFactory.getImageView(this, imageUrls.get(0)));
            cycleViewPager.setCycle(false);
        }
        // 设置轮播数据
        cycleViewPager.setData(views, imageUrls, null);
        //设置轮播间隔
        cycleViewPager.setTime(3000);
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * 获取当前的presenter
     *
     * @return
     */

    public ActionDetailPresenter getScheduleDetailPresenter() {

        return mScheduleDetailPresenter;
    }

    /**
     * 获取课程信息
     */
    public CourseInfo getCourseInfo() {
        return mCourseInfo;
    }


    /**
     * The pub_resource branch of the receiver calls this once for each received item, so an
     * override sees every item.
     */
    protected void addLatestData(final CoursewareListBean.CoursewreBean item) {
        // 新增资源暂不在此界面处理
    }

    /**
     * Posts to the UI thread and scrolls to x 0 at the current vertical offset, so it can be
     * called from any thread.
     */
    protected void scrollToTop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int currentScrollY = mScrollView.getScrollY();
                mScrollView.smoothScrollTo(0, currentScrollY);
            }
        });
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

    }

    /**
     * Sends the refresh broadcast if an edit came back, pops the activity stack, then lets the
     * platform finish the screen.
     */
    @Override
    public void onBackPressed() {
        if (isAddedOrEdited) {
            Intent intent = new Intent("com.calmenia.lubieducation.action.refresh");
            sendBroadcast(intent);
        }
        AppActivityManager.getAppActivityManager().finishActivity();
        super.onBackPressed();
    }

    /**
     * Sends the refresh broadcast whether or not anything was edited.
     */
    public void onRefreshScheduleView() {
        Intent intent = new Intent("com.calmenia.lubieducation.action.refresh");
        sendBroadcast(intent);
    }


    /**
     * BaseScheduleDetailView的接口未使用到
     */

    @Override
    public void deleteHomeWorkSuccess() {

    }

    @Override
    public void setHomeWorkList(List<CoursewareListBean.CoursewreBean> list) {

    }

    @Override
    public void setResourceList(List<CoursewareListBean.CoursewreBean> list) {

    }

    @Override
    public void deleteResourceSuccess() {

    }

    @Override
    public void setEventTime(EventTimeResponse response) {

    }

    /**
     * Inner class so it can reach the presenter, mEvent and the uploading icon directly.
     */
    public class RefusedFileReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // refreshType "1" confirms the upload described by opBean, "2" shows the uploading
            // icon and "5" hides it with GONE; other values and bundles without refreshType are
            // ignored.
            if ("refresh_file_kejian".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle != null && !bundle.containsKey("refreshType")) {
                    return;
                }
                String refreshType = bundle.getString("refreshType");
                String refreshCode = "2";
                String needUpload = "5";
                if ("1".equals(refreshType)) {
                    // opBean must hold a FilesBrowseBean.
                    mScheduleDetailPresenter.confirmUploadFile(mEvent.getScheduleId(), (FilesBrowseBean) bundle.getSerializable("opBean"));
                } else if (refreshCode.equals(refreshType)) {
                    mImgShowUploadingResource.setVisibility(View.VISIBLE);
                } else if (needUpload.equals(refreshType)) {
                    mImgShowUploadingResource.setVisibility(View.GONE);
                }
            } else if ("pub_resource".equals(action)) {
                Bundle bundle = intent.getExtras();
                // Each course's file size must be a whole number of bytes for Long.parseLong, and
                // it is turned into readable text before the item is passed on.
                List<ResourceUploadInfo> courses = (List<ResourceUploadInfo>) bundle.getSerializable("courses");
                if (courses != null) {
                    for (ResourceUploadInfo info : courses) {
                        CoursewareListBean.CoursewreBean item = new CoursewareListBean.CoursewreBean();
                        item.setFileId(info.getFileId());
                        item.setFileName(info.getFileName());
                        item.setSourseFileId(info.getSourseFileId());
                        item.setFileSource(info.getFileSource());
                        item.setDownloadPath(info.getFilePath());
                        item.setFileSize(FileUtils.File_Public.formatFileSize(Long.parseLong(info.getFileSize())));
                        item.setUploadTime(info.getUploadTime());
                        item.setNativeHave(false);
                        addLatestData(item);
                    }
                }
            } else if ("downloadrefresh".equals(action)) {
                // An empty path shows the is_down_please_wait_f message; any other path is opened
                // the same way as in the download callback, and the extra must not be null.
                String path = intent.getStringExtra("path");
                if (path.equals("")) {
                    WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.is_down_please_wait_f),
                            Toast.LENGTH_SHORT);
                } else {
                    boolean isopen = Tools.T_Intent.openFileBySystemApp(ActivityDetailActivity.this, path);
                    if (!isopen) {
                        WidgetTools.WT_Toast.showToast(mContext, getResources().getString(
                                R.string.soft_noApplication),
                                Toast.LENGTH_LONG);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onCreate, so this removes the registration made there.
        if (refusedReceive != null) {
            unregisterReceiver(refusedReceive);
        }

        Activity activity = AppActivityManager.getAppActivityManager().currentActivity();
        // Pops the stack only when an instance of this same class is on top, so after
        // onBackPressed has already removed this screen, a different screen on top is left in
        // place.
        if (activity != null && activity.getClass().equals(this.getClass())) {
            AppActivityManager.getAppActivityManager().finishActivity();
        }
        GroupInformation.deleFrom = "0";
        GroupTransferor.transFrom = "0";
    }
}
