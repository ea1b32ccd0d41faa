/*
 * Shows a pushed request message passed in through the intent, lets the user accept or ignore it,
 * sends that choice to the server and, after an accepted request succeeds, stores the sender as a
 * local friend. onCreate opens the database handle and reads the message, and initview fills the
 * header, profile rows and buttons from the message fields. onClick records the choice in strAgree
 * before HttpGroupInvite sends the request tagged with key 18. callBackSwitch then reads strAgree
 * when that response arrives to decide whether to insert a FriendList row.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.CheckMessage;
import com.calmenia.lubieducation.base.response.SystemePushMessage;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

public class DispostActivity extends BaseActivity implements View.OnClickListener {

    private Button ac_agree, ac_ignore;
    private ImageView view_back, view_img_more;
    private TextView view_title;
    private TextView ac_message_nickname, ac_message_school, ac_textview_username_from, ac_message_userinfor, ac_message_infor;
    private ImageView ac_message_image, ac_message_sex;
    /**
     * The message being handled, read once in onCreate; every view and request field below comes
     * from it.
     */
    private SystemePushMessage systemePushMessage;
    /**
     * The last choice sent, "0" for agree and "1" for ignore; callBackSwitch reads it, so it must
     * be set before the request goes out.
     */
    private String strAgree;
    private DbUtils mDbUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dispost_info);
        initStatusBar(R.color.transparent);
        mDbUtils = DB.getDbUtils(0);
        // The intent must carry extras holding a serializable under "message", and it must be read
        // before initview, which dereferences it throughout.
        systemePushMessage = (SystemePushMessage) getIntent().getExtras().getSerializable("message");
        initview();
    }

    public void initview() {
        view_title = (TextView) findViewById(R.id.view_title);
        view_title.setText(getResources().getString(R.string.qechart_dispost_yzsq));
        view_back = (ImageView) findViewById(R.id.view_img_left);
        view_img_more = (ImageView) findViewById(R.id.view_img_more);
        view_back.setOnClickListener(this);
        view_img_more.setOnClickListener(this);
        view_img_more.setVisibility(View.INVISIBLE);

        ac_message_nickname = (TextView) findViewById(R.id.ac_message_nickname);
        ac_message_image = (ImageView) findViewById(R.id.ac_message_image);
        ac_message_school = (TextView) findViewById(R.id.ac_message_school);
        ac_message_sex = (ImageView) findViewById(R.id.ac_message_sex);
        // Profile rows fall back to the user name built from the numeric userId, so getUserId must
        // parse as a long or parseLong throws. With an empty name and a non-empty institution, the
        // nickname shows that user name and the school row shows the institution. With a name and
        // an empty institution, the nickname shows the name and the school row shows the user
        // name.
        String userSex = systemePushMessage.getUserSex();
        if (!TextUtils.isEmpty(systemePushMessage.getName())) {
            ac_message_nickname.setText(systemePushMessage.getName());
            if (!TextUtils.isEmpty(systemePushMessage.getInstitution())) {
                ac_message_school.setText(systemePushMessage.getInstitution());
            } else {
                ac_message_school.setText(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(systemePushMessage.getUserId())) + "");
            }
        } else {
            ac_message_nickname.setText(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(systemePushMessage.getUserId())) + "");
            if (!TextUtils.isEmpty(systemePushMessage.getInstitution())) {
                ac_message_school.setText(systemePushMessage.getInstitution());
            } else {
                ac_message_school.setVisibility(View.GONE);
            }
        }
        // Only the exact string "男" picks the man icon; null, empty or any other value shows the
        // women icon.
        if ("男".equals(userSex)) {
            ac_message_sex.setImageResource(R.drawable.man);
        } else {
            ac_message_sex.setImageResource(R.drawable.women);
        }
        ac_textview_username_from = (TextView) findViewById(R.id.ac_textview_username_from);
        ac_message_userinfor = (TextView) findViewById(R.id.ac_message_userinfor);
        // Only message type "0" fills the sender line, with the name or an empty prefix, then the
        // user name in brackets. It also sets the hint text and loads the sender image; other
        // types leave these views as the layout defines them.
        if ("0".equals(systemePushMessage.getMessageType())) {
            ac_textview_username_from.setText((TextUtils.isEmpty(systemePushMessage.getName()) ? "" : systemePushMessage.getName()) + "(" + EasemobConstantsUtils.getEasemobUserName(Long.parseLong(systemePushMessage.getUserId())) + ")");
            ac_message_userinfor.setText(getResources().getString(R.string.tishi));
            NetConfig.getInstance().displayImage(1, systemePushMessage.getUserImage(), ac_message_image);
        }
        ac_message_infor = (TextView) findViewById(R.id.ac_message_infor);
        ac_message_infor.setText(systemePushMessage.getMessageContext());

        ac_agree = (Button) findViewById(R.id.ac_agree);
        ac_ignore = (Button) findViewById(R.id.ac_ignore);
        ac_agree.setOnClickListener(this);
        ac_ignore.setOnClickListener(this);
        // States "0" and "1" hide both buttons, while "-1" or an empty state shows them. Any other
        // value keeps the layout's default visibility, and a null state throws on toString.
        if (systemePushMessage.getMessageState().toString().equals("0") || systemePushMessage.getMessageState().toString().equals("1")) {
            ac_agree.setVisibility(View.INVISIBLE);
            ac_ignore.setVisibility(View.INVISIBLE);

        } else if (systemePushMessage.getMessageState().toString().equals("-1") || TextUtils.isEmpty(systemePushMessage.getMessageState().toString())) {
            ac_agree.setVisibility(View.VISIBLE);
            ac_ignore.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_img_left://返回
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.ac_agree://同意
                // The choice is stored before sending because the response handler has only this
                // field to tell agree from ignore.
                strAgree = "0";
                HttpGroupInvite("0");
                break;
            case R.id.ac_ignore://忽略
                strAgree = "1";
                HttpGroupInvite("1");
                break;

            default:
                break;
        }
    }

    private void HttpGroupInvite(String type) {
        // A LinkedHashMap keeps the parameters in insertion order. The choice goes out as
        // operationType with the current user and the message id.
        LinkedHashMap paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        paramsMap.put("messageId", systemePushMessage.getMessageId());
        paramsMap.put("operationType", type);

        // The endpoint is built from the web node stored under the chart prefix key.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "systemtesting.json";
        TypeToken<BaseResponse<List<CheckMessage>>> type_ = new TypeToken<BaseResponse<List<CheckMessage>>>() {
        };
        // Key 18 is what callBackSwitch matches to route this response, and type_ tells the parser
        // to expect a list of CheckMessage inside BaseResponse.
        RequestNetBean bean = new RequestNetBean<Object>(this, url, paramsMap, 18, true, 1, type_, DispostActivity.class);
        ThinkCooApp.getInstance().get(bean);

    }

    @Override
    public void callBackSwitch(BaseResponse<?> result) {
        // Status 1 is the only success path. Statuses 0, -1 and -2 each show the server's message,
        // and any other status or key does nothing.
        int status = result.getStatus();
        switch (result.getKey()) {
            case 18:
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    if (strAgree.equals("0")) {
                        // Without a FriendList table there is no stored friend yet, so the
                        // sender is saved as new.
                        List<FriendList> friendList = mDbUtils.tableIsExist(FriendList.class) ? mDbUtils.findAll(Selector.from(FriendList.class).where("userId", "=", systemePushMessage.getUserId())) : null;
                        // A null list, from a missing table, counts as size 0, so the friend is
                        // inserted.
                        int size = friendList == null ? 0 : friendList.size();
                        // save the sender as a friend only if not stored yet
                        if (size <= 0) {
                            FriendList friend = new FriendList();
                            friend.setRealName(systemePushMessage.getUserName());
                            friend.setSignature(systemePushMessage.getSignature());
                            friend.setUserId(systemePushMessage.getUserId());
                            friend.setSchool(systemePushMessage.getInstitution());
                            friend.setImage(systemePushMessage.getUserImage());
                            friend.setSex(systemePushMessage.getUserSex());
                            // A new friend starts with all five flags at "0".
                            friend.setDisturb("0");
                            friend.setBlacklist("0");
                            friend.setBeBlack("0");
                            friend.setStick("0");
                            friend.setShield("0");
                            mDbUtils.save(friend);
                        }
                    }

                    // The success toast and closing the screen happen for both agree and ignore;
                    // only agree writes to the database first.
                    Toast.makeText(this, getResources().getString(R.string.qechart_dispost_czcg), Toast.LENGTH_SHORT).show();
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with resumeAnalyze in onResume so the app's analytics hooks see each time this
        // screen is shown and left.
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }
}
