/*
 * Shows the parent-helper screen for the child whose id is stored in preferences. When the view is
 * created it fetches that child's helper record and fills in the message, video, height and
 * weight, reference bounds and assessment text. It caches the raw reply so that a later failed
 * fetch can still show the last good response. Tapping the height/weight row opens an edit dialog,
 * but only after data has loaded; its confirm button sends the values to a second endpoint, whose
 * reply replaces the assessment text. Tapping the message row opens the message list, and the
 * video button plays the loaded video, or fetches again if no URL has loaded yet. A banner ad is
 * created with the view, loaded again on each resume and destroyed with the view.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.DiaryInfo;
import com.calmenia.lubieducation.bean.InfomationFMZSInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.CacheUtils;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.KeyboardUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InformationFMZS extends Fragment implements View.OnClickListener {

    private TextView mMsg;// 消息TextView
    private ImageView mMsgEnt;//箭头
    private TextView mHeight;// 身高
    private TextView mWeight;// 体重
    private TextView mHeightUp;// 身高参考上限
    private TextView mHeightDown;// 身高参考下限
    private TextView mWeightUp;// 体重参考上限
    private TextView mWeightDown;// 体重参考下限
    private TextView mResult;// 评估结论

    private LinearLayout mMsgLa;// 消息布局
    private ImageView mMsgNew;

    /**
     * Built lazily on the first tap of the height/weight row and then reused; this fragment
     * handles its cancel and ok buttons.
     */
    private Dialog mEtDialog;// 编辑身高和体重的dialog
    /**
     * Created in onCreateView, but shown only while getDialogDataFromNet's request is running.
     */
    private Dialog mWaitDialog;

    /**
     * Stays null until a helper reply parses; until then taps on the height/weight row are
     * ignored.
     */
    private InfomationFMZSInfo mData;// 获取的数据
    private LinearLayout mHeightWeiLa;// 身高和体重的布局

    private TextView mVideoText;// 视频布局的text
    private ImageView mVideoStart;// 视频布局的start
    private ImageView mVideoBg;//视频背景图

    /**
     * Set only by resolvingData; while it is empty, the video button fetches again instead of
     * playing.
     */
    private String mVideoUrl;// 视频的URl
    private MediaModel mMediainfoVidel;// 视频播放信息
    private String mBabyId;// 宝宝ID

    private final String mPageName = "InformationFMZS";
    /**
     * Age string from the video entry; resolvingData uses it to pick the video background
     * drawable.
     */
    public String mAge;
    /**
     * Cache key under which the raw body of the last successful getHelper reply is stored.
     */
    private String mKey = "FMZS_CACHE";

    /**
     * Bound to the looper of the thread that constructs the fragment; click actions are posted
     * through it with a 200 ms delay.
     */
    private Handler mHandler = new Handler();
    /**
     * Badge view that belongs to InformationFragment; it is shown and hidden together with this
     * row's own new-message icon.
     */
    private ImageView mNewMsgView;

    /**
     * Set true only when a loaded message is unread, and never reset here, so every later tap on
     * the message row hides the new-message icons.
     */
    private boolean isShowNewMsg = false;

    private ViewGroup binnerContainer;
    private BannerView bannerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_fmzs, container, false);
        mMsg = (TextView) view.findViewById(R.id.fmzs_tv_msg);
        mMsgEnt = (ImageView) view.findViewById(R.id.fmzs_iv_enter);
        mMsgNew = (ImageView) view.findViewById(R.id.fmzs_iv_new);
        mVideoText = (TextView) view.findViewById(R.id.fmzs_tv_video);
        mVideoStart = (ImageView) view.findViewById(R.id.fmzs_iv_video_start);
        mVideoBg = (ImageView) view.findViewById(R.id.fmzs_iv_video_bg);
        mHeight = (TextView) view.findViewById(R.id.fmzs_tv_height);
        mWeight = (TextView) view.findViewById(R.id.fmzs_tv_weight);
        mHeightUp = (TextView) view.findViewById(R.id.fmzs_tv_height_up);
        mHeightDown = (TextView) view.findViewById(R.id.fmzs_tv_height_down);
        mWeightUp = (TextView) view.findViewById(R.id.fmzs_tv_weight_up);
        mWeightDown = (TextView) view.findViewById(R.id.fmzs_tv_weight_down);
        mResult = (TextView) view.findViewById(R.id.fmzs_tv_result);

        mMsgLa = (LinearLayout) view.findViewById(R.id.fmzs_ll_msg);
        mHeightWeiLa = (LinearLayout) view.findViewById(R.id.fmzs_ll_heightWeight);

        // Taken from a static accessor, so the badge shown here lives in the parent fragment's
        // layout.
        mNewMsgView = InformationFragment.getNewMsgView();
        mMediainfoVidel = new MediaModel();

        mMsgLa.setOnClickListener(this);
        mHeightWeiLa.setOnClickListener(this);
        mVideoStart.setOnClickListener(this);

        mBabyId = SharePreferenceUtils.getNowBabyId(getActivity());
        mWaitDialog = DialogUtil.ShowProgressDialog(getActivity());
        // 加载父母助手数据
        if (!TextUtils.isEmpty(mBabyId)) {
            getDataFromNet("http://203.0.113.10:8080/lbjy-project/getHelper.action?childId=" + mBabyId, false);
        }

        // The banner is created and loaded here; onResume triggers a second load straight after.
        binnerContainer = (ViewGroup) view.findViewById(R.id.banner_FMZS);
        initBanner();
        bannerView.loadAD();
        return view;
    }

    /**
     * Builds a standard-size banner that refreshes every 30 seconds and adds it to the container;
     * its listener only logs whether an ad arrived.
     */
    private void initBanner() {
        this.bannerView = new BannerView(getActivity(), ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
        bannerView.setRefresh(30);
        bannerView.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(int arg0) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        binnerContainer.addView(bannerView);
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart(mPageName);
        // onDestroyView clears bannerView, so it is rebuilt here before loading.
        if (bannerView == null) {
            initBanner();
        }
        bannerView.loadAD();
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaches the banner before destroying it and nulls the field, so that onResume builds a
        // new one.
        binnerContainer.removeAllViews();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        super.onDestroyView();
    }

    /**
     * Handles clicks from the fragment's own views and from the edit dialog, which is built with
     * this fragment as both of its listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.information_fmzs_tv_cancle:// 取消dialog
                // Cancel only hides the keyboard and dismisses; the typed text stays in the fields
                // for the next time the dialog opens.
                EditText etHeight1 = (EditText) mEtDialog.findViewById(R.id.information_fmzs_et_height);
                EditText etWeight1 = (EditText) mEtDialog.findViewById(R.id.information_fmzs_et_weight);
                KeyboardUtils.closeKeybord(etHeight1, getActivity());
                KeyboardUtils.closeKeybord(etWeight1, getActivity());
                mEtDialog.dismiss();
                break;
            case R.id.information_fmzs_tv_ok:// 完成事件
                String[] mEtArray = getActivity().getResources().getStringArray(R.array.fmzs_dialog_array);
                ULogManager.writeUserLog(getActivity(), "B012," + ULogManager.getCurTime());

                EditText etHeight2 = (EditText) mEtDialog.findViewById(R.id.information_fmzs_et_height);
                EditText etWeight2 = (EditText) mEtDialog.findViewById(R.id.information_fmzs_et_weight);

                String etHeightV = etHeight2.getText().toString().trim();
                String etWeightV = etWeight2.getText().toString().trim();

                // Rejects the input if either field contains any non-empty entry of
                // fmzs_dialog_array; it shows a toast and returns with the dialog still open.
                // Example: if the array held "x" and the height read "1x0", nothing would be sent.
                for (String info : mEtArray) {
                    if (TextUtils.isEmpty(info)) {
                        continue;
                    } else {
                        if (etHeightV.contains(info) || etWeightV.contains(info)) {
                            Toast.makeText(getActivity(), R.string.fmzs_dialog, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // A blank field falls back to the value currently shown. Example: height left
                // blank while "100" is displayed, weight "16" typed, sends height=100&weight=16.
                String height;// 传给服务器的height
                if (etHeightV.length() > 0) {
                    height = etHeightV;
                } else {
                    height = mHeight.getText().toString().trim();
                }
                String weight;// 传给服务器的weight
                if (etWeightV.length() > 0) {
                    weight = etWeightV;
                } else {
                    weight = mWeight.getText().toString().trim();
                }
                // Every parameter is URL-encoded; the four bounds are sent exactly as the last
                // load displayed them.
                String url = "http://203.0.113.10:8080/lbjy-project/boxHelper.action?" + "childId=" + encodeParam(SharePreferenceUtils.getNowBabyId(getActivity())) + "&height=" + encodeParam(height) + "&heightUp=" + encodeParam(mHeightUp.getText().toString()) + "&heightDown=" + encodeParam(mHeightDown.getText().toString()) + "&weight=" + encodeParam(weight) + "&weightUp=" + encodeParam(mWeightUp.getText().toString()) + "&weightDown=" + encodeParam(mWeightDown.getText().toString());
                getDialogDataFromNet(url);

                KeyboardUtils.closeKeybord(etHeight2, getActivity());
                KeyboardUtils.closeKeybord(etWeight2, getActivity());

                CLLog.iz("url=====" + url);
                // The displayed height and weight change at once, before the server replies; only
                // the assessment text comes from the reply.
                if (etHeightV.length() > 0) {
                    mHeight.setText(etHeightV);
                }
                if (etWeightV.length() > 0) {
                    mWeight.setText(etWeightV);
                }
                mEtDialog.dismiss();

                // Clearing the fields means the next opening shows only the hints, which carry the
                // current values.
                etHeight2.setText("");
                etWeight2.setText("");
                break;
            case R.id.fmzs_ll_msg:// 打开详情页面
                // Opening the list goes through the application context, which is not an Activity,
                // so FLAG_ACTIVITY_NEW_TASK is needed to start an activity from it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(BaseApplication.getContext(), InformationFMZSMsgList.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        BaseApplication.getContext().startActivity(intent);
                        // The new-message icons are hidden only if an unread message was flagged
                        // by a load.
                        if (isShowNewMsg){
                            mMsgEnt.setVisibility(View.VISIBLE);
                            mMsgNew.setVisibility(View.GONE);
                            mNewMsgView.setVisibility(View.GONE);
                        }
                    }
                }, 200);
                break;
            case R.id.fmzs_ll_heightWeight:// 显示dialog
                // Taps are ignored until helper data has loaded.
                if (mData != null) {
                    if (mEtDialog == null) {
                        mEtDialog = DialogUtil.ShowFMZSDialog(getActivity(), this, this);
                    }
                    ULogManager.writeUserLog(getActivity(), "B011," + ULogManager.getCurTime());
                    EditText etHeight = (EditText) mEtDialog.findViewById(R.id.information_fmzs_et_height);
                    EditText wtHeight = (EditText) mEtDialog.findViewById(R.id.information_fmzs_et_weight);
                    // The hints show the current values, so a blank field visibly means "keep this
                    // value".
                    etHeight.setHint(mHeight.getText().toString().trim());
                    wtHeight.setHint(mWeight.getText().toString().trim());
                    etHeight.setFocusable(true);
                    KeyboardUtils.openKeybord(etHeight, getActivity());
                    mEtDialog.show();
                }
                break;
            case R.id.fmzs_iv_video_start://播放视频
                if (!TextUtils.isEmpty(mVideoUrl)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed runnable may run after the fragment has been detached,
                            // and then it does nothing.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent v = new Intent();
                            String age = mData.HelperDto.helperVideo.age;
                            // With an empty age, the id and title are not set, and the reused
                            // MediaModel keeps whatever an earlier tap gave it.
                            if (TextUtils.isEmpty(age)) {
                            } else {
                                mMediainfoVidel.setId(age);
                                mMediainfoVidel.setTitle(mVideoText != null ? mVideoText.getText() + "" : "");
                            }
                            mMediainfoVidel.setUrl(mVideoUrl);
                            ViewUtil.startVideoActivity(getActivity(), mMediainfoVidel);
                        }
                    }, 200);
                } else {
                    // 没有视频地址时重新加载数据
                    mBabyId = SharePreferenceUtils.getNowBabyId(getActivity());
                    if (!TextUtils.isEmpty(mBabyId)) {
                        getDataFromNet("http://203.0.113.10:8080/lbjy-project/getHelper.action?childId=" + mBabyId, false);
                    }
                }
                break;
        }
    }

    /**
     * Sends a GET with the library's response cache expiry set to 0, so a cached response is not
     * reused. Success goes to resolvingData, and failure falls back to the string cache under
     * mKey.
     */
    public void getDataFromNet(final String url, final boolean isShowDialog) {
        if (url != null) {
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(0);
            CLLog.iw("devuser===================url" + url);
            http.send(HttpRequest.HttpMethod.GET,
                    url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {// 开始请求时回调
                            if (isShowDialog) {
                            }
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(final ResponseInfo<String> responseInfo) {// 请求成功时回调访问数据并显示在UI上
                            // The screen is updated first, then the cached string is replaced with
                            // the raw body, whether or not it parsed.
                            resolvingData(responseInfo.result);
                            if (!TextUtils.isEmpty(CacheUtils.getStringCache(mKey))) {
                                CacheUtils.clesrStringCache(mKey);
                            }
                            CacheUtils.putStringCache(mKey, responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {// 请求失败时回调提示网络异常
                            // 从本地读取数据
                            if (!TextUtils.isEmpty(CacheUtils.getStringCache(mKey))) {
                                resolvingData(CacheUtils.getStringCache(mKey));
                            } else {
                                Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Returns "" for null and otherwise form-encodes the value as UTF-8, e.g. "1.5 m" becomes
     * "1.5+m". UTF-8 support is required by the Java platform, so the catch branch returns the raw
     * value only in theory.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Submits the edited values. The wait dialog covers the request, and a parsable reply puts its
     * msg into the assessment text; an unparsable body leaves the previous text in place.
     */
    private void getDialogDataFromNet(final String url) {
        if (url != null) {
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(0);
            http.send(HttpRequest.HttpMethod.GET,
                    url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {// 开始请求时回调,用于显示dialog
                            super.onStart();
                            mWaitDialog.show();
                        }

                        @Override
                        public void onSuccess(final ResponseInfo<String> responseInfo) {// 请求成功时回调访问数据并显示在UI上
                            mWaitDialog.dismiss();
                            Gson gson = new Gson();
                            DiaryInfo.SuccessInfo isSuccess;
                            try {
                                isSuccess = gson.fromJson(responseInfo.result, DiaryInfo.SuccessInfo.class);
                            } catch (JsonParseException e) {
                                isSuccess = null;
                            }
                            if (isSuccess != null) {
                                String msg = isSuccess.msg;
                                mResult.setText(msg);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {// 请求失败时回调提示网络异常
                            Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                            mWaitDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Parses a helper reply into mData. On a JSON error it returns before assigning, so the
     * previous mData and the screen stay as they were. A reply without HelperDto changes nothing
     * on screen.
     */
    private void resolvingData(String result) {
        CLLog.iz("父母助手一级界面 ======" + result);
        Gson gson = new Gson();
        try {
            mData = gson.fromJson(result, InfomationFMZSInfo.class);
        } catch (JsonParseException e) {
            return;
        }
        if (mData != null && mData.HelperDto != null) {
            mMsg.setText(mData.HelperDto.message.content);
            mVideoText.setText(mData.HelperDto.helperVideo.name);
            mVideoUrl = mData.HelperDto.helperVideo.url;
            mHeight.setText(mData.HelperDto.height);
            mWeight.setText(mData.HelperDto.weight);
            mHeightUp.setText(mData.HelperDto.childStandard.heightUp);
            mHeightDown.setText(mData.HelperDto.childStandard.heightDown);
            mWeightUp.setText(mData.HelperDto.childStandard.weightUp);
            mWeightDown.setText(mData.HelperDto.childStandard.weightDown);
            mResult.setText(mData.HelperDto.assessMsg);
            // 选择对应的背景图片
            mAge = mData.HelperDto.helperVideo.age;
            if ("1".equals(mAge)) {
                mVideoBg.setBackgroundResource(R.drawable.information_fuzs_video_bg_0);
            } else if ("2".equals(mAge)) {
                mVideoBg.setBackgroundResource(R.drawable.information_fuzs_video_bg_1);
            } else if ("3".equals(mAge)) {
                mVideoBg.setBackgroundResource(R.drawable.information_fuzs_video_bg_2);
            } else if ("4".equals(mAge)) {
                mVideoBg.setBackgroundResource(R.drawable.information_fuzs_video_bg_3);
            } else if ("5".equals(mAge)) {
                mVideoBg.setBackgroundResource(R.drawable.information_fuzs_video_bg_4);
            } else if ("6".equals(mAge)) {
                mVideoBg.setBackgroundResource(R.drawable.information_fuzs_video_bg_5);
            } else if ("7".equals(mAge)) {
                mVideoBg.setBackgroundResource(R.drawable.information_fuzs_video_bg_7);
            } else if ("8".equals(mAge)) {
                mVideoBg.setBackgroundResource(R.drawable.information_fuzs_video_bg_8);
            } else if ("9".equals(mAge)) {
                mVideoBg.setBackgroundResource(R.drawable.information_fuzs_video_bg_9);
            } else if ("10".equals(mAge)) {
                mVideoBg.setBackgroundResource(R.drawable.information_fuzs_video_bg_10);
            } else if ("11".equals(mAge)) {
                mVideoBg.setBackgroundResource(R.drawable.information_fuzs_video_bg_11);
            } else {
                mVideoBg.setBackgroundResource(R.drawable.information_fuzs_video_bg_12);
            }
            // A readStatus of "1" marks the message unread: the arrow is swapped for the new icon,
            // the parent's badge is shown and isShowNewMsg is recorded for the row click.
            if ("1".equals(mData.HelperDto.message.readStatus)) {// 显示新消息
                mMsgEnt.setVisibility(View.GONE);
                mMsgNew.setVisibility(View.VISIBLE);
                mNewMsgView.setVisibility(View.VISIBLE);
                isShowNewMsg = true;
            } else {
                mMsgEnt.setVisibility(View.VISIBLE);
                mMsgNew.setVisibility(View.GONE);
                mNewMsgView.setVisibility(View.GONE);
            }
        }
    }
}
