/*
 * Shows the collaboration home screen, which has a keyword search box, a "more" drop-down menu and
 * a back button. onCreate reads the screen size first, because the menu's width is derived from it
 * when the menu opens. The search button hides the soft keyboard and sends a GET request tagged
 * with key 357. callBackSwitch handles responses carrying that key: it opens the search-results
 * screen with the first page, or shows a toast. Each tap on the more icon builds a new menu with
 * two entries, which open the user's application list and the favourites screen.
 */
package com.calmenia.lubieducation.technologicalcooperation.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.CustomPopupWindow;
import com.calmenia.lubieducation.technologicalcooperation.bean.CollaborateBean;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:学科协作主页
 */
public class CollaborateSelectIndexActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ac_image_index_more, img_back; //更多
    private EditText ac_deitetxt_inputkey_index;//搜索输入
    private Button ac_button_search_index;// 搜索按钮
    private ListView ac_collaborate_index_list;// 列表
    /**
     * The menu currently open. It is replaced on every tap of the more icon, and the back-key and
     * touch handlers set it to null after dismissing it.
     */
    private PopupWindow pop;// 弹出窗口
    /**
     * Screen width in pixels, set once in onCreate; onClick multiplies it to size the menu.
     */
    private int Width;
    private int Heigh;
    private CustomPopupWindow customPopupWindow;
    private TextView tv_titleName;
    /**
     * Reassigned from each newly inflated menu, so these always point at the latest menu's rows.
     */
    private RelativeLayout ac_layout_collect, ac_apply_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_colllaborate_select_index);
        // Filling Width here means it is set before any click can open the menu.
        initgetphon();
        initview();
    }

    //获取手机尺寸
    private void initgetphon() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Width = dm.widthPixels;
        Heigh = dm.heightPixels;
    }

    private void initview() {
        ac_image_index_more = (ImageView) findViewById(R.id.ac_image_index_more);
        // The more icon is forced visible; it is the only way to open the menu.
        ac_image_index_more.setVisibility(View.VISIBLE);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        ac_deitetxt_inputkey_index = (EditText) findViewById(R.id.ac_deitetxt_inputkey_index);
        ac_button_search_index = (Button) findViewById(R.id.ac_button_search_index);
        ac_collaborate_index_list = (ListView) findViewById(R.id.ac_collaborate_index_list);

        tv_titleName.setText(getResources().getString(R.string.thinkcoo_tech_jshz));
        ac_image_index_more.setOnClickListener(this);
        ac_button_search_index.setOnClickListener(this);
        img_back.setOnClickListener(this);
        customPopupWindow = new CustomPopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_image_index_more:
                //在activity中显示
                LayoutInflater layoutInflater2 = getLayoutInflater();
                View pop_view2 = layoutInflater2.inflate(R.layout.ac_collaborate_mor_index, null);
                // The menu view must be able to take focus, or the back-key listener below would
                // never receive key events.
                pop_view2.setFocusable(true);
                pop_view2.setFocusableInTouchMode(true);
                ac_layout_collect = (RelativeLayout) pop_view2.findViewById(R.id.ac_layout_collect);
                ac_apply_layout = (RelativeLayout) pop_view2.findViewById(R.id.ac_apply_layout);
                // Width times 0.37037 is truncated to an int; for example, a 1080-pixel screen
                // gives 399.9996, so the menu is 399 pixels wide.
                pop = new PopupWindow(pop_view2, (int) (Width * 0.37037), ViewGroup.LayoutParams.WRAP_CONTENT);
                // A focusable popup takes input focus, so the back key goes to the menu view
                // rather than to the activity.
                pop.setFocusable(true); // 这个很重要
                pop.showAsDropDown(ac_image_index_more);

                // 菜单打开后，按返回键菜单消失
                pop_view2.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The back key is consumed whether or not a menu was showing, so the
                        // activity never sees it while the menu has focus; any other key returns
                        // false and passes through.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (pop != null && pop.isShowing()) {
                                pop.dismiss();
                                pop = null;
                            }
                            return true;
                        }
                        return false;
                    }
                });
                /**
                 * 点击屏幕任意地方，退出该窗口
                 */
                pop_view2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                            pop = null;
                        }
                        // Returning false leaves the touch unconsumed, so normal handling
                        // continues after the dismissal.
                        return false;
                    }
                });

                /**
                 * 申请论证
                 */
                ac_apply_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both entries open their screen with no extras and then close the menu.
                        Tools.T_Intent.startActivity(mContext, MyApplyListActivity.class, null);
                        pop.dismiss();
                    }
                });


                /**
                 * 跳转到收藏页面我的收藏页面
                 */
                ac_layout_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.T_Intent.startActivity(mContext, MyCollectActivity.class, null);
                        pop.dismiss();
                    }
                });
                break;

            case R.id.ac_button_search_index:
                hintKbTwo();
                // The trimmed text is sent as it is, so an empty box still sends a request with an
                // empty keyword.
                httpsearchlist(ac_deitetxt_inputkey_index.getText().toString().trim());
                break;
            case R.id.img_back:
                // The activity is closed through the app-wide activity manager rather than by
                // calling finish() directly.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;

        }
    }


    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // The base handling runs first for every response; only then are the responses keyed for
        // this screen handled.
        super.callBackSwitch(response);
        int status = response.getStatus();
        int key = response.getKey();
        // The key tells which request this reply answers; 357 matches the key passed in
        // httpsearchlist.
        switch (key) {
            /*
            * 搜索结果返回
            */
            case 357:
                // Only status 1 counts as success; any other status shows the data-fetch failure
                // toast.
                if (status == 1) {
                    if (null != response.getData()) {
                        int totlepage = response.getPage().getPageCount();// 总页码
                        // This unchecked cast relies on the TypeToken given in httpsearchlist,
                        // which makes the data a list of CollaborateBean.
                        List<CollaborateBean> list = (List<CollaborateBean>) response.getData();
                        if (list.size()>0) {
                            Bundle bundle_ = new Bundle();
                            // The list goes into the Bundle as Serializable, so the runtime list
                            // object must implement Serializable.
                            bundle_.putSerializable("searchlist", (Serializable) list);
                            bundle_.putString("pageCount", String.valueOf(totlepage));
                            // The keyword is read from the box again when the reply arrives, so
                            // edits made while waiting are what the results screen receives.
                            bundle_.putString("keyword", ac_deitetxt_inputkey_index.getText().toString().trim());
                            Tools.T_Intent.startActivity(this, SearchResultActivity.class, bundle_);
                        } else {
                                // An empty list gets the same "no results" toast as null data.
                                Toast.makeText(mContext, getResources().getString(R.string.thinkcoo_tech_notseachresule), Toast.LENGTH_SHORT).show();
                            }
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.thinkcoo_tech_notseachresule), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.thinkcoo_tech_sjhqsb), Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * 搜索返回列表数据
     *
     * @param searchtext
     */
    private void httpsearchlist(String searchtext) {
        // A LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("keyWord", searchtext);
        // A search always asks for page 1 with 10 items and projectCycle "0"; SearchResultActivity
        // receives the page count for any further pages.
        params.put("projectCycle", "0");
        params.put("pageNow", "1");
        params.put("pageSize", "10");
        // The base address is looked up in the application's web-node map and the endpoint name is
        // appended.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TECHNICAL_COLLABORATE) + "queryprojectinfo.json";
        // The anonymous subclass keeps the full generic type at runtime, so Gson can parse the
        // nested list.
        TypeToken<BaseResponse<List<CollaborateBean>>> type = new TypeToken<BaseResponse<List<CollaborateBean>>>() {
        };

        RequestNetBean<List<CollaborateBean>> requestNetBean = new RequestNetBean<List<CollaborateBean>>(
                this, url, params, 357, true, 1, type, CollaborateSelectIndexActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists; otherwise nothing happens.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
