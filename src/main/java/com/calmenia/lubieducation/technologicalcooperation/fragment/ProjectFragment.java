/*
 * Shows one technical-cooperation project and lets the user apply, collect or uncollect it, or
 * contact its publisher. Each onResume reads projectId and flagactivity from the arguments and
 * requests the details. Every network reply comes back through callBackSwitch, which dispatches on
 * the request key (356 details, 358 uncollect, 359 collect, 365 apply) and updates the shared bean
 * and the views. initView fills the text fields once bean is set and picks the action row layout
 * from flag and the overdue state. A broadcast receiver, registered while the view exists,
 * finishes the apply path by submitting the application with the uploaded file.
 */
package com.calmenia.lubieducation.technologicalcooperation.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.qecharts.bean.EMchartMessageBodyBean;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.technologicalcooperation.bean.CollectProjectInforBean;
import com.calmenia.lubieducation.technologicalcooperation.bean.TechUploadFileBean;
import com.calmenia.lubieducation.technologicalcooperation.servicesd.CollaborateSetDialog;
import com.calmenia.lubieducation.technologicalcooperation.ui.CollectInforActivity;
import com.calmenia.lubieducation.technologicalcooperation.ui.CooperationIntroduceActivity;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description: 项目信息
 */

public class ProjectFragment extends BaseFragment {

    /**
     * Holds the last project details from a successful key-356 reply. It is null until the first
     * reply arrives, which is why the collect and contact clicks return early on null.
     */
    private CollectProjectInforBean bean;
    @Bind(R.id.ac_collect_project_name)
    TextView ac_collect_project_name;
    @Bind(R.id.ac_collect_company_name)
    TextView ac_collect_company_name;
    @Bind(R.id.ac_collect_project_pubtime)
    TextView ac_collect_project_pubtime;
    @Bind(R.id.ac_collect_project_time)
    TextView ac_collect_project_time;
    @Bind(R.id.ac_collect_project_pay)
    TextView ac_collect_project_pay;
    @Bind(R.id.ac_collecy_project_about)
    TextView ac_collecy_project_about;
    @Bind(R.id.ac_collect_project_num)
    TextView ac_collect_project_num;
    @Bind(R.id.ac_collect_infor_project_view)
    View ac_collect_infor_project_view;
    @Bind(R.id.ac_collect_op_lay)
    LinearLayout ac_collect_op_lay;
    @Bind(R.id.ac_layout_apply)
    RelativeLayout ac_layout_apply;
    @Bind(R.id.ac_image_apply)
    ImageView ac_image_apply;
    @Bind(R.id.ac_text_apply)
    TextView ac_text_apply;
    @Bind(R.id.ac_collect_project_hint)
    TextView ac_collect_project_hint;
    @Bind(R.id.ac_text_contact)
    TextView ac_text_contact;
    @Bind(R.id.ac_image_collect)
    ImageView ac_image_collect;
    @Bind(R.id.ac_text_collect)
    TextView ac_text_collect;
    @Bind(R.id.ac_layout_contact)
    RelativeLayout ac_layout_contact;
    @Bind(R.id.ac_image_contact)
    ImageView ac_image_contact;
    /**
     * Read from the arguments on every resume and sent with each request and in the chat link.
     */
    private String projectId;

    /**
     * Selects the action row branch in initView. It keeps this default when the arguments carry no
     * flagactivity.
     */
    private String flag = "MyCollectActivity";
    /**
     * Created and registered in initReceiver, and unregistered in onDestroy.
     */
    private ProjectFragment.TecUploadFile tecUploadFile;

    private void initReceiver() {
        // Unregistering the previous instance first keeps a recreated view from leaving an older
        // receiver registered, which would otherwise handle each broadcast twice.
        if (tecUploadFile != null) {
            getActivity().unregisterReceiver(tecUploadFile);
        }
        tecUploadFile = new ProjectFragment.TecUploadFile();
        IntentFilter intentFilterPicUpload = new IntentFilter("refresh_teach_file");
        intentFilterPicUpload.addAction("pic_upload_failure");
        // From API 33 a context-registered receiver must state whether it is exported, and
        // RECEIVER_NOT_EXPORTED accepts only this app's broadcasts. On older versions, senders
        // must instead hold Constant.RECEIVER_PERMISSION, and the null handler runs onReceive on
        // the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(tecUploadFile, intentFilterPicUpload, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(tecUploadFile, intentFilterPicUpload, Constant.RECEIVER_PERMISSION, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.ac_collect_projectinfo, null);
        // Binding before initReceiver means the view fields the receiver touches are assigned
        // before any broadcast can arrive.
        ButterKnife.bind(this, view);
        initReceiver();
        return view;
    }

