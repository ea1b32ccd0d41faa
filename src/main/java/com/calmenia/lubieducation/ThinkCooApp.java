/*
 * Keeps app-wide state in static and instance fields and sends network requests described by
 * RequestNetBean through FastHttp. get, form and download build an InternetConfig with config and
 * attach the callback from answer. That callback parses the reply, then does one of three things:
 * stores it (requestType 100), broadcasts it to the action listed in REPLY_BROADCASTS, or passes
 * it to the single CallBackInter last registered with setCallBackInter. upLoadForBack starts
 * background uploads tracked in uploadFileMap, and uploadDone reports each result through
 * in-package broadcasts. onCreate starts location and registers a receiver that keeps the
 * roll-call uuid and starts LocaltionService.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.FileUpEntity;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.base.WebNodeMap;
import com.calmenia.lubieducation.base.bean.DeviceInfoBean;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.bean.RecyclerViewOpBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.response.ThirdBaseResponse;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.net.callback.CallBackInter;
import com.calmenia.lubieducation.common.service.LocaltionService;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.login.bean.User;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.ui.ImageGalleryActivity;
import com.calmenia.lubieducation.personal.ui.ImageGalleryFileActivity;
import com.calmenia.lubieducation.qecharts.applib.LuncherHXSDKHelper;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.softschedule.bean.SoftScheduleUserInfo;
import com.calmenia.lubieducation.softschedule.ui.FilesBrowseActivity;
import com.calmenia.lubieducation.softschedule.ui.GalleryActivity;
import com.calmenia.lubieducation.softschedule.ui.GalleryFileActivity;
import com.calmenia.lubieducation.technologicalcooperation.ui.CollectFileListActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.calmenia.lubieducation.utils.compressor.Compressor;
import com.easemob.EMCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 应用全局对象：网络请求分发、登录用户与全局状态
 */
public class ThinkCooApp extends BaseApplication {

    /**
     * Set at the start of onCreate; getInstance returns null before then.
     */
    private static ThinkCooApp instance;

    /** 当前登录用户，未登录时 userId 为 "0" */
    public static User mUserBean = newGuest();
    /**
     * One helper instance backs getContactList, setContactList and logout.
     */
    public static LuncherHXSDKHelper hxSDKHelper = new LuncherHXSDKHelper();
    public static Event mEvent;
    public static String courseId = "";
    public static boolean isRefreshPersonal;
    public static boolean isRefreshClass;
    public static boolean isRefresh;
    public static boolean isBuyed;

    // 白板/音视频/收获等界面间的状态标记
    public static String flagrReceiveOrSend = "";
    public static String flagBlackVoiceVedio = "";
    public static String flagBlackVoiceVedioName = "";
    public static String strFlag = "";
    public static String strHarvest = "0";
    public static String StrFlagNetIm = "0";
    public static String strDrawVoice = "";
    public static String flagIsnswer = "0";
    public static String flagDraw = "0";
    public static String strEMGroupId = "";
    public static PersonalUserInfo personalUserInfo;

    /**
     * Application context, set in onCreate.
     */
    public Context context;
    public ExecutorService executorService;
    /** 正在后台上传的文件：dbId -> 文件 */
    public Map<String, FilesBrowseBean> uploadFileMap = new ConcurrentHashMap<String, FilesBrowseBean>();
    public StringBuilder saveImgPaths = new StringBuilder();
    /** 最近一次定位结果 */
    public LocationBean locationBean;

    /** 以广播接收应答的请求："请求类:key" -> 广播 action（应答放在 extra "response"） */
    private static final Map<String, String> REPLY_BROADCASTS = new HashMap<String, String>();

