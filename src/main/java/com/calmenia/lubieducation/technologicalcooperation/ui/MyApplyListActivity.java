/*
 * Shows the signed-in user's applications as a swipe-to-delete list, reloading the whole list from
 * the server each time the screen resumes. Swiping a row reveals a delete button. Tapping it
 * queues that row and sends a delete request, and the reply with key 364 takes the oldest queued
 * row off the list when it succeeds. Replies arrive through callBackSwitch, where key 361 replaces
 * both the list and its adapter. Tapping a row opens CollectInforActivity with the project's
 * identifiers. The application-wide field strHarvest is set to "1" when the views are built and
 * back to "0" when the screen is destroyed.
 */
package com.calmenia.lubieducation.technologicalcooperation.ui;

import android.os.Build;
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
import com.calmenia.lubieducation.technologicalcooperation.adapter.MyApplyAdapter;
import com.calmenia.lubieducation.technologicalcooperation.bean.CollaborateBean;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的申请列表
 * */
public class MyApplyListActivity extends BaseActivity {

    private SwipeMenuListView ac_listview_my_apply;
    private TextView tv_titleName;
    private ImageView img_back;
    private MyApplyAdapter madapter;
    /**
     * Replaced wholesale by each successful 361 reply; stays null until the first reply that
     * carries data.
     */
    private List<CollaborateBean> mlist;
    // Rows sent for deletion, in request order; each 364 reply removes the oldest.
    private final LinkedList<CollaborateBean> deleting = new LinkedList<CollaborateBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_myapply_list);
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return from the detail screen, so changes made there
        // show up after a full reload.
        httpapplylist();
    }

    private void initview() {
        // Paired with the reset to "0" in onDestroy, so the flag reads "1" only while this screen
        // exists.
        ThinkCooApp.getInstance().strHarvest = "1";
        ac_listview_my_apply = (SwipeMenuListView) findViewById(R.id.ac_listview_my_apply);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        img_back = (ImageView) findViewById(R.id.img_back);
        // Overscroll is turned off only on API 21 and later; older versions keep the list's
        // default overscroll behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ac_listview_my_apply.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        tv_titleName.setText(getResources().getString(R.string.thinkcoo_tech_wdsq));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppActivityManager.getAppActivityManager().finishActivity();
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                @SuppressWarnings("unused")
				SwipeMenuItem openItem = new SwipeMenuItem(MyApplyListActivity.this);

                // The only item added to the menu, so the click listener's index is always 0 and
                // is not checked.
                SwipeMenuItem deleteItem = new SwipeMenuItem(MyApplyListActivity.this);
                deleteItem.setBackground(R.color.delecolo);
                // 90 dp becomes pixels through dp2px, for example 180 px at a density of 2.0.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.delebut);
                menu.addMenuItem(deleteItem);
            }
        };
        ac_listview_my_apply.setMenuCreator(creator);

        ac_listview_my_apply.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The success branch for key 364 removes this row, wherever it is by then.
                deleting.add(mlist.get(position));
                httdelapply(mlist.get(position).getProjectId());
            }
        });

        ac_listview_my_apply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                b.putString("isOverdue", mlist.get(position).getIsOverdue());
                // The detail screen receives this screen's name, so it can tell which list opened
                // it.
                b.putString("flagactivity", "MyApplyListActivity");
                b.putString("projectId", mlist.get(position).getProjectId());
                b.putString("companyId", mlist.get(position).getCompanyId());
                Tools.T_Intent.startActivity(mContext, CollectInforActivity.class, b);
            }
        });
    }

    /**
     * Sends key 364, which callBackSwitch pairs with the queue in deleting; the row is not removed
     * here, only after a successful reply.
     */
    private void httdelapply(String projectid) {
        LinkedHashMap<String, String> prams = new LinkedHashMap<>();
        prams.put("userId", ThinkCooApp.mUserBean.getUserId());
        prams.put("projectId", projectid);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL
                .TECHNICAL_COLLABORATE) + "delapply.json";
        TypeToken<BaseResponse<List<CollaborateBean>>> type = new TypeToken<BaseResponse<List<CollaborateBean>>>() {
        };
        RequestNetBean mRequestBean = new RequestNetBean(this, url, prams, 364, true,
                1, type, MyApplyListActivity.class);
        ThinkCooApp.getInstance().get(mRequestBean);
    }

    private void httpapplylist() {
        LinkedHashMap<String, String> prams = new LinkedHashMap<>();
        prams.put("userId", ThinkCooApp.mUserBean.getUserId());
        // Requests page 1 with a size of 1000, so the whole list comes in one response and this
        // screen has no paging.
        prams.put("pageNow", "1");
        prams.put("pageSize", "1000");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL
                .TECHNICAL_COLLABORATE) + "queryapply.json";
        TypeToken<BaseResponse<List<CollaborateBean>>> type = new TypeToken<BaseResponse<List<CollaborateBean>>>() {
        };
        RequestNetBean mRequestBean = new RequestNetBean(this, url, prams, 361,
                true, 1, type, MyApplyListActivity.class);
        ThinkCooApp.getInstance().get(mRequestBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        super.callBackSwitch(response);
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            case 361:
                if (status == 1) {
                    if (response.getData() != null) {
                        // A successful reply replaces the previous list object and builds a new
                        // adapter around it, so the old adapter is dropped.
                        mlist = (List<CollaborateBean>) response.getData();
                        madapter = new MyApplyAdapter(mlist, mContext);
                        ac_listview_my_apply.setAdapter(madapter);
                    } else {
                        // A successful reply with no data leaves the current list and adapter as
                        // they were and only shows a message.
                        Toast.makeText(mContext, getResources().getString(R.string.thinkcoo_tech_zwsqsj), Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.thinkcoo_tech_sjhqsb), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 364:
                // The queue is polled before the status check, so a failed reply also consumes its
                // entry and later replies stay matched to their own rows.
                CollaborateBean deleted = deleting.poll();
                if (status == 1) {
                    // Removes the row by object rather than by position, so rows that moved since
                    // the swipe are still found.
                    mlist.remove(deleted);
                    madapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.thinkcoo_tech_scsb), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * applyDimension returns a float, and the int cast truncates it, so 90 dp at a density of 1.5
     * gives 135 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThinkCooApp.getInstance().strHarvest = "0";
    }
}
