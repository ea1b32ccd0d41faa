/*
 * Shows the profile of a chat group the user has not joined, built from the SearchGroup passed in
 * the "stranger_Info" intent extra. If that group has no Easemob group id, onCreate first asks the
 * server for the group's details: callBackSwitch merges the reply into stranger_Info and then
 * calls initView. Otherwise initView renders at once. stranger_Info is the shared state that the
 * rendering, the click handlers and the network callback all read or update, so the views exist
 * only after initView has run.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.response.SearchGroup;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.bean.StrangeGroupInformationBean;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 海聊非好友
 */
public class StrangerGroupInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Group shown on this screen, taken from the intent and possibly filled in later from the
     * server reply.
     */
    private SearchGroup stranger_Info;
    private ImageView view_img_left, view_img_more;
    private TextView view_title, view_group_name, view_group_num, view_name, view_group_infor, view_group_number;
    private ImageView view_group_img;
    private Button ac_group_join;
    private GropuInfoResponse gropuInfoResponse;
    /**
     * Image URL of the group, set when the avatar is tapped and replaced by generateImagePath when
     * it has to fall back.
     */
    private String imagePath;
    private DbUtils mDbUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_stranger_info);
        mDbUtils = DB.getDbUtils(0);
        // getExtras() must be non-null, so the activity has to be started with a bundle that holds
        // "stranger_Info".
        stranger_Info = (SearchGroup) getIntent().getExtras().getSerializable("stranger_Info");
        if (stranger_Info != null) {
            // With no Easemob id, rendering waits for the server reply (key 344). With an id, the
            // extra already has enough data to draw the page.
            if (TextUtils.isEmpty(stranger_Info.getEasemobGroupId()) || stranger_Info.getEasemobGroupId()==null) {
                httpGetStrangeGroupInfor();
            }else {
                initView();
            }
        }
    }

    private void initView(){
        view_title = (TextView) findViewById(R.id.view_title);
        view_group_img = (ImageView) findViewById(R.id.view_group_img);
        view_group_name = (TextView) findViewById(R.id.view_group_name);
        view_group_num = (TextView) findViewById(R.id.view_group_num);
        view_name = (TextView) findViewById(R.id.view_name);
        view_group_infor = (TextView) findViewById(R.id.view_group_infor);
        view_group_number = (TextView) findViewById(R.id.view_group_number);
        ac_group_join = (Button) findViewById(R.id.ac_group_join);
        view_img_left = (ImageView) findViewById(R.id.view_img_left);
        view_img_left.setOnClickListener(this);
        view_img_more = (ImageView) findViewById(R.id.view_img_more);
        // The "more" action is hidden because this page has no menu for non-members.
        view_img_more.setVisibility(View.GONE);
        view_title.setText(getResources().getString(R.string.qechart_blackfriendInfor_xxzl));
        // Names longer than 15 characters are cut. A 20-character name shows its first 15
        // characters followed by "...", while view_name below shows the full name.
        if (stranger_Info.getGroupName().length() <= 15) {
            view_group_name.setText(stranger_Info.getGroupName());
        } else {
            view_group_name.setText(stranger_Info.getGroupName().substring(0, 15) + "...");
        }
        view_name.setText(stranger_Info.getGroupName());
        // getGroupId() must be a numeric string, because Long.parseLong throws on anything else.
        view_group_num.setText(String.valueOf(EasemobConstantsUtils.getEasemobCircleName(Long.parseLong(stranger_Info.getGroupId()))));
        view_group_number.setText(stranger_Info.getNum());
        String image = stranger_Info.getImage();
        view_group_img.setOnClickListener(this);
        NetConfig.getInstance().displayImage(4, image, view_group_img);
        // The introduction is set only when non-empty, so otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(stranger_Info.getCircleIntroduce())){
            view_group_infor.setText(stranger_Info.getCircleIntroduce());
        }
        ac_group_join.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_img_left:// 返回
            AppActivityManager.getAppActivityManager().finishActivity();
            break;
        case R.id.ac_group_join:
            Bundle mBundle = new Bundle();
            // Opens the verification screen with the group id and a marker naming this screen as
            // the caller.
            mBundle.putString("groupsId", stranger_Info.getGroupId().toString());
            mBundle.putString("FLAGALL", "StrangerGroupInfo");
            Tools.T_Intent.startActivity(StrangerGroupInfo.this, SendVerifyActivity.class, mBundle);

            // 存储本地点击的群聊
            HistoryImageNick nick = new HistoryImageNick();
            nick.setGroupImage(stranger_Info.getImage());
            nick.setGroupLocalId(stranger_Info.getGroupId());
            nick.setGroupImId(stranger_Info.getEasemobGroupId());
            nick.setGroupImName(stranger_Info.getGroupName());
            // The join is recorded in local history only when the HistoryImageNick table already
            // exists. Otherwise nothing is saved and no error is raised.
            if( mDbUtils.tableIsExist(HistoryImageNick.class)){
                mDbUtils.save(nick);
            }
            break;
        case R.id.view_group_img:
            // Guards the viewer path, since it reads the group image.
            if (stranger_Info == null) {
                return;
            }
            imagePath = stranger_Info.getImage();
            List<NavigationBean> imageList = new ArrayList<NavigationBean>();
            NavigationBean bean = new NavigationBean();
            // The viewer gets a one-item list, so position 0 is the only valid index.
            bean.setImgUrl(generateImagePath());
            bean.setStepFlag(null);
            imageList.add(bean);
            Bundle bundle = new Bundle();
            bundle.putString("forming", "1");
            bundle.putSerializable("imageList", (Serializable)imageList);
            bundle.putInt("position", 0);
            Tools.T_Intent.startActivity(mContext, BigImagePhotoViewPage.class, bundle);
            ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            break;
        }

    }

    /**
     * Returns a fixed drawable URI in place of an empty path or the server's default logo, and
     * also stores that result back into imagePath.
     */
    private String generateImagePath() {
        if (TextUtils.isEmpty(imagePath) || imagePathIsServerDefaultLogo(imagePath)) {
            imagePath = "drawable://2131231151";
        }
        return imagePath;
    }

    private boolean imagePathIsServerDefaultLogo(String imagePath) {
        // A path counts as the default logo whenever it contains "default_logo.png" anywhere, so
        // any URL with that file name matches.
        return imagePath.contains("default_logo.png");
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // Only the reply to the request sent with key 344 is handled here, and only when the
        // status is 1. Every other response is ignored.
        int Key = response.getKey();
        int status = response.getStatus();
        if (Key == 344 && status == 1) {
            // With no data the user sees a toast and initView is never called, so the page stays
            // unbound.
            if (response.getData()== null) {
                Toast.makeText(StrangerGroupInfo.this, getResources().getString(R.string.network_information_retrieval_failure),
                        Toast.LENGTH_SHORT).show();
                return;
            }else {
                StrangeGroupInformationBean strangeGroupInformationBean = (StrangeGroupInformationBean)response.getData();
                // Each non-empty field of the reply overwrites the matching field of
                // stranger_Info, and empty ones keep the intent's value. For example, if cnt comes
                // back "" and the intent had num "12", the page shows "12".
                if (strangeGroupInformationBean != null){
                    if (!TextUtils.isEmpty(strangeGroupInformationBean.getEasemobGroupId())){
                        stranger_Info.setEasemobGroupId(strangeGroupInformationBean.getEasemobGroupId());
                    }
                    if (!TextUtils.isEmpty(strangeGroupInformationBean.getCircleId())) {
                        stranger_Info.setGroupId(strangeGroupInformationBean.getCircleId());
                    }
                    if (!TextUtils.isEmpty(strangeGroupInformationBean.getCnt())) {
                        stranger_Info.setNum(strangeGroupInformationBean.getCnt());
                    }
                    if (!TextUtils.isEmpty(strangeGroupInformationBean.getCircleName())) {
                        stranger_Info.setGroupName(strangeGroupInformationBean.getCircleName());
                    }
                    if (!TextUtils.isEmpty(strangeGroupInformationBean.getCircleIcon())) {
                        stranger_Info.setImage(strangeGroupInformationBean.getCircleIcon());
                    }
                    // Rendering happens only after the merge, so the views show the combined data.
                    initView();
                }else {
                    Toast.makeText(StrangerGroupInfo.this, getResources().getString(R.string.network_information_retrieval_failure),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the activity lifecycle.
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    private void httpGetStrangeGroupInfor(){
        // LinkedHashMap keeps the parameters in insertion order: userId, then circleId.
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>();
        mParams.put("userId", ThinkCooApp.mUserBean.getUserId());
        mParams.put("circleId", stranger_Info.getGroupId());
        // The URL is the QECHART_PREFIX web node followed by "queryothercircle.json".
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "queryothercircle.json";
        // The anonymous TypeToken subclass keeps the generic type, so the reply is parsed as
        // BaseResponse<StrangeGroupInformationBean>. This is the type that callBackSwitch casts
        // getData() to.
        TypeToken httpRspType = new TypeToken<BaseResponse<StrangeGroupInformationBean>>() {
        };
        // Key 344 tags this request, and callBackSwitch matches replies by that same number.
        RequestNetBean mRequestNetBean = new RequestNetBean(StrangerGroupInfo.this, url, mParams, 344, true, 1, httpRspType,
                StrangerGroupInfo.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }
}