    static {
        // Keys are the request class's simple name, a colon, and the action id; a request from
        // TabFragment with action id 386 looks up "TabFragment:386" and is broadcast as
        // "query_class". Several keys may share one action.
        REPLY_BROADCASTS.put("ColleageLiveFragment:418", "live");
        REPLY_BROADCASTS.put("StudentArrangeFragment:419", "livecourse");
        REPLY_BROADCASTS.put("OrderFetchedFragment:399", "fetch");
        REPLY_BROADCASTS.put("OrderUnFetchFragment:399", "unfetch");
        REPLY_BROADCASTS.put("TabFragment:386", "query_class");
        REPLY_BROADCASTS.put("TabFragment:390", "query_class");
        REPLY_BROADCASTS.put("BillFragment:10034", "query_bill");
        REPLY_BROADCASTS.put("StatisticsFragment:10014", "query_statistics");
        // These loops register each listed key onto the same action, so different screens or
        // action ids share one broadcast.
        for (String key : new String[]{"MyFragment:411", "MyFragment:145", "MyBillActivity:411"}) {
            REPLY_BROADCASTS.put(key, "bill_querycard");
        }
        for (String key : new String[]{"10010", "10011", "10013", "145"}) {
            REPLY_BROADCASTS.put("MyConsultantsActivity:" + key, "query_counselorinfo_byid");
        }
    }

    /** 技术合作的上传（项目文件）：界面听 refresh_teach_file */
    private static final List<String> TECH_UPLOADS = Arrays.asList("TechUploadActivity", "ClassUpload", "CollectFileListActivity");
    /** 选图/选文件界面：上传开始后关闭 */
    private static final Class<?>[] PICKERS = {GalleryFileActivity.class, GalleryActivity.class, ImageGalleryFileActivity.class,
            ImageGalleryActivity.class, FilesBrowseActivity.class, CollectFileListActivity.class};

    /**
     * A single slot, so only the screen that registered last receives replies; answer reads it
     * when the reply arrives, not when the request is sent.
     */
    private CallBackInter callBackInter;
    private AdapterViewItemCallBack adapterViewItemcallBack;
    /**
     * Created lazily by getWebNodes.
     */
    private WebNodeMap webNodes;
    private RecyclerViewOpBean rvOpBean = new RecyclerViewOpBean();
    private WheelConfig wheelConfig = new WheelConfig();
    private SoftScheduleUserInfo softScheduleUserInfo = new SoftScheduleUserInfo();
    private DeviceInfoBean deviceInfo;
    private String categoryCode;
    /** 点名（摇一摇）的 uuid：HomeActivity 收到点名透传后以广播 yzke.action.uploadLocation 带来 */
    private String uuid;

