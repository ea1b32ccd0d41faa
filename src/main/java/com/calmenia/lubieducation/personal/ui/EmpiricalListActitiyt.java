/*
 * Shows the signed-in user's work-experience entries in a swipe-to-delete list, fetched for one
 * work id that onResume picks from the intent extras and the "setting" preferences. initView reads
 * the extras and wires the views. onResume and a successful delete both run the same id-selection
 * chain and call httpWorkList, whose reply comes back through callBackSwitch under key 303 and
 * replaces the adapter. A swipe saves the row position and calls httpdelete; its key-156 reply
 * removes that row and fetches the list again. Tapping a row opens EmpiricalActitiyt with flag "2"
 * or "3", and the add button opens it with flag "1".
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenu;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuCreator;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuItem;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuListView;
import com.calmenia.lubieducation.getjob.bean.GetjobPingbiListBean;
import com.calmenia.lubieducation.personal.adapter.WorkJyAdater;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 项目名称：lubieducation
 * 类描述：个人中心-工作经验列表
 */
public class EmpiricalListActitiyt extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;//返回
    private TextView tv_titleName;//标题
    private TextView tv_titleComplete;
    private SwipeMenuListView list;
    private GetjobPingbiListBean jobBean;
    private List<GetjobPingbiListBean.GetjobPingbiBean> mlist;
    private WorkJyAdater madapter;
    /**
     * Row index saved when the delete button is swiped and read back in the key-156 reply to drop
     * the same row from mlist; a second swipe before that reply overwrites it.
     */
    private int currentPosition;
    /**
     * Work ids from the intent: onResume uses ymfull_wkId and ym_workPartId when the stored flag
     * is "2", and full_workId and partt_workId when it is "1".
     */
    private String full_workId;
    private String ymfull_wkId;
    private String partt_workId;
    private String ym_workPartId;
    /**
     * Caller tag from the intent, compared with "ParttimeWorkState" and "FulltimeWorkState" and
     * passed on to the add screen.
     */
    private String froming;
    private SharedPreferences sp;
    private String workFullId;
    /**
     * Id sent by the last httpWorkList call, forwarded as "workId" when adding; it stays null
     * until the first list request.
     */
    private String workid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_empirical_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checks run in order and the first match wins, so a "2" flag beats "1" for the same
        // caller. For example, froming "FulltimeWorkState" with full_flag "1" loads full_workId.
        // When nothing matches, no request is made and the list keeps what it already showed.
        if ("ParttimeWorkState".equals(froming) && "2".equals(sp.getString("partt_flag", ""))) {
            httpWorkList(ym_workPartId);
        } else if ("FulltimeWorkState".equals(froming) && "2".equals(sp.getString("full_flag", ""))) {
            httpWorkList(ymfull_wkId);
        } else if ("ParttimeWorkState".equals(froming) && "1".equals(sp.getString("partt_flag", ""))) {
            httpWorkList(partt_workId);
        } else if ("FulltimeWorkState".equals(froming) && "1".equals(sp.getString("full_flag", ""))) {
            httpWorkList(full_workId);
        } else if ("ResumeManagerActivity".equals(sp.getString("from", "")) && "3".equals(sp.getString("full_flag", ""))) {
            httpWorkList(sp.getString("workFullId", ""));
        } else if ("ResumeManagerActivity".equals(sp.getString("from", "")) && "3".equals(sp.getString("partt_flag", ""))) {
            httpWorkList(sp.getString("workPartId", ""));
        }
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    private void initView() {
        // The preferences are read here, before onResume runs, because onResume consults them for
        // the flags.
        sp = getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        //全职
        full_workId = getIntent().getStringExtra("full_workId");
        ymfull_wkId = getIntent().getStringExtra("ymfull_wkId");
        //兼职
        partt_workId = getIntent().getStringExtra("partt_workId");
        ym_workPartId = getIntent().getStringExtra("ym_workPartId");
        froming = getIntent().getStringExtra("froming");

        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setVisibility(View.VISIBLE);
        tv_titleName.setText(R.string.personal_fultiem_gzjy);
        list = (SwipeMenuListView) findViewById(R.id.getjob_pingbi_listview);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);

        // When opened from ResumeManagerActivity the add button is hidden, so no new entry can be
        // started from this screen.
        if ("ResumeManagerActivity".equals(sp.getString("from", ""))) {
            tv_titleComplete.setVisibility(View.GONE);
        } else {
            tv_titleComplete.setVisibility(View.VISIBLE);
            tv_titleComplete.setText(R.string.soft_xinzeng);
            tv_titleComplete.setOnClickListener(this);
        }
        img_back.setOnClickListener(this);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each row's swipe menu gets a single delete button 90 dp wide, so the clicked
                // index is 0.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        EmpiricalListActitiyt.this);
                // 设置背景
                deleteItem.setBackground(R.color.delecolo);
                // 设置宽度
                deleteItem.setWidth(dp2px(90));
                // 设置图片
                deleteItem.setIcon(R.drawable.delebut);
                // 添加一个按钮到右列中
                menu.addMenuItem(deleteItem);
            }
        };

        list.setMenuCreator(creator);
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                currentPosition = position;
                // The bean is read from the adapter so its id matches the row on screen; the row
                // is removed only when the server replies.
                GetjobPingbiListBean.GetjobPingbiBean bean = (GetjobPingbiListBean.GetjobPingbiBean) madapter.getItem(position);
                String eID = bean.geteId();
                httpdelete(eID);
            }
        });

        //item的监听
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // Passes the row's id, text and time to the detail screen; flag "3" is sent on the
                // ResumeManagerActivity path and "2" otherwise.
                bundle.putString("expId", mlist.get(position).geteId());
                bundle.putString("content", mlist.get(position).getContent());
                bundle.putString("workTime", mlist.get(position).getTime());
                if("ResumeManagerActivity".equals(sp.getString("from", ""))){
                    bundle.putString("flag", "3");
                }else{
                    bundle.putString("flag", "2");
                }
                Tools.T_Intent.startActivity(EmpiricalListActitiyt.this,EmpiricalActitiyt.class,bundle);
            }
        });

    }


    //工作经验列表接口
    private void httpWorkList(String workid) {
        // The URL is the web-node entry for PERSONAL_PREFIX plus the endpoint name.
        String net_workExpressListURL = ThinkCooApp.getInstance()
                .getWebNodes().get(Constant.URL.PERSONAL_PREFIX)
                + "/queryworkexpresslist.json";
        LinkedHashMap<String, String> parms = new LinkedHashMap<String, String>();
        parms.put("userId", ThinkCooApp.mUserBean.getUserId());
        parms.put("workId", workid);
        // Stored so the add button can pass the same work id on.
        this.workid = workid;
        TypeToken<BaseResponse<List<GetjobPingbiListBean.GetjobPingbiBean>>> type = new TypeToken<BaseResponse<List<GetjobPingbiListBean.GetjobPingbiBean>>>() {
        };
        // Key 303 routes the reply to the list branch of callBackSwitch, and the TypeToken makes
        // the parser build a list of beans.
        RequestNetBean<List<GetjobPingbiListBean.GetjobPingbiBean>> getWorkExpressListBean = new RequestNetBean<List<GetjobPingbiListBean.GetjobPingbiBean>>(
                this, net_workExpressListURL, parms,
                303, true, 1,
                type,
                EmpiricalListActitiyt.class);
        ThinkCooApp.getInstance().get(getWorkExpressListBean);
    }

    //删除工作经验
    public void httpdelete(String honorId) {
        String net_worksubmitURL = ThinkCooApp.getInstance()
                .getWebNodes().get(Constant.URL.PERSONAL_PREFIX)
                + "/delworkexpressbyid.json";
        LinkedHashMap<String, String> parms = new LinkedHashMap<String, String>();
        parms.put("userId", ThinkCooApp.mUserBean.getUserId());
        parms.put("expId", honorId);
        TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
        };
        // Key 156 tags the delete reply; the String body is not read.
        RequestNetBean<String> WorkSubmitBean = new RequestNetBean<String>(
                this, net_worksubmitURL, parms,
                156, true, 1, type,
                EmpiricalListActitiyt.class);
        ThinkCooApp.getInstance().get(WorkSubmitBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tv_titleComplete:
                Bundle bundle = new Bundle();
                // workid is null if no list request has run yet, for example when no flag matched
                // in onResume.
                bundle.putString("workId", workid);
                bundle.putString("froming", froming);
                bundle.putString("flag", "1");
                Tools.T_Intent.startActivity(this, EmpiricalActitiyt.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        // Replies are told apart by the key given to each request: 303 for the list and 156 for a
        // delete. Status 1 is success, and 0, -1 and -2 show the server message.
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();
        switch (key) {
            case 303:
                //工作经历列表的接口
                if (status == 1) {         //页面加载成功的时候
                    if (baseResponse.getData() != null) {
                        // The adapter is rebuilt on every successful load; a reply with null data
                        // leaves the previous rows and adapter in place.
                        mlist = (List<GetjobPingbiListBean.GetjobPingbiBean>) baseResponse.getData();
                        madapter = new WorkJyAdater(this, mlist);
                        list.setAdapter(madapter);
                        madapter.notifyDataSetChanged();
                    }
                } else if (status == 0) {
                    WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == -1) {
                    WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == -2) {
                    WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 156:
                //删除工作经历列表的接口
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == 1) {
                    // Removes the row at the position saved at swipe time, then reloads from the
                    // server using the same id choice as onResume, so both chains must stay
                    // identical.
                    mlist.remove(currentPosition);
                    madapter.setData(mlist);
                    madapter.notifyDataSetChanged();
                    if ("ParttimeWorkState".equals(froming) && "2".equals(sp.getString("partt_flag", ""))) {
                        httpWorkList(ym_workPartId);
                    } else if ("FulltimeWorkState".equals(froming) && "2".equals(sp.getString("full_flag", ""))) {
                        httpWorkList(ymfull_wkId);
                    } else if ("ParttimeWorkState".equals(froming) && "1".equals(sp.getString("partt_flag", ""))) {
                        httpWorkList(partt_workId);
                    } else if ("FulltimeWorkState".equals(froming) && "1".equals(sp.getString("full_flag", ""))) {
                        httpWorkList(full_workId);
                    } else if ("ResumeManagerActivity".equals(sp.getString("from", "")) && "3".equals(sp.getString("full_flag", ""))) {
                        httpWorkList(sp.getString("workFullId", ""));
                    } else if ("ResumeManagerActivity".equals(sp.getString("from", "")) && "3".equals(sp.getString("partt_flag", ""))) {
                        httpWorkList(sp.getString("workPartId", ""));
                    }
                } else if (status == -1) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == -2) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;

            default:
                break;
        }
    }


    // dp转成px
    private int dp2px(int dp) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. For example, 90 dp at density 2.0 gives 180 px,
        // and the int cast drops any fraction.
        return (int) TypedValue.applyDimension(1, dp, getResources()
                .getDisplayMetrics());
    }
}
