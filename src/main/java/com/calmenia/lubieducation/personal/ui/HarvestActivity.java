/*
 * Lists the user's harvest entries in a swipe-to-delete list and opens HarvestAdd to view an entry
 * or add one. onResume calls httpharvestList each time the screen returns, and its key-157 reply
 * replaces the adapter. A swipe saves the row's grant id in deletingId and calls httpdelete; its
 * key-156 reply clears that id and removes the matching row locally. Both replies arrive through
 * callBackSwitch, where status 1 is success and 0, -1 and -2 show the server message.
 */
package com.calmenia.lubieducation.personal.ui;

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
import com.calmenia.lubieducation.personal.adapter.HarvestAdapter;
import com.calmenia.lubieducation.personal.bean.HarvestListBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 项目名称：lubieducation
 * 类描述：个人中心-收获列表
 */
public class HarvestActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private SwipeMenuListView listview_harvest;
    private ArrayList<HarvestListBean.HarvestList> harvestList;
    private HarvestAdapter harvestAdapter;
    private TextView tv_titleName;
    private ImageView iv_titleComplete;

    /**
     * Set on each swipe, but the delete reply matches rows by grant id rather than by this index.
     */
    private int currentPosition;
    /**
     * Grant id of the delete waiting for a reply, or null when none is pending; while it is set,
     * further swipes are ignored.
     */
    private String deletingId;
    private TextView tv_back_hiti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_harvest_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again each time the screen comes back, for example after HarvestAdd
        // closes.
        httpharvestList();

    }

    //控件的初始化
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);
        img_back.setOnClickListener(this);
        tv_back_hiti.setOnClickListener(this);
        // The text back control is hidden and the image back button is used instead.
        tv_back_hiti.setVisibility(View.GONE);
        img_back.setVisibility(View.VISIBLE);
        listview_harvest = (SwipeMenuListView) findViewById(R.id.listview_harvest);
        iv_titleComplete = (ImageView) findViewById(R.id.iv_titleComplete);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(R.string.personal_fragment_sh);
        iv_titleComplete.setVisibility(View.VISIBLE);
        iv_titleComplete.setOnClickListener(this);
        iv_titleComplete.setImageResource(R.drawable.my_harvest_add);


        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each row's swipe menu gets a single delete button 90 dp wide.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        HarvestActivity.this);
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
        // 为listview设置Creator
        listview_harvest.setMenuCreator(creator);
        listview_harvest.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The delete reply arrives later, so the swiped grant id is kept for the 156 branch.
                if (deletingId != null) {
                    return;
                }
                currentPosition = position;
                HarvestListBean.HarvestList honorListBean = (HarvestListBean.HarvestList) harvestAdapter.getItem(position);
                // The grant id from the adapter row is sent as the honorId parameter of the delete
                // request.
                String honorID = honorListBean.getGrantId();
                deletingId = honorID;
                httpdelete(honorID);
            }
        });
        listview_harvest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Ignores taps made before any non-empty list has loaded.
                if (harvestList == null || harvestList.size() <= 0) {
                    return;
                }
                String honorId = harvestList.get(position).getGrantId();
                Bundle harveBundle = new Bundle();
                // Flag "1" opens an existing entry by its grant id; the add icon sends flag "2"
                // with no id.
                harveBundle.putString("harvestId", honorId);
                harveBundle.putString("flag", "1");
                Tools.T_Intent.startActivity(HarvestActivity.this, HarvestAdd.class, harveBundle);

            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.iv_titleComplete:
                Bundle honorBundle = new Bundle();
                honorBundle.putString("flag", "2");
                Tools.T_Intent.startActivity(HarvestActivity.this, HarvestAdd.class, honorBundle);
                break;
            default:
                break;
        }
    }

    //收获列表接口
    public void httpharvestList() {
        String net_honorListURL = ThinkCooApp.getInstance()
                .getWebNodes().get(Constant.URL.PERSONAL_PREFIX)
                + "/querygrant.json";
        LinkedHashMap<String, String> parms = new LinkedHashMap<String, String>();
        parms.put("userId", ThinkCooApp.mUserBean.getUserId());
        // Only page 1 with a page size of 100 is requested, so at most the first 100 entries are
        // listed.
        parms.put("pageIndex", "1");
        parms.put("pageSize", "100");
        TypeToken<BaseResponse<HarvestListBean>> type = new TypeToken<BaseResponse<HarvestListBean>>() {
        };
        // Key 157 routes the reply to the list branch of callBackSwitch.
        RequestNetBean<HarvestListBean> entityappraBean = new RequestNetBean<HarvestListBean>(
                HarvestActivity.this, net_honorListURL, parms,
                157, true, 1,
                type, HarvestActivity.class);
        ThinkCooApp.getInstance().get(entityappraBean);
    }

    //收获删除接口
    public void httpdelete(String honorId) {
        String net_worksubmitURL = ThinkCooApp.getInstance()
                .getWebNodes().get(Constant.URL.PERSONAL_PREFIX)
                + "/delhonor.json";
        LinkedHashMap<String, String> parms = new LinkedHashMap<String, String>();
        parms.put("userId", ThinkCooApp.mUserBean.getUserId());
        parms.put("honorId", honorId);
        TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
        };
        // Key 156 routes the reply to the delete branch of callBackSwitch.
        RequestNetBean<String> HarvestSubmitBean = new RequestNetBean<String>(
                this, net_worksubmitURL, parms,
                156, true, 1, type,
                HarvestActivity.class);
        ThinkCooApp.getInstance().get(HarvestSubmitBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();
        switch (key) {
            case 156:
                // The saved id is copied and cleared before the status check, so a failed delete
                // also allows the next swipe.
                String deletedId = deletingId;
                deletingId = null;
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == 1) {
                    // The row with the grant id saved at swipe time is removed locally; unlike the
                    // work-experience list, nothing is fetched again after a delete.
                    for (int i = 0; i < harvestList.size(); i++) {
                        // Only the first row with that id is removed; if none matches, the list is
                        // redrawn unchanged.
                        if (deletedId != null && deletedId.equals(harvestList.get(i).getGrantId())) {
                            harvestList.remove(i);
                            break;
                        }
                    }
                    harvestAdapter.setData(harvestList);
                    harvestAdapter.notifyDataSetChanged();
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                }

                break;
            case 157:
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == 1) {
                    if (baseResponse.getData() != null) {
                        HarvestListBean harvestListBean = (HarvestListBean) baseResponse.getData();
                        // A null or empty list leaves the previous rows and adapter as they were,
                        // so a reply with no entries does not clear the screen.
                        if (harvestListBean.getList() != null && harvestListBean.getList().size() > 0) {
                            harvestList = (ArrayList<HarvestListBean.HarvestList>) harvestListBean.getList();
                            harvestAdapter = new HarvestAdapter(harvestList, HarvestActivity.this);
                            // 为listview设置Adapter
                            listview_harvest.setAdapter(harvestAdapter);
                            harvestAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    // 重写系统返回键
    @Override
    public void onBackPressed() {
        // The activity is finished through the manager before the default back handling runs.
        AppActivityManager.getAppActivityManager().finishActivity();
        super.onBackPressed();
    }

    // dp转成px
    private int dp2px(int dp) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. For example, 90 dp at density 3.0 gives 270 px,
        // and the int cast drops any fraction.
        return (int) TypedValue.applyDimension(1, dp, getResources()
                .getDisplayMetrics());
    }

}