    /**
     * instance and context are set first, so they are available while Ioc.init and the base
     * onCreate run.
     */
    @Override
    public void onCreate() {
        instance = this;
        context = getApplicationContext();
        Ioc.getIoc().init(this);
        super.onCreate();
        Tools.T_Location.startLocation(this, new android.os.Handler());
        // Each roll-call broadcast replaces uuid, then starts LocaltionService, which reads it
        // through getUuid.
        BroadcastReceiver locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                uuid = intent.getStringExtra("uuid");
                startService(new Intent(context, LocaltionService.class));
            }
        };
        IntentFilter locationFilter = new IntentFilter("yzke.action.uploadLocation");
        // From API 33 the receiver is registered as not exported, so only this app can reach it;
        // before that, senders must hold Constant.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationReceiver, locationFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationReceiver, locationFilter, Constant.RECEIVER_PERMISSION, null);
        }
    }

    public static ThinkCooApp getInstance() {
        return instance;
    }

    /**
     * User id "0" marks the guest that stands in for a logged-out user.
     */
    private static User newGuest() {
        User user = new User();
        user.setUserId("0");
        return user;
    }

    public static User getUserBean() {
        return mUserBean;
    }

    public static void setUserBean(User user) {
        mUserBean = user;
    }

    // ---------------------------------------------------------------- 网络

    /** 普通请求：requestType 2 以 GET 发送，其余以 POST 表单发送 */
    public <T, K> void get(RequestNetBean<T> bean) {
        // Only requestType 2 is sent as GET; every other type, including 100, goes through
        // FastHttp.ajax.
        showLoading(bean);
        InternetConfig config = config(bean);
        if (bean.getRequestType() == 2) {
            FastHttp.ajaxGet(bean.getUrl(), bean.getParams(), config, answer(bean));
        } else {
            FastHttp.ajax(bean.getUrl(), bean.getParams(), config, answer(bean));
        }
    }

    /** 带文件的表单请求：params 中 filePathKey 对应的值为本地文件路径（多个以逗号分隔） */
    public <T> void form(RequestNetBean<T> bean) {
        showLoading(bean);
        // Shallow copies, so removing the path entry below leaves the bean's own maps unchanged.
        LinkedHashMap<String, String> params = bean.getParams() == null
                ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(bean.getParams());
        HashMap<String, File> files = bean.getFiles() == null
                ? new HashMap<String, File>() : new HashMap<String, File>(bean.getFiles());
        String key = bean.getFilePathKey();
        if (!TextUtils.isEmpty(key) && params.containsKey(key)) {
            String paths = params.remove(key);
            if (!TextUtils.isEmpty(paths)) {
                for (String path : paths.split(",")) {
                    // Each file is put under the key if the map is still empty, otherwise under
                    // key plus the current size. With key "img", paths "a,,b,c" and no files given
                    // beforehand: "a" goes to "img", the empty piece is skipped, "b" to "img1",
                    // "c" to "img2".
                    if (!TextUtils.isEmpty(path)) files.put(files.isEmpty() ? key : key + files.size(), new File(path));
                }
            }
        }
        FastHttp.ajaxForm(bean.getUrl(), params, files, config(bean), answer(bean));
    }

    /** 下载文件到 savePath，进度以 opType 与 messageId 回调 */
    public <T> void download(RequestNetBean<T> bean) {
        InternetConfig config = config(bean);
        // The download config's key is set to the URL.
        config.setKey(bean.getUrl());
        FastHttp.download(bean.getUrl(), bean.getSavePath(), config, answer(bean));
    }

    private InternetConfig config(RequestNetBean bean) {
        // Starts from NetConfig's config for the bean's action id, then stamps on the bean's
        // messageId and opType.
        InternetConfig config = NetConfig.getInstance().setConfig(bean.getActionId());
        config.setMessageId(bean.getMessageId());
        config.setOpType(bean.getOpType());
        return config;
    }

    private void showLoading(RequestNetBean bean) {
        // A loading dialog needs a live window, so it is skipped when the context is not an
        // Activity or the Activity is finishing.
        if (bean.getShow() && bean.getContext() instanceof Activity && !((Activity) bean.getContext()).isFinishing()) {
            WidgetTools.WT_LoadingDialog.showLoading(bean.getContext(), getString(R.string.loading));
        }
    }

    /** 回调：解析应答并交给当前界面注册的 CallBackInter */
    private AjaxCallBack answer(final RequestNetBean bean) {
        return new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                if (bean.getShow()) WidgetTools.WT_LoadingDialog.hideLoading();
                // Type 100 replies are only written to the database; no screen callback or
                // broadcast follows.
                if (bean.getRequestType() == 100) {
                    store(parse(bean, entity));
                    return;
                }
                // Requests without a requestClass never match, so their replies go to
                // callBackInter.
                String action = bean.getRequestClass() == null ? null
                        : REPLY_BROADCASTS.get(bean.getRequestClass().getSimpleName() + ":" + bean.getActionId());
                if (action != null) {
                    Bundle reply = new Bundle();
                    // The parsed reply goes out in the "response" extra, and the method returns
                    // before it could also reach callBackInter.
                    reply.putSerializable("response", (BaseResponse<?>) parse(bean, entity));
                    broadcast(action, reply);
                    return;
                }
                // Reading the field once means the same screen is both checked and called, even if
                // another screen registers meanwhile.
                CallBackInter target = callBackInter;
                if (target == null || target.stop()) return;
                Object result = parse(bean, entity);
                // ThirdBaseResponse replies get the action id as key and go to
                // callBackOtherSwitch; all others go to callBackSwitch.
                if (result instanceof ThirdBaseResponse) {
                    ((ThirdBaseResponse) result).setKey(bean.getActionId());
                    target.callBackOtherSwitch((ThirdBaseResponse) result);
                } else {
                    target.callBackSwitch((BaseResponse<?>) result);
                }
            }

            @Override
            public void progress(ResponseEntity entity, int progress) {
                // A progress listener set on the bean takes priority; the registered screen sees
                // progress only when the bean has none.
                if (bean.getProgress() != null) bean.getProgress().progress(entity, progress);
                else if (callBackInter != null) callBackInter.progress(entity, progress);
            }

            @Override
            public boolean stop() {
                // With no registered screen the request keeps running; otherwise that screen
                // decides.
                return callBackInter != null && callBackInter.stop();
            }
        };
    }

    /** requestType 100：应答不交给界面，数据存入用户库，替换同一好友（userId）或同一群（easemobGroupId）的旧行 */
    private void store(Object result) {
        // Data is kept only when status is 1; otherwise data is null and matches neither branch,
        // so nothing is written.
        Object data = ((BaseResponse<?>) result).getStatus() == 1 ? ((BaseResponse<?>) result).getData() : null;
        DbUtils db = DB.getDbUtils(DB.FLAG_USER_DB);
        if (data instanceof FriendList) {
            FriendList friend = (FriendList) data;
            // A name fills remarkName and emUserName; a nickName, when present, then overwrites
            // emUserName. With both set, emUserName ends up as the nickName.
            if (!TextUtils.isEmpty(friend.getName())) {
                friend.setRemarkName(friend.getName());
                friend.setEmUserName(friend.getName());
            }
            if (!TextUtils.isEmpty(friend.getNickName())) {
                friend.setRealName(friend.getNickName());
                friend.setEmUserName(friend.getNickName());
            }
            // The old row for this userId is deleted before the save, so each friend keeps one
            // row; groups work the same way by easemobGroupId.
            db.delete(FriendList.class, WhereBuilder.b("userId", "=", friend.getUserId()));
        } else if (data instanceof GropuInfoResponse) {
            db.delete(GropuInfoResponse.class, WhereBuilder.b("easemobGroupId", "=", ((GropuInfoResponse) data).getEasemobGroupId()));
        } else {
            return;
        }
        db.save(data);
    }

    private Object parse(RequestNetBean bean, ResponseEntity entity) {
        Object result = null;
        // A null entity, status -1 or an empty body skips parsing, and any Gson exception is also
        // treated as no result.
        if (entity != null && entity.getStatus() != -1 && !TextUtils.isEmpty(entity.getContentAsString())) {
            try {
                // Without a TypeToken the body is parsed as a raw BaseResponse.
                result = bean.getTypeToken() == null ? new Gson().fromJson(entity.getContentAsString(), BaseResponse.class)
                        : new Gson().fromJson(entity.getContentAsString(), bean.getTypeToken().getType());
            } catch (Exception e) {
                result = null;
            }
        }
        if (result instanceof ThirdBaseResponse) return result;
        TypeToken token = bean.getTypeToken();
        // When a ThirdBaseResponse subtype was expected but nothing parsed, an empty instance of
        // it is built through its no-arg constructor; if that throws, a plain ThirdBaseResponse is
        // returned instead.
        if (result == null && token != null && ThirdBaseResponse.class.isAssignableFrom(token.getRawType())) {
            try {
                return token.getRawType().newInstance();
            } catch (Exception e) {
                return new ThirdBaseResponse();
            }
        }
        // Any other failure becomes a BaseResponse with status -1 and the net_error text, so
        // screens receive an object instead of null.
        BaseResponse<?> response = result instanceof BaseResponse ? (BaseResponse<?>) result : new BaseResponse<Object>();
        if (!(result instanceof BaseResponse)) {
            response.setStatus(-1);
            response.setMsg(getString(R.string.net_error));
        }
        // The key lets a shared callback tell replies apart by action id.
        response.setKey(bean.getActionId());
        return response;
    }

    /**
     * 后台上传文件：每个文件登记数据库标识后以表单上传，进度以 messageId=dbId、opType=0 回调，
     * 并以广播通知发起的界面（flag 为界面标识：作业 refresh_file_homework，技术合作 refresh_teach_file，
     * 其余 refresh_file_kejian）；记录来源按上传队列的读法：课程文件 "1"，项目文件 "10"。
     * 从选图/选文件界面上传时，关闭这些界面回到发起的界面
     */
    public void upLoadForBack(Context ctx, final String flag, List<FilesBrowseBean> files, String description,
                              CourseInfo courseInfo) {
        // A null or empty list does nothing; the picker screens stay open.
        if (files == null || files.isEmpty()) return;
        String url = getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2) + "upload.json";
        // "TaskUpLoadActivity" maps to refresh_file_homework, any name in TECH_UPLOADS such as
        // "ClassUpload" maps to refresh_teach_file, and any other flag maps to
        // refresh_file_kejian.
        final String action = "TaskUpLoadActivity".equals(flag) ? "refresh_file_homework"
                : TECH_UPLOADS.contains(flag) ? "refresh_teach_file" : "refresh_file_kejian";
        // Picker screens are closed before the uploads start, whether or not a file is new.
        for (Class<?> picker : PICKERS) AppActivityManager.getAppActivityManager().finishActivity(picker);
        for (final FilesBrowseBean file : files) {
            // With a course the module id is the course id; without one it is the description.
            file.setModuleId(courseInfo == null ? description : courseInfo.getCourseId());
            // Only files without an id (0 or less) are registered; a result of -1 leaves the
            // file's id unchanged.
            if (file.getDbId() <= 0) {
                int dbId = FileUpEntity.getDbId(getApplicationContext(), file, courseInfo != null, file.getFilePath(),
                        courseInfo == null ? description : courseInfo.getCourseId(), courseInfo != null ? "1" : "10");
                if (dbId != -1) file.setDbId(dbId);
            }
            final String dbId = String.valueOf(file.getDbId());
            // The dbId keys uploadFileMap, so a file already uploading is not sent a second time.
            if (uploadFileMap.containsKey(dbId)) continue;
            uploadFileMap.put(dbId, file);
            // Three broadcasts announce the start: an image refresh of type "1", the id and source
            // flag on picid_activity, and refreshType "2" on the chosen action.
            broadcastImage(file, "1");
            Bundle picId = new Bundle();
            picId.putString("id", dbId);
            picId.putString("activityname", flag);
            broadcast("picid_activity", picId);
            Bundle uploading = new Bundle();
            uploading.putString("refreshType", "2");
            broadcast(action, uploading);

            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("userId", mUserBean.getUserId());
            if ("ClassAddResourceActivity".equals(flag)) { // 自学笔记的图片：描述为 "课程id#名称#内容"
                // Appending "##" and splitting with limit -1 keeps empty pieces, so there are
                // always at least three; "42#Title" gives "42", "Title" and "" for content.
                String[] note = (description + "##").split("#", -1);
                params.put("fileType", "self_study_course_imgs");
                params.put("courseId", note[0]);
                params.put("name", note[1]);
                params.put("content", note[2]);
            } else {
                params.put("fileType", flag);
                params.put("filedesc", description == null ? "" : description);
            }
            // This replaces any courseId taken from a note description.
            if (courseInfo != null) params.put("courseId", courseInfo.getCourseId());
            HashMap<String, File> fileParams = new HashMap<String, File>();
            fileParams.put("filePaths", new File(file.getFilePath()));
            // messageId and key are both the dbId, so progress and results can be matched to the
            // file.
            InternetConfig config = NetConfig.getInstance().setConfig(0);
            config.setMessageId(dbId);
            config.setOpType(0);
            config.setKey(dbId);
            FastHttp.ajaxForm(url, params, fileParams, config, new AjaxCallBack() {
                @Override
                public void callBack(ResponseEntity entity) {
                    uploadDone(action, file, dbId, entity);
                }

                @Override
                public void progress(ResponseEntity entity, int progress) {
                    if (callBackInter != null) callBackInter.progress(entity, progress);
                }

                @Override
                public boolean stop() {
                    // The upload asks to stop once its dbId is gone from uploadFileMap.
                    return !uploadFileMap.containsKey(dbId);
                }
            });
        }
    }

    private void uploadDone(String action, FilesBrowseBean file, String dbId, ResponseEntity entity) {
        // Removing first means a second callback for the same dbId finds nothing and returns.
        if (uploadFileMap.remove(dbId) == null) return;
        BaseResponse<FilesBrowseBean> response = null;
        if (entity != null && entity.getStatus() != -1 && !TextUtils.isEmpty(entity.getContentAsString())) {
            try {
                response = new Gson().fromJson(entity.getContentAsString(),
                        new TypeToken<BaseResponse<FilesBrowseBean>>() {
                        }.getType());
            } catch (Exception e) {
                response = null;
            }
        }
        // Only status 1 is treated as success: the file gets the server's fileId and downloadPath,
        // its upload record is cleared, and the refreshed file goes out with refreshType "1".
        if (response != null && response.getStatus() == 1) {
            FilesBrowseBean answer = response.getData();
            if (answer != null) {
                file.setFileId(answer.getFileId());
                file.setDownloadPath(answer.getDownloadPath());
            }
            FileUpEntity.clearById(dbId);
            broadcastImage(file, "2");
            Bundle done = new Bundle();
            done.putString("refreshType", "1");
            done.putSerializable("opBean", file);
            broadcast(action, done);
        } else {
            // On failure the dbId travels in the "type" extra of pic_upload_failure.
            Bundle failure = new Bundle();
            failure.putString("type", dbId);
            broadcast("pic_upload_failure", failure);
        }
        // "5"：已无上传中的文件，各界面隐藏上传图标；作业表单会读作隐藏“完成”，不发给它
        if (uploadFileMap.isEmpty() && !"refresh_file_homework".equals(action)) {
            Bundle finished = new Bundle();
            finished.putString("refreshType", "5");
            broadcast(action, finished);
        }
    }

    private void broadcastImage(FilesBrowseBean file, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", file);
        bundle.putString("type", type);
        broadcast("refresh_gridview_image_self_harvestadd", bundle);
    }

    private void broadcast(String action, Bundle extras) {
        Intent intent = new Intent(action);
        // Setting the package delivers the broadcast only to this app's receivers.
        intent.setPackage(getPackageName());
        intent.putExtras(extras);
        sendBroadcast(intent);
    }

    public void setCallBackInter(CallBackInter callBackInter) {
        this.callBackInter = callBackInter;
    }

    public void setAdapterViewItemcallBack(AdapterViewItemCallBack adapterViewItemcallBack) {
        this.adapterViewItemcallBack = adapterViewItemcallBack;
    }

    public AdapterViewItemCallBack getAdapterViewItemcallBack() {
        return adapterViewItemcallBack;
    }

    /** 各模块接口地址（symbol -> apiUrl），登录应答中的 modules 填入 */
    public HashMap<String, String> getWebNodes() {
        // Built on first call and reused afterwards.
        if (webNodes == null) webNodes = new WebNodeMap(this);
        return webNodes;
    }

    // ---------------------------------------------------------------- 统计

    public void resumeAnalyze(Activity activity) {
        // The activity's simple class name is the page name, so every screen calling these two
        // methods is tracked under its own class name.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    public void pauseAnalyze(Activity activity) {
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }

    // ---------------------------------------------------------------- 状态

    public RecyclerViewOpBean getRvOpBean() {
        return rvOpBean;
    }

    public WheelConfig getWheelConfig() {
        return wheelConfig;
    }

    public PersonalUserInfo getPersonalUserInfo() {
        return personalUserInfo;
    }

    public void setPersonalUserInfo(PersonalUserInfo info) {
        personalUserInfo = info;
    }

    public LocationBean getLocationBean() {
        return locationBean;
    }

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Map<String, com.calmenia.lubieducation.qecharts.bean.User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    public void setContactList(Map<String, com.calmenia.lubieducation.qecharts.bean.User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    /** 点名的 uuid，LocaltionService 随位置上传 */
    public String getUuid() {
        // Null until the first roll-call broadcast arrives; each later broadcast replaces it.
        return uuid;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public SoftScheduleUserInfo getSoftScheduleUserInforBean() {
        return softScheduleUserInfo;
    }

    public void setImgCompressor(Compressor imgCompressor) {
    }

    public void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    /** 退出即时通讯登录并清理联系人缓存 */
    public void logout(EMCallBack callBack) {
        hxSDKHelper.logout(callBack);
    }
}
