/*
 * Shows the signed-in user's status entries (education, training, full-time and part-time work)
 * and lets the user open, add, delete and hide or show each one, keeping the list in step with the
 * server. The list is fetched again on every onResume. Replies come back through callBackSwitch,
 * which switches on the request key: 150 for the list, 307 for a delete and 185 for a display
 * setting. The adapter reports delete taps through the handler and display toggles through
 * itemOperation. The fields positions, strState and deletingId carry a pending request's target
 * from the call to its callback, and the "setting" preferences carry flags to the editor screens.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.personal.adapter.StateListadapter;
import com.calmenia.lubieducation.personal.bean.PersonStaticBean;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的状态
 *
 */
public class StateActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_titleName;
    private TextView tv_titleComplete;
    private ImageView img_back;
    private TextView tv_back_hiti;
    private ImageView ac_textview_add;
    private ListView ac_listview_main;
    private String strFlag;

    /**
     * Stays null until the first successful list reply, which is why the edit-button branches in
     * onClick check it.
     */
    private StateListadapter mAdapter = null;
    /**
     * Holds the list from the last successful 150 reply; the adapter is built on it, so a delete
     * removes items here before the list is redrawn.
     */
    private List<PersonStaticBean> mList = null;

    /**
     * Editor for the "setting" preferences, opened in initView; each write is followed by commit
     * before the next screen is started.
     */
    private SharedPreferences.Editor editor;

    /**
     * True in normal mode, where tapping an entry opens it; false while edit mode is on, and
     * onItemClick then returns at once.
     */
    private boolean strIsHidden = true;

    /**
     * The requested display value ("0" or "1") of the last itemOperation, read by the 185 callback
     * to apply it or revert it.
     */
    private String strState;
    /**
     * Row index of the last itemOperation, used with strState when the 185 reply arrives.
     */
    private int positions;

    private int position;
    /**
     * Id of the entry whose delete request is in flight; while it is non-null a second confirm
     * does nothing, and it is cleared when the 307 reply arrives, whatever its status.
     */
    private String deletingId;
    private String userName;
    private String lx;
    private String lx_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_state_fragment);
        strFlag = getIntent().getExtras().getString("flag");
        initView();
    }

    /**
     * Fetches the list again on every resume so that entries added or edited in the editor screens
     * show up on return; each successful reply replaces the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        /**
         * 获取状态列表
         */
        httpGetList();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initView() {
        userName = ThinkCooApp.getInstance().getPersonalUserInfo().getFullName();
        // Stores from=StateActivity in the "setting" preferences when the page is built; the item
        // and add handlers write it again along with their own flags.
        SharedPreferences preferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("from", "StateActivity");// 标记从状态页面进入
        editor.commit();
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        // The right-hand title button starts as the edit button; its tag 3 means normal mode and 4
        // means edit mode, and onClick reads the tag back as a string.
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setText(R.string.getjob_resume_bj);
        tv_titleComplete.setTag(3);
        tv_titleName.setText(R.string.my_state);
        ac_textview_add = (ImageView) findViewById(R.id.ac_textview_add);
        ac_listview_main = (ListView) findViewById(R.id.ac_listview_main);
        // A blank footer 40 pixels high pads the end of the list; it takes list position
        // mList.size(), which onItemClick rejects.
        LinearLayout footContainer = new LinearLayout(mContext);
        TextView footView = new TextView(mContext);
        footView.setHeight(40);
        footContainer.addView(footView);
        ac_listview_main.addFooterView(footContainer);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);
        img_back.setOnClickListener(this);
        tv_back_hiti.setOnClickListener(this);
        tv_titleComplete.setOnClickListener(this);
        ac_listview_main.setDividerHeight(0);
        ac_textview_add.setOnClickListener(this);
        img_back.setVisibility(View.VISIBLE);
        tv_back_hiti.setVisibility(View.GONE);
        ac_listview_main.setDividerHeight(0);
        ac_listview_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps in edit mode, before any list has loaded and on the footer: with
                // three entries the footer is position 3, equal to mList.size().
                if (!strIsHidden || mList == null || position >= mList.size()) {
                    return;
                }
                // Routes by statusCategory "1" to "4", and any other value does nothing; each
                // editor gets the entry id and flag "2" for editing.
                lx = mList.get(position).getStatusCategory();
                lx_id = mList.get(position).getsId();
                if ("1".equals(lx)) {// 学历教育-跳转
                    Bundle bundle = new Bundle();
                    bundle.putString("studyId", lx_id);
                    bundle.putString("flag", "2");// 修改
                    Tools.T_Intent.startActivity(StateActivity.this, AcademicEducationActivity.class, bundle);
                } else if ("2".equals(lx)) {// 培训类型-跳转
                    Bundle bundle = new Bundle();
                    bundle.putString("trainId", lx_id);
                    bundle.putString("flag", "2");// 修改
                    Tools.T_Intent.startActivity(StateActivity.this, TrainingStudiesActivity.class, bundle);
                } else if ("3".equals(lx)) {// 全职工作-跳转
                    Bundle bundle = new Bundle();
                    bundle.putString("workFullId", lx_id);
                    // Work entries also pass their id and the edit flag through the "setting"
                    // preferences, not only through the bundle.
                    editor.putString("full_flag", "2");
                    editor.putString("workFullId", lx_id);
                    editor.putString("from", "StateActivity");
                    editor.commit();
                    bundle.putString("flag", "2");// 修改
                    Tools.T_Intent.startActivity(StateActivity.this, FulltimeWorkState.class, bundle);
                } else if ("4".equals(lx)) {// 兼职工作-跳转
                    Bundle bundle = new Bundle();
                    bundle.putString("workPartId", lx_id);
                    editor.putString("partt_flag", "2");
                    editor.putString("from", "StateActivity");
                    editor.putString("workPartId", lx_id);
                    editor.commit();
                    bundle.putString("flag", "2");// 修改
                    Tools.T_Intent.startActivity(StateActivity.this, ParttimeWorkState.class, bundle);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_back:
            AppActivityManager.getAppActivityManager().finishActivity();
            break;
        case R.id.ac_textview_add:
            // Opens a four-item sheet; each item starts the matching editor with flag "1" for
            // adding, and the two work items also set full_flag or partt_flag to "1" in the
            // preferences.
            new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(false)
                    .addSheetItem(getString(R.string.personal_academiceducation_title), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("flag", "1");// 添加
                            Tools.T_Intent.startActivity(StateActivity.this, AcademicEducationActivity.class, bundle);
                        }
                    }).addSheetItem(getString(R.string.personal_training_title), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("flag", "1");// 添加
                            Tools.T_Intent.startActivity(StateActivity.this, TrainingStudiesActivity.class, bundle);
                        }
                    }).addSheetItem(getString(R.string.personal_fulltime_title), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("flag", "1");// 添加
                            editor.putString("full_flag", "1");
                            editor.putString("from", "StateActivity");
                            editor.commit();
                            Tools.T_Intent.startActivity(StateActivity.this, FulltimeWorkState.class, bundle);
                        }
                    }).addSheetItem(getString(R.string.personal_pattimework_title), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("flag", "1");// 添加
                            editor.putString("partt_flag", "1");
                            editor.putString("from", "StateActivity");
                            editor.commit();
                            Tools.T_Intent.startActivity(StateActivity.this, ParttimeWorkState.class, bundle);
                        }
                    }).show();
            break;
        case R.id.tv_titleComplete:
            // The tag was set as an Integer, so toString gives "3" or "4"; before the first list
            // has loaded (mAdapter null) neither branch runs.
            String flag = tv_titleComplete.getTag().toString();
            if ("3".equals(flag) && mAdapter != null) {
                // Enters edit mode: entry taps and the add button are disabled, the adapter gets
                // flag false and strFlag "3", and the button becomes save.
                strIsHidden = false;
                ac_textview_add.setClickable(false);
                mAdapter.setStrFlag(flag);
                mAdapter.setFlag(false);
                tv_titleComplete.setTag(4);
                tv_titleComplete.setText(R.string.save);
                mAdapter.notifyDataSetChanged();
            } else if ("4".equals(flag) && mAdapter != null) {
                // Leaves edit mode by undoing each step of the branch above, with adapter strFlag
                // "4".
                strIsHidden = true;
                ac_textview_add.setClickable(true);
                mAdapter.setFlag(true);
                mAdapter.setStrFlag(flag);
                mAdapter.notifyDataSetChanged();
                tv_titleComplete.setText(R.string.getjob_resume_bj);
                tv_titleComplete.setTag(3);
            }
            break;
        default:
            break;
        }
    }

    // 我的状态页面-向服务端发送请求
    private void httpGetList() {
        // Sends only the user id to querystatuslist.json; the reply is parsed as a list of
        // PersonStaticBean and comes back to callBackSwitch under key 150.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "querystatuslist.json";
        TypeToken type = new TypeToken<BaseResponse<List<PersonStaticBean>>>() {
        };
        RequestNetBean netBean = new RequestNetBean(this, url, params, 150, true, 1, type,
                StateActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    // 删除状态时向服务端发送请求
    private void httpdelete(String statusId) {
        // Sends the user id, full name and entry id; the reply comes back under key 307 with a
        // string payload.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("userName", userName);
        params.put("statusId", statusId);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "delstatusbyidversion5.json";
        TypeToken type = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean netBean = new RequestNetBean(this, url, params, 307, true, 1, type,
                StateActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    // 信息设置时向服务端发送请求
    private void httpInformationSetting(String statusId, String isDisplay) {
        // Sends the entry id and isDisplay "0" or "1"; the reply comes back under key 185.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("statusId", statusId);
        params.put("isDisplay", isDisplay);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "/updatedisplay.json";
        TypeToken type = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean netBean = new RequestNetBean(this, url, params, 185, true, 1, type,
                StateActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    @Override
    public void itemOperation(int id, View v, int position, Object obj) {
        // Called by the adapter; id 0 or 1 is both the action and the isDisplay value sent. The
        // row index and id are stored for every call, but only ids 0 and 1 send a request.
        this.positions = position;
        strState = String.valueOf(id);
        switch (id) {
        case 0:
            httpInformationSetting(mList.get(position).getsId(), "0");
            break;

        case 1:
            httpInformationSetting(mList.get(position).getsId(), "1");
            break;
        default:
            break;
        }
    }

    @Override
    public void callBackSwitch(BaseResponse<?> resp) {
        int what = resp.getKey();
        int state = resp.getStatus();
        switch (what) {
        case 150:
            if (state == 0) {// 错误
                WidgetTools.WT_Toast.showToast(this, resp.getMsg(), Toast.LENGTH_SHORT);
            } else if (1 == state) {// 成功
                // On success with a null payload the current list and adapter are kept; otherwise
                // a new adapter replaces the old one, with flag true as in normal mode.
                if (resp.getData() != null) {
                    mList = (List<PersonStaticBean>) resp.getData();
                    mAdapter = new StateListadapter(mList, this, handler);
                    mAdapter.setFlag(true);
                    ac_listview_main.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            } else if (-1 == state) {
                WidgetTools.WT_Toast.showToast(this, resp.getMsg(), Toast.LENGTH_SHORT);
            } else if (-2 == state) {
                WidgetTools.WT_Toast.showToast(this, resp.getMsg(), Toast.LENGTH_SHORT);
            }
            break;
        case 307:
            // Takes and clears the pending id before checking the status, so another delete can be
            // started after any reply.
            String deletedId = deletingId;
            deletingId = null;
            if (state == 0) {// 错误
                WidgetTools.WT_Toast.showToast(mContext, resp.getMsg(), Toast.LENGTH_SHORT);
            } else if (1 == state) {// 成功
                // Removes the first entry whose id matches; if none matches, the list is left as
                // it is but is still redrawn.
                for (int i = 0; i < mList.size(); i++) {
                    if (deletedId != null && deletedId.equals(mList.get(i).getsId())) {
                        mList.remove(i);
                        break;
                    }
                }
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                // Deleting the last entry puts the page back into normal mode, by the same steps
                // as the save branch in onClick.
                if (mList.size() == 0) {
                    strIsHidden = true;
                    ac_textview_add.setClickable(true);
                    mAdapter.setFlag(true);
                    mAdapter.notifyDataSetChanged();
                    tv_titleComplete.setText(R.string.getjob_resume_bj);
                    tv_titleComplete.setTag(3);
                }
                Toast.makeText(this, R.string.personal_academiceducation_delete_success, Toast.LENGTH_SHORT).show();
            } else if (-1 == state) {
                WidgetTools.WT_Toast.showToast(mContext, resp.getMsg(), Toast.LENGTH_SHORT);
            } else if (-2 == state) {
                WidgetTools.WT_Toast.showToast(mContext, resp.getMsg(), Toast.LENGTH_SHORT);
            }
            break;
        case 185:
            // On success the row keeps the requested value.
            if (state == 1) {
                mList.get(positions).setDisplayConfig(strState);
                mAdapter.notifyDataSetChanged();
                Toast.makeText(this, getString(R.string.personal_state_szcg), Toast.LENGTH_SHORT).show();
            } else if (state == 0) {// 错误
                // On every failure status the row gets the opposite of the requested value: a
                // failed request for "1" sets "0", and a failed request for "0" sets "1".
                if (strState.equals("1")) {
                    mList.get(positions).setDisplayConfig("0");
                    mAdapter.notifyDataSetChanged();
                } else if (strState.equals("0")) {
                    mList.get(positions).setDisplayConfig("1");
                    mAdapter.notifyDataSetChanged();
                }
                Toast.makeText(this, getString(R.string.personal_state_szsb), Toast.LENGTH_SHORT).show();
            } else if (-1 == state) {
                if (strState.equals("1")) {
                    mList.get(positions).setDisplayConfig("0");
                    mAdapter.notifyDataSetChanged();
                } else if (strState.equals("0")) {
                    mList.get(positions).setDisplayConfig("1");
                    mAdapter.notifyDataSetChanged();
                }
                WidgetTools.WT_Toast.showToast(StateActivity.this, resp.getMsg(), Toast.LENGTH_SHORT);
            } else if (-2 == state) {
                if (strState.equals("1")) {
                    mList.get(positions).setDisplayConfig("0");
                    mAdapter.notifyDataSetChanged();
                } else if (strState.equals("0")) {
                    mList.get(positions).setDisplayConfig("1");
                    mAdapter.notifyDataSetChanged();
                }
                WidgetTools.WT_Toast.showToast(StateActivity.this, resp.getMsg(), Toast.LENGTH_SHORT);
            }
            break;
        }
    }

    /**
     * The adapter sends what 0 with arg1 as the row index; the entry id is read from mList at that
     * index and a confirm sheet is shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {// 删除
                position = msg.arg1;
                showConfirmDeleteDialog(mList.get(msg.arg1).getsId());
            }
        }

    };

    /**
     * 手机返回键.
     */
    @Override
    public void onBackPressed() {
        // Closes through the activity manager, then runs the default back handling as well.
        AppActivityManager.getAppActivityManager().finishActivity();
        super.onBackPressed();
    };

    /**
     * 显示删除对话框.
     */
    public void showConfirmDeleteDialog(final String sId) {
        // Confirming sends the delete unless one is already pending; deletingId is set first so
        // that the 307 callback can find which entry to drop.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(false)
                .addSheetItem(getResources().getString(R.string.confirm_delete), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (deletingId != null) {
                            return;
                        }
                        deletingId = sId;
                        httpdelete(sId);
                    }
                }).show();
    }
}