    /**
     * Runs from each onResume, so returning to this screen re-requests the details and refreshes
     * the apply and collect state. getArguments must be non-null here.
     */
    private void initData() {
        Bundle bundle = getArguments();
        projectId = bundle.getString("projectId");
        // When flagactivity is absent, flag keeps its current value: either the default or a value
        // from an earlier resume.
        if (!(bundle.getString("flagactivity") == null)) {
            flag = bundle.getString("flagactivity");
        }
        //项目详情
        httpProjectDetails(projectId);
    }

    /**
     * Called only from the key-356 success branch, after bean has been assigned from a non-null
     * reply.
     */
    private void initView() {
        Log.i("-----------------------", bean.getIsApply());

        ac_text_contact.setText("联系");
        ac_collect_project_hint.setText("项目简介");
        ac_collect_project_name.setText(bean.getProjectName());
        ac_collect_company_name.setText(bean.getCompanyName());
        // 对release_time 进行格式话
        //yyyy-MM-dd HH:mm:ss
        if (!TextUtils.isEmpty(bean.getReleaseTime())) {
            try {
                // Parses the release time in the device's default time zone to epoch milliseconds,
                // which pass through a String and back to Long before formatting. A release time
                // that doesn't match the pattern throws, is caught, and leaves the publish-time
                // view unchanged.
                String afterSix = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getReleaseTime()).getTime() + "";
                String showTimeTradeString = Tools.T_Date.formatDisplayTimeTrade(Long.valueOf(afterSix));
                ac_collect_project_pubtime.setText(showTimeTradeString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ac_collect_project_time.setText(bean.getProjectCycle());
        ac_collect_project_pay.setText(bean.getBudget() + getActivity().getResources().getString(R.string.getjob_yuan_money));

        // An empty or missing telephone shows the no-information text instead of a blank field.
        if (bean == null || TextUtils.isEmpty(bean.getContactTelephone())) {
            ac_collect_project_num.setText(getActivity().getResources().getString(R.string.getjob_no_info));
        } else {
            ac_collect_project_num.setText(bean.getContactTelephone());
        }
        ac_collecy_project_about.setText(bean.getIntroduction());

        // From MyCollectActivity, a non-overdue project ("0") gets the full row, while any other
        // value hides apply and contact and shows the collected state. SearchResultActivity always
        // gets the full row. MyApplyListActivity hides the row and its divider when overdue is
        // "1". Any other flag leaves the row as inflated.
        if ("MyCollectActivity".equals(flag)) {
            if ("0".equals(bean.getIsOverdue())) {
                onBindOpMenuData();
            } else {
                ac_layout_apply.setVisibility(View.GONE);
                ac_layout_contact.setVisibility(View.GONE);
                ac_image_collect.setBackgroundResource(R.drawable.collect_on);
                ac_text_collect.setText(getActivity().getResources().getString(R.string.getjob_cancel_the_collection));
            }
        } else if ("SearchResultActivity".equals(flag)) {
            onBindOpMenuData();
        } else if ("MyApplyListActivity".equals(flag)) {
            // 如果过期了只显示 项目信息 和信息后面的分隔块
            if ("1".equals(bean.getIsOverdue())) {
                ac_collect_op_lay.setVisibility(View.GONE);
                ac_collect_infor_project_view.setVisibility(View.GONE);
            } else {
                onBindOpMenuData();
            }
        }

    }

    /**
     * Fills the full action row from bean: the apply label from isApply, the collect icon and
     * label from isCollect, and the contact icon.
     */
    private void onBindOpMenuData() {
        ac_image_apply.setBackgroundResource(R.drawable.getjob_position_cancle);// 设置申请图片
        // Only isApply equal to "1" shows the applied label; any other value shows the apply text.
        if (bean.getIsApply().equals("1")) {
            ac_text_apply.setText("已申请");
        } else {
            ac_text_apply.setText(getActivity().getResources().getString(R.string.getjob_applyfor));
        }
        //设置收藏的图片
        if (!TextUtils.isEmpty(bean.getIsCollect())) {
            // Only isCollect "1" shows the collected icon with the cancel label. Empty or any
            // other value shows the not-collected state, matching onClick, which also treats only
            // "1" as collected.
            if ("1".equals(bean.getIsCollect())) {
                ac_image_collect.setBackgroundResource(R.drawable.collect_on);
                ac_text_collect.setText(getActivity().getResources().getString(R.string.getjob_cancel_the_collection));
            } else {
                ac_image_collect.setBackgroundResource(R.drawable.collect_off);
                ac_text_collect.setText(getActivity().getResources().getString(R.string.getjob_collect));
            }
        } else {
            ac_image_collect.setBackgroundResource(R.drawable.collect_off);
            ac_text_collect.setText(getActivity().getResources().getString(R.string.getjob_collect));
        }

        ac_image_contact.setBackgroundResource(R.drawable.contact_off);
    }

    /**
     * Fallback contact path used when the project has no contact user id. It shows the telephone
     * and dials it on the positive button; both buttons hide the dialog.
     */
    private void showDialog() {
        final CollaborateSetDialog dialog = new CollaborateSetDialog(getActivity());
        dialog.builder()
                .setPositiveButton("呼叫", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Tools.T_Intent.tell(getActivity(), bean.getContactTelephone());
                        dialog.hide();
                    }
                })
                .setNegativeButton("", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.hide();
                    }
                })
                .setContent("联系电话" + bean.getContactTelephone())
                .show();
    }

    @OnClick({R.id.ac_layout_collect, R.id.ac_layout_contact, R.id.ac_layout_apply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_layout_apply:// 申请
                // Apply only opens the introduction screen; the application itself is submitted
                // later, when the receiver gets the upload broadcast.
                gotoCooperationIntroduce();
                break;
            case R.id.ac_layout_collect:// 收藏
                // Collect needs both an id and loaded details. The request follows the current
                // isCollect, and bean and the views change only when the reply arrives as key 358
                // or 359.
                if (projectId == null || TextUtils.isEmpty(projectId) || bean == null) {
                    return;
                }
                if ("1".equals(bean.getIsCollect())) {
                    httpOffcollect(projectId);
                } else {
                    httpAddcollect(projectId);
                }
                break;
            case R.id.ac_layout_contact:// 联系
                if (bean == null) {
                    return;
                }
                String userId = bean.getContactUserId();
                // A contact user id selects in-app chat, after storing the contact's nick and
                // avatar locally; without one, the phone dialog is shown.
                if (TextUtils.isEmpty(userId)) {
                    showDialog();
                } else {
                    List<EMchartMessageBodyBean> requirementMsg = packagingRichMedia();
                    saveStrangerInfo(userId);
                    onGoToChatActivity(userId, requirementMsg);
                }
                break;
        }
    }

    private void gotoCooperationIntroduce() {
        Bundle bundle = new Bundle();
        // Only projectId is passed to the introduction screen.
        bundle.putString("projectId", projectId);
        Tools.T_Intent.startActivity(getContext(), CooperationIntroduceActivity.class, bundle);
    }

    /**
     * 跳转至聊天界面
     */
    private void onGoToChatActivity(String userId, List<EMchartMessageBodyBean> requirementMsg) {
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        // userId must be numeric, because Long.parseLong throws NumberFormatException otherwise.
        // The helper then maps the numeric id to the chat user name.
        bundle.putString("username", String
                .valueOf(EasemobConstantsUtils.getEasemobUserName(Long
                        .parseLong(userId))));
        bundle.putString("infoConsultant", getResources().getString(R.string.thinkcoo_version_not_matched));
        // The message list is sent as a JSON array under richMedia for the chat screen.
        bundle.putString("richMedia", gson.toJson(requirementMsg));
        Tools.T_Intent.startActivity(getActivity(), ChatActivity.class, bundle);
    }

    private void saveStrangerInfo(String userId) {
        HistoryImageNick rxUser = new HistoryImageNick();
        rxUser.setFriendLocalId(userId);
        rxUser.setFriendNick(bean.getRealName());
        rxUser.setFriendImage(bean.getHeadPortrait());
        // Inserts a record into database 0 holding the contact's user id with the project's real
        // name and head portrait.
        DB.getDbUtils(0).save(rxUser);
    }

    /**
     * 对环信聊天消息体进行封装
     */
    private List<EMchartMessageBodyBean> packagingRichMedia() {


        //服务项目信息对象
        EMchartMessageBodyBean projectMessage = new EMchartMessageBodyBean();
        // Builds one text-type card. The title is the project name, the description is a prefix
        // string plus the budget plus the currency unit, and the url is an app-scheme link
        // carrying projectId and the companyId extra of the hosting activity's intent.
        projectMessage.setTitle(bean.getProjectName());
        String project = getActivity().getResources().getString(R.string.thinkcoo_tech_ys2);
        projectMessage.setDescription(project + bean.getBudget() + getActivity().getResources().getString(R.string.getjob_yuan_money));
        projectMessage.setImgUrl("http://203.0.113.10/mobile/upload/homepage/iconcooperation.png");
        projectMessage.setMsgType("txt");
        projectMessage.setUrl("app://com.calmenia.lubieducation.technologicalcooperation.ui.CollectInforActivity#YZ_CooperateDetailController?projectId=" + projectId + "&companyId=" + getActivity().getIntent().getStringExtra("companyId"));

        //消息列表
        List<EMchartMessageBodyBean> addressList = new ArrayList<EMchartMessageBodyBean>();
        addressList.add(projectMessage);

        return addressList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors initReceiver: the receiver is unregistered from the same activity that
        // registered it.
        if (tecUploadFile != null) {
            getActivity().unregisterReceiver(tecUploadFile);
        }
    }

    /**
     * 项目详情
     */
    private void httpProjectDetails(String projectid) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // mUserBean must already be set; every request here sends the current user id together
        // with the project id.
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("projectId", projectid);
        // The endpoint is the TECHNICAL_COLLABORATE base node plus the action name and ".json".
        // The other three requests follow the same pattern.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TECHNICAL_COLLABORATE) + "projectdetails" + ".json";
        // The anonymous TypeToken subclass keeps the generic type at runtime, so the reply is
        // decoded as BaseResponse<CollectProjectInforBean>.
        TypeToken type = new TypeToken<BaseResponse<CollectProjectInforBean>>() {
        };
        // 356 is the request key returned by response.getKey, which routes this reply to the
        // details branch of callBackSwitch.
        RequestNetBean requestNet = new RequestNetBean<CollectProjectInforBean>(
                getActivity(), url, map, 356, true, 1,
                type, CollectInforActivity.class);
        ThinkCooApp.getInstance().get(requestNet);
    }

    /**
     * 取消收藏
     */
    private void httpOffcollect(String projectid) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("projectId", projectid);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TECHNICAL_COLLABORATE) + "delcollect" + ".json";
        TypeToken type = new TypeToken<BaseResponse<String>>() {
        };
        // Key 358 routes the reply to the uncollect branch.
        RequestNetBean requestNet = new RequestNetBean<String>(
                getActivity(), url, map, 358, true, 1,
                type, CollectInforActivity.class);
        ThinkCooApp.getInstance().get(requestNet);
    }

    /**
     * 添加收藏
     */
    private void httpAddcollect(String projectid) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("projectId", projectid);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TECHNICAL_COLLABORATE) + "addcollect" + ".json";
        TypeToken type = new TypeToken<BaseResponse<String>>() {
        };
        // Key 359 routes the reply to the collect branch.
        RequestNetBean requestNet = new RequestNetBean<String>(
                getActivity(), url, map, 359, true, 1,
                type, CollectInforActivity.class);
        ThinkCooApp.getInstance().get(requestNet);
    }

    /**
     * 申请
     */
    private void httpUploadfilesecc(String projectid, String filepath, String filename) {
        // Submits the application with an uploaded file's path and name. Only the receiver's
        // refreshType "1" path calls it, and key 365 routes the reply.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("projectId", projectid);
        map.put("filePath", filepath);
        map.put("fileName", filename);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TECHNICAL_COLLABORATE) + "addapply" + ".json";
        TypeToken type = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean requestNet = new RequestNetBean<String>(
                getActivity(), url, map, 365, true, 1,
                type, CollectInforActivity.class);
        ThinkCooApp.getInstance().get(requestNet);
    }


    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // Base handling runs first. Then status 1 means success and the key picks the branch.
        super.callBackSwitch(response);
        int code = response.getStatus();
        int requestCode = response.getKey();
        switch (requestCode) {
            case 356:
                if (code == 1) {
                    if (response.getData() != null) {
                        // The cast holds because key 356 is used only with the
                        // CollectProjectInforBean type token.
                        bean = (CollectProjectInforBean) response.getData();
                        initView();
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.thinkcoo_tech_sjhqsb), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.qechart_collectlist_sjhqsb), Toast.LENGTH_SHORT).show();
                }
                break;
            case 358:
                if (code == 1) {
                    // On success, both bean and the app-wide RvOpBean holder get "0", and the
                    // collect button switches to its not-collected look.
                    bean.setIsCollect("0");
                    ac_image_collect.setBackgroundResource(R.drawable.collect_off);
                    ac_text_collect.setText(getActivity().getString(R.string.getjob_collect));
                    ThinkCooApp.getInstance().getRvOpBean().setData("0");
                } else {
                    // On failure, bean goes back to "1", the value that made onClick choose the
                    // uncollect request.
                    bean.setIsCollect("1");
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.getjob_cancel_the_failure), Toast.LENGTH_SHORT).show();
                }

                break;
            case 359:
                if (code == 1) {
                    // Mirrors key 358: success records "1" in bean and RvOpBean; failure restores
                    // "0".
                    bean.setIsCollect("1");
                    ac_image_collect.setBackgroundResource(R.drawable.collect_on);
                    ac_text_collect.setText(getActivity().getResources().getString(R.string.getjob_cancel_the_collection));
                    ThinkCooApp.getInstance().getRvOpBean().setData("1");
                } else {
                    bean.setIsCollect("0");
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.qechart_collectlist_scsb), Toast.LENGTH_SHORT).show();
                }
                break;
            case 365:
                if (code == 1) {
                    // bean is checked because this reply may arrive before any details have
                    // loaded; the label changes either way.
                    if (bean != null) {
                        bean.setIsApply("1");
                    }
                    ac_text_apply.setText("已申请");
                    WidgetTools.WT_Toast.showToast(getActivity(), getActivity().getResources().getString(R.string.thinkcoo_technical_cooperation_is_successful), Toast.LENGTH_SHORT);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.thinkcoo_apply_for_failure), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // initData runs before super.onResume, so a details request is issued on every resume,
        // including the first one after onCreateView.
        initData();
        super.onResume();
    }

    /**
     * An inner class, so it reads projectId, bean and the bound views of the enclosing fragment.
     * Broadcasts without extras or without refreshType are ignored.
     */
    public class TecUploadFile extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("refresh_teach_file".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle == null || !bundle.containsKey("refreshType")) {
                    return;
                }
                String type = bundle.getString("refreshType");
                // refreshType "1" resets the apply label and deletes this project's cached upload
                // rows from database 0. It then submits the application using the FilesBrowseBean
                // passed as "opBean".
                if ("1".equals(type)) {
                    ac_image_apply.setBackgroundResource(R.drawable.getjob_position_cancle);
                    ac_text_apply.setText(getActivity().getResources().getString(R.string.getjob_applyfor));
                    DB.getDbUtils(0).delete(TechUploadFileBean.class,
                            //条件
                            WhereBuilder.b("projectId", "=", projectId));
                    FilesBrowseBean filesBrowseBean = (FilesBrowseBean) intent.getSerializableExtra("opBean");
                    httpUploadfilesecc(projectId, filesBrowseBean.getDownloadPath(), filesBrowseBean.getFileName());
                } else if ("5".equals(type)) {
                    // refreshType "5" marks the project as not applied and resets the label
                    // without sending a request.
                    bean.setIsApply("0");
                    ac_image_apply.setBackgroundResource(R.drawable.getjob_position_cancle);
                    ac_text_apply.setText(getActivity().getResources().getString(R.string.getjob_applyfor));
                }
            } else if ("pic_upload_failure".equals(action)) {
                // An upload failure only shows a toast; bean and the views stay unchanged.
                Toast.makeText(getActivity(), "申请失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
