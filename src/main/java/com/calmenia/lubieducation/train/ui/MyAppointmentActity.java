/*
 * Shows the user's appointments in a swipe-menu list and lets each one be deleted. onResume
 * requests up to 100 rows under key 157, so the list reloads every time the screen comes back to
 * the front, and each reply builds a fresh adapter. Swiping a row reveals a single delete item;
 * clicking it queues the row's tid in deletingIds and sends a delete request under key 161. Each
 * 161 reply takes the oldest queued tid and, on success, removes the matching row and refreshes
 * the adapter. Tapping a row opens CourseOrganization with that row's course id, company id,
 * overdue flag and this screen's name.
 */
package com.calmenia.lubieducation.train.ui;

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
import com.calmenia.lubieducation.train.adapter.AppointmentAdapter;
import com.calmenia.lubieducation.train.bean.TrainCourseBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的预约
 */
public class MyAppointmentActity extends BaseActivity implements View.OnClickListener{

    private ImageView back_imageview;
    private SwipeMenuListView listview_harvest;
    private TextView tv_titleName;
    private TextView tv_titleComplete;
    /**
     * Stays null until the first successful 157 reply, and is replaced on every later one.
     */
    private AppointmentAdapter harvestAdapter;
    //列表
    private List<TrainCourseBean> harvestList;
    //当前位置
    private int currentPosition;
    //待删除的预约tid，按请求顺序
    private final LinkedList<String> deletingIds = new LinkedList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_appointment);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The load runs in onResume rather than onCreate, so returning from CourseOrganization
        // reloads the list.
        httpharvestList();
    }
    private void initView() {
        listview_harvest = (SwipeMenuListView)findViewById(R.id.listview_appointment);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        back_imageview = (ImageView) findViewById(R.id.img_back);
        tv_titleName.setText(R.string.train_myappintment_title);
        back_imageview.setOnClickListener(this);
        // The creator runs for each row's menu and adds exactly one item, so every swipe menu
        // holds only the delete button.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem editItem = new SwipeMenuItem(MyAppointmentActity.this);
                editItem.setBackground(R.color.delecolo);
                // dp2px scales by the screen density; at density 2.0, 90 dp becomes 180 px.
                editItem.setWidth(dp2px(90));
                editItem.setIcon(R.drawable.delebut);
                menu.addMenuItem(editItem);
            }
        };
        listview_harvest.setMenuCreator(creator);
        listview_harvest.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // 记住要删除的位置，删除成功后从列表移除
                currentPosition = position;
                String oId  = ((TrainCourseBean) harvestAdapter.getItem(position)).getTid();
                // The tid is queued before the request is sent so the reply handler can poll it.
                // Replies are paired with queued tids in first-in, first-out order.
                deletingIds.add(oId);
                httpdelete(oId);
            }
        });
        listview_harvest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                // If the list is empty or has not loaded yet, taps are ignored.
                if(harvestList!=null && harvestList.size()>0){
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId",harvestList.get(position).getCourseId());
                    bundle.putString("companyId",harvestList.get(position).getCompanyId());
                    bundle.putString("isOverdue",harvestList.get(position).getIsOverdue());
                    // CourseOrganization stores this value under "fromea" in its preferences.
                    bundle.putString("fromea","MyAppointmentActity");
                    Tools.T_Intent.startActivity(MyAppointmentActity.this, CourseOrganization.class, bundle);
                }
            }
        });
    }
    /**
     * 我的预约
     */
    public void httpharvestList(){
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId",ThinkCooApp.mUserBean.getUserId());
        // Page 1 with a page size of 100 is always requested, so at most 100 appointments are
        // listed and there is no paging.
        params.put("pageNow","1");
        params.put("pageSize", "100");
        // The endpoint is the base address registered for TRAIN_PREFIX followed by
        // "queryenroll.json".
        final String url= ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRAIN_PREFIX) + "queryenroll.json";
        // The anonymous subclass keeps the full generic type BaseResponse<List<TrainCourseBean>>
        // available at runtime for Gson.
        TypeToken type = new TypeToken<BaseResponse<List<TrainCourseBean>>>() {
        };
        // Key 157 comes back as response.getKey() and selects the list branch in callBackSwitch.
        RequestNetBean trainListNetBean = new RequestNetBean<List<TrainCourseBean>>(this, url, params, 157, true, 1, type, MyAppointmentActity.class);
        ThinkCooApp.getInstance().get(trainListNetBean);
    }
    /**
     * 删除我的预约
     */
    public void httpdelete(String oId){
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId",ThinkCooApp.mUserBean.getUserId());
        params.put("oId",oId);
        final String url= ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRAIN_PREFIX) + "deloperate.json";
        TypeToken type = new TypeToken<BaseResponse<String>>() {
        };
        // Key 161 comes back as response.getKey() and selects the delete branch in callBackSwitch.
        RequestNetBean trainListNetBean = new RequestNetBean<String>(this, url, params, 161, true, 1, type, MyAppointmentActity.class);
        ThinkCooApp.getInstance().get(trainListNetBean);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }
    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // Replies to both requests arrive here. The key identifies the request, and the status
        // identifies the outcome: 1 is success, while 0, -1 and -2 each toast the server's
        // message.
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            case 157://我的预约
                if(0 == status){
                    WidgetTools.WT_Toast.showToast(mContext,response.getMsg(),Toast.LENGTH_SHORT);
                }else if(1 == status){
                    if(response.getData() != null){
                        // A successful load replaces both the list and the adapter instead of
                        // updating them in place.
                        harvestList = (List<TrainCourseBean>) response.getData();
                        harvestAdapter= new AppointmentAdapter(harvestList ,MyAppointmentActity.this);
                        listview_harvest.setAdapter(harvestAdapter);
                    }else{
                        // When the data is null, a no-data toast appears and any list already
                        // shown stays as it was.
                        Toast.makeText(MyAppointmentActity.this, R.string.getjob_no_data, Toast.LENGTH_SHORT).show();
                    }
                }else if(-1 == status){
                    WidgetTools.WT_Toast.showToast(mContext,response.getMsg(),Toast.LENGTH_SHORT);
                }else if(-2 == status){
                    WidgetTools.WT_Toast.showToast(mContext,response.getMsg(),Toast.LENGTH_SHORT);
                }
                break;
             case 161:
                 // The tid is polled whatever the status, so the queue stays aligned with later
                 // replies, and a failed delete still uses up its tid. If the queue is empty,
                 // deletedId is null and no row is removed.
                 String deletedId = deletingIds.poll();
                 if(0 == status){
                     WidgetTools.WT_Toast.showToast(mContext,response.getMsg(),Toast.LENGTH_SHORT);
                 }else if(1 == status){
                     //删除数据后更新列表
                     for (int i = 0; i < harvestList.size(); i++) {
                         // Rows are matched by tid rather than by position, so the correct row
                         // goes even if earlier deletes have shifted the list. Only the first
                         // match is removed.
                         if (deletedId != null && deletedId.equals(harvestList.get(i).getTid())) {
                             harvestList.remove(i);
                             break;
                         }
                     }
                     // The row removed is the one whose tid was sent with this delete request.
                     // harvestList must already be loaded.
                     harvestAdapter.setData(harvestList);
                     // The adapter is notified only after the list has been changed.
                     harvestAdapter.notifyDataSetChanged();
                 }else if(-1 == status){
                     WidgetTools.WT_Toast.showToast(mContext,response.getMsg(),Toast.LENGTH_SHORT);
                 }else if(-2 == status){
                     WidgetTools.WT_Toast.showToast(mContext,response.getMsg(),Toast.LENGTH_SHORT);
                 }
                 break;

        }
    }

    private int dp2px(int dp) {
        // applyDimension returns a float, and the cast drops the fraction; for example, 90 dp at
        // density 1.5 is 135.0, which becomes 135.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
