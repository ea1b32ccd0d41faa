/*
 * Searches training courses by keyword and four filter tabs (area, price, course type, time), and
 * shows the pages the server returns in a list with pull-to-refresh and load-more. Intent extras
 * supply the keyword and city, and initData builds one option list per tab in map under keys 0 to
 * 3, the same indices used by selectTypes, selectTexts, arrows and whereButton. Tapping a tab goes
 * through showRightState and popWindow to open a dropdown; picking a row in menuListClick stores
 * the filter and requests page 1. callBackSwitch then appends rows to mlist or replaces them,
 * depending on the page number and isSelectMenu. A separate popup behind index_more opens the
 * appointment and collection screens.
 */
package com.calmenia.lubieducation.train.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.SqlInfo;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseRefreshActiviy;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.train.adapter.TrainCourseAdapter;
import com.calmenia.lubieducation.train.adapter.TrainSearchListMenuAdapter;
import com.calmenia.lubieducation.train.bean.AreaInfo;
import com.calmenia.lubieducation.train.bean.TrainCourseBean;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TrainSearchActivity extends BaseRefreshActiviy implements View.OnClickListener {
    private ImageView img_back;
    private TextView tv_titleName;
    private TrainCourseAdapter mAdapter;
    private ArrayList<TrainCourseBean> mlist;
    private ImageView index_more;
    private PopupWindow pop;
    private Button btn_train_course_search;
    /**
     * Index 0 to 3 of the tab whose dropdown was last opened; closeOpenPopup, onResume and
     * onBackPressed read it to find the dropdown that may still be showing.
     */
    private int whereButton = 0;// 标记用户点击的是哪个菜单
    private PopupWindow popupWindow;
    /**
     * Option lists per tab, each entry a "label,selected,code" string that menuListClick splits on
     * commas, so labels must not contain a comma. Key 0 holds null when no city was passed in.
     */
    private HashMap<Integer, List<String>> map;
    private TrainSearchListMenuAdapter menuAdapter;
    private EditText et_train_keyword;
    /**
     * Each tab carries a String tag, "true" while its dropdown is open and "false" otherwise; tags
     * are compared with equals, so they must stay Strings.
     */
    private RelativeLayout[] selectTypes;// 父菜单
    private TextView[] selectTexts;
    private ImageView[] arrows;// 箭头
    private ListView ac_listview_search_menu_list;// 菜单列表
    private String keyWord;
    private DbUtils dbUtils;// 创建db对象
    /**
     * Filters sent with every request; price, courseType and time stay null until a row is chosen,
     * and cityCode is overwritten by the chosen area's code.
     */
    private String cityName, cityCode, price, courseType, time;
    /**
     * Sent as pageSize in every request.
     */
    private int pageSize = 20;
    // 当前手机宽度
    private int Width;
    // 是否选择菜单点击，筛选
    private boolean isSelectMenu = false;

    /**
     * initData must run before initView because initView writes keyWord into the search box; the
     * screen width is read last since only the more-options popup needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_train_search);
        initData();
        initView();
        initScreenData();
    }

    private void initScreenData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度
        Width = dm.widthPixels;
    }

    /**
     * getExtras must be non-null here. The place list is built only when both city values are
     * present; otherwise map key 0 holds null, and the place tab shows a toast instead of opening.
     */
    private void initData() {
        dbUtils = DB.getDbUtils(1);// 创建db对象
        Bundle extras = getIntent().getExtras();
        keyWord = extras.getString("keyword");
        cityName = extras.getString("cityName");
        cityCode = extras.getString("cityCode");
        ArrayList<String> place = null;
        if (cityName != null && cityCode != null) {
            place = getPlaceList(cityName);
        }
        // Price, course type and time rows come from string-array resources, and arrayToList marks
        // the first row as selected.
        String[] priceArray = this.getResources().getStringArray(R.array.train_price);
        String[] courseTypeArray = this.getResources().getStringArray(R.array.train_course_type);
        String[] timeArray = this.getResources().getStringArray(R.array.train_time);
        ArrayList<String> price = arrayToList(priceArray);
        ArrayList<String> courseType = arrayToList(courseTypeArray);
        ArrayList<String> time = arrayToList(timeArray);
        map = new HashMap<Integer, List<String>>();
        map.put(0, place);
        map.put(1, price);
        map.put(2, courseType);
        map.put(3, time);
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        index_more = (ImageView) findViewById(R.id.index_more);
        btn_train_course_search = (Button) findViewById(R.id.btn_train_course_search);
        et_train_keyword = (EditText) findViewById(R.id.et_train_keyword);
        // The four array slots follow the map keys, so whereButton indexes all of them alike.
        int length = 4;
        selectTypes = new RelativeLayout[length];
        selectTypes[0] = (RelativeLayout) findViewById(R.id.rl_train_selectType_place);
        selectTypes[1] = (RelativeLayout) findViewById(R.id.rl_train_selectType_price);
        selectTypes[2] = (RelativeLayout) findViewById(R.id.rl_train_selectType_course);
        selectTypes[3] = (RelativeLayout) findViewById(R.id.rl_train_selectType_time);
        selectTexts = new TextView[length];
        selectTexts[0] = (TextView) findViewById(R.id.tv_index_selectText1);
        selectTexts[1] = (TextView) findViewById(R.id.tv_index_selectText2);
        selectTexts[2] = (TextView) findViewById(R.id.tv_index_selectText3);
        selectTexts[3] = (TextView) findViewById(R.id.tv_index_selectText4);
        arrows = new ImageView[length];
        arrows[0] = (ImageView) findViewById(R.id.iv_index_isArrow1);
        arrows[1] = (ImageView) findViewById(R.id.iv_index_isArrow2);
        arrows[2] = (ImageView) findViewById(R.id.iv_index_isArrow3);
        arrows[3] = (ImageView) findViewById(R.id.iv_index_isArrow4);
        tv_titleName.setText(R.string.train_index_title);
        index_more.setVisibility(View.VISIBLE);
        et_train_keyword.setText(keyWord);

        // Puts the cursor after the prefilled keyword; skipped when no keyword was passed.
        if (keyWord != null) {
            et_train_keyword.setSelection(keyWord.length());
        }
        img_back.setOnClickListener(this);
        index_more.setOnClickListener(this);
        et_train_keyword.setOnClickListener(this);
        btn_train_course_search.setOnClickListener(this);
        // Every tab starts closed.
        for (int i = 0; i < selectTypes.length; i++) {
            selectTypes[i].setTag("false");
            selectTypes[i].setOnClickListener(this);
        }
        initSwipeRefresh();
    }

    /**
     * The base class builds the refresh and list view; this only adds it to the container in the
     * layout.
     */
    private void initSwipeRefresh() {
        LinearLayout courseListLay = (LinearLayout) findViewById(R.id.ac_train_course_listlay);
        View swipe_refresh_layout = onSwiperefreshLay(false);
        courseListLay.addView(swipe_refresh_layout);

    }

    /**
     * position indexes mlist, the list the adapter was built around; the course ids and the
     * "fromea" marker go to CourseOrganization as extras.
     */
    @Override
    public void onItemClickDeal(View v, int position) {
        Intent intent = new Intent(this, CourseOrganization.class);
        TrainCourseBean course = mlist.get(position);
        String companyId = course.getCompanyId();
        String courseId = course.getCourseId();
        String isOverdue = course.getIsOverdue();
        intent.putExtra("tId", course.getTid());
        intent.putExtra("companyId", companyId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("isOverdue", isOverdue);
        intent.putExtra("fromea", "TrainSearchActivity");
        startActivity(intent);
    }

    /**
     * The adapter is built once around mlist; later calls only update the page bean and the
     * footer, relying on mlist being changed in place.
     */
    private void bindRecyclerView(PageBean page) {
        setPageBean(page);
        if (mAdapter == null) {
            mAdapter = new TrainCourseAdapter(this, mlist, 0);
            onBindAdapter(mAdapter);
        }
        onFreashFootView();
    }

    /**
     * Pull-to-refresh and load-more both fetch the page number the base class passes in.
     */
    @Override
    public void onPullToRefreshDeal(int page) {
        httpGetTrainCourseList(page);
    }

    @Override
    public void onLoadMoreDeal(int page) {
        httpGetTrainCourseList(page);
    }

    /**
     * A dropdown still showing on return is closed and its tab reset, so the tag and arrow match
     * what is on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                selectTypes[whereButton].setTag("false");
                arrows[whereButton].startAnimation(setAnimationSet().getAnimations().get(1));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    /**
     * Builds the request from the current filter fields; unset filters go in as null. The 322
     * passed here is the number callBackSwitch matches against the response key. Example:
     * currentPage 3 sends pageNow "3" and pageSize "20".
     */
    private void httpGetTrainCourseList(int currentPage) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        paramMap.put("keyWord", keyWord);
        paramMap.put("city", cityCode);
        paramMap.put("coursePrice", price);
        paramMap.put("classType", courseType);
        paramMap.put("classTime", time);
        paramMap.put("pageNow", currentPage + "");
        paramMap.put("pageSize", pageSize + "");
        // The URL is the node registered under TRAIN_PREFIX plus a fixed path.
        String httpUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRAIN_PREFIX) + "searchtrain.json";
        TypeToken<BaseResponse<List<TrainCourseBean>>> token = new TypeToken<BaseResponse<List<TrainCourseBean>>>() {
        };
        RequestNetBean<List<TrainCourseBean>> bean = new RequestNetBean(this, httpUrl, paramMap, 322, false, 1, token, TrainSearchActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        super.callBackSwitch(baseResponse);
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();
        if (key == 322) {
            onCloseFreashView();
            if (status == 1) {
                PageBean page = baseResponse.getPage();
                // Unchecked cast to the list type given by the TypeToken in
                // httpGetTrainCourseList.
                List<TrainCourseBean> tempList = (ArrayList<TrainCourseBean>) baseResponse.getData();
                if (tempList != null && tempList.size() > 0) {
                    if (mlist == null) {
                        mlist = new ArrayList<TrainCourseBean>();
                    }
                    // Page 1 means a new search or a refresh, so earlier rows are dropped before
                    // the new ones are added.
                    if (page != null) {
                        if (page.getPageNo() == 1) {
                            mlist.clear();
                            onFreashAllView();
                        }
                    }
                    // 是选择切换展示课程
                    if (isSelectMenu) {
                        // A filter change also replaces the rows, even when the page bean is
                        // missing.
                        mlist.clear();
                        onFreashAllView();
                    }
                    // Example: load-more for page 3 with 20 rows appends them to the 40 already
                    // shown, giving 60.
                    mlist.addAll(tempList);
                    bindRecyclerView(page);
                } else {
                    // An empty later page (load-more) keeps the courses already found.
                    if (mlist != null && (page == null || page.getPageNo() == 1 || isSelectMenu)) {
                        mlist.clear();
                    }
                    onFreashAllView();
                }
                // Cleared after every status-1 response; a failed response leaves it set, so the
                // next success still replaces the list.
                isSelectMenu = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter dropdown, then the more-options popup, and only then
        // finishes the activity.
        boolean isClose = closeOpenPopup(whereButton);
        if (isClose) {
            return;
        }
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            return;
        }
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    /**
     * Returns two 200 ms rotations about the centre. Index 0 turns the arrow from 0 to 180 degrees
     * when a dropdown opens, and index 1 turns it from 180 to 360 when it closes. fillAfter keeps
     * the final angle. Each call builds a fresh set, and callers take one child from it.
     */
    private AnimationSet setAnimationSet() {
        AnimationSet animationSet = new AnimationSet(false);
        Animation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        Animation animation2 = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(200);
        animation2.setFillAfter(true);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(animation2);
        return animationSet;
    }

    /**
     * Any touch that the activity itself receives closes an open dropdown, and normal handling
     * then continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        closeOpenPopup(whereButton);
        return super.onTouchEvent(event);
    }

    /**
     * 隐藏虚拟键盘
     */
    public boolean hideInputKeyBoard() {
        // Hides the keyboard for the focused view when the input method is active, and returns
        // whether it tried.
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard.isActive()) {
            keyboard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }

    /**
     * Turns resource labels into menu entries with code 1, with only the first marked selected.
     * Example: {"A","B"} becomes "A,true,1" and "B,false,1". The code field is not sent for these
     * tabs; menuListClick sends the row position instead.
     */
    public ArrayList<String> arrayToList(String[] arr) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < arr.length; i++) {
            if (i == 0) {
                list.add(arr[i] + "," + true + "," + 1);
            } else {
                list.add(arr[i] + "," + false + "," + 1);
            }
        }
        return list;
    }

    // 获取地址
    private ArrayList<String> getPlaceList(final String cityName) {
        // Returns the list at once and fills it from a background thread, so it can still be empty
        // or growing when the place dropdown is built from it.
        final ArrayList<String> placeList = new ArrayList<String>();
        new Thread() {
            @Override
            public void run() {
                List<AreaInfo> query = queryCityCode(cityName);
                if (query != null) {
                    for (int i = 0; i < query.size(); i++) {
                        // The first entry is the catch-all row, which carries the current cityCode
                        // and is marked selected. When the first area row is 市辖区 it is left out;
                        // otherwise it follows as a normal row. An empty query adds nothing, not
                        // even the catch-all row.
                        if (i == 0) {//  不限
                            if ("市辖区".equals(query.get(i).getAreaName())) {// 不需要不限二
                                placeList.add("不限" + "," + true + "," + cityCode);
                            } else {
                                placeList.add("不限" + "," + true + "," + cityCode);
                                placeList.add(query.get(i).getAreaName() + "," + false + "," + query.get(i).getAreaCode());
                            }
                        } else {
                            placeList.add(query.get(i).getAreaName() + "," + false + "," + query.get(i).getAreaCode());
                        }
                    }
                }
            }
        }.start();
        return placeList;
    }

    /**
     * The SQL and its argument are chosen from the cityCode field alone. A code longer than two
     * characters asks for its direct level-3 children. The four named two-digit codes match
     * level-3 rows by prefix and skip the row named after that city. Any other code, such as "99",
     * matches level-2 rows with argument "99%".
     */
    public List<AreaInfo> queryCityCode(String cityName) {
        List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
        Table table = Table.get(AreaInfo.class);
        String sql;
        String codeArg;
        if (cityCode.length() > 2) {// 地级市：查询下属区县
            sql = "select * from " + table.getTableName() + " where parentCode=? and arealevel='3' and areaname<> '市辖区'";
            codeArg = cityCode;
        } else if ("11".equals(cityCode)) {// 如果是北京
            sql = "select * from " + table.getTableName() + " where parentCode like ? and arealevel='3' and areaname<> '北京市'";
            codeArg = cityCode + "%";
        } else if ("12".equals(cityCode)) {// 如果是天津
            sql = "select * from " + table.getTableName() + " where parentCode like ? and arealevel='3' and areaname<> '天津市'";
            codeArg = cityCode + "%";
        } else if ("31".equals(cityCode)) {// 如果是上海
            sql = "select * from " + table.getTableName() + " where parentCode like ? and arealevel='3' and areaname<> '上海市'";
            codeArg = cityCode + "%";
        } else if ("50".equals(cityCode)) {// 如果是重庆
            sql = "select * from " + table.getTableName() + " where parentCode like ? and arealevel='3' and areaname<> '重庆市'";
            codeArg = cityCode + "%";
        } else {
            sql = "select * from " + table.getTableName() + " where parentCode like ? and arealevel='2'";
            codeArg = cityCode + "%";
        }
        Cursor cursor = dbUtils.execQuery(new SqlInfo(sql, codeArg));
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                AreaInfo ai = new AreaInfo();
                // Columns are looked up by name, so a missing areaCode or areaName column throws.
                // The code column is stored through setAreaCode and the name column through
                // setAreaName.
                String areaName = cursor.getString(cursor.getColumnIndexOrThrow("areaCode"));
                ai.setAreaName(cursor.getString(cursor.getColumnIndexOrThrow("areaName")));
                ai.setAreaCode(areaName);
                areaInfos.add(ai);
            }

        }
        // Closed on every path that returned a cursor, including an empty result.
        if (cursor != null) {
            cursor.close();
        }
        return areaInfos;
    }

    @Override
    public void onClick(View v) {
        // Any click other than on the search field hides the keyboard first.
        if (v.getId() != R.id.et_train_keyword) {
            hideInputKeyBoard();
        }
        switch (v.getId()) {
            case R.id.img_back:
                // For these controls, a first tap while a dropdown is open only closes it and does
                // nothing else.
                if (closeOpenPopup(whereButton)) {
                    return;
                }
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.index_more:
                if (closeOpenPopup(whereButton)) {
                    return;
                }
                final View view = LayoutInflater.from(this).inflate(R.layout.train_row_pop_item, null);
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                RelativeLayout order_course_layout = (RelativeLayout) view.findViewById(R.id.rl1);
                RelativeLayout limitTimeBuy_layout = (RelativeLayout) view.findViewById(R.id.rl2);

                // The popup width is 37.037% of the screen width, truncated; on a 1080 px screen
                // that is 399 px.
                int w = (int) (Width * 0.37037);
                pop = new PopupWindow(view, w, LayoutParams.WRAP_CONTENT, true);

                pop.showAsDropDown(index_more);
                // Back, or any touch on the popup's own view, dismisses it and clears pop, so
                // onBackPressed then finds nothing open.
                view.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // 返回键关闭弹窗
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
                view.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                            pop = null;
                            return true;
                        }
                        return false;
                    }
                });
                order_course_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // strHarvest is set to "1" on the application object before the
                        // appointment screen opens.
                        ThinkCooApp.getInstance().strHarvest = "1";
                        Tools.T_Intent.startActivity(TrainSearchActivity.this, MyAppointmentActity.class, null);
                        pop.dismiss();
                    }
                });

                limitTimeBuy_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Tools.T_Intent.startActivity(TrainSearchActivity.this,
                                MyCollectActivity.class, null);
                        pop.dismiss();
                    }
                });
                break;
            case R.id.btn_train_course_search:// 搜索按钮
                if (closeOpenPopup(whereButton)) {
                    return;
                }
                // Search takes the trimmed text as the new keyword and restarts from page 1,
                // keeping the current filters.
                keyWord = et_train_keyword.getText().toString().trim();
                httpGetTrainCourseList(1);
                break;
            case R.id.et_train_keyword:
                if (closeOpenPopup(whereButton)) {
                    return;
                }
                break;
            case R.id.rl_train_selectType_place:
                // Opening a different tab first closes the one that may be open; clicking the same
                // tab leaves the toggle to showRightState.
                if (whereButton != 0) {
                    closeOpenPopup(whereButton);
                }
                // Without a city, the place tab shows a toast and whereButton is not moved.
                if (cityName == null || cityCode == null) {
                    Toast.makeText(this, getString(R.string.location_failure_check_network), Toast.LENGTH_SHORT).show();
                } else {
                    whereButton = 0;
                    showRightState();
                }
                break;
            case R.id.rl_train_selectType_price:
                if (whereButton != 1) {
                    closeOpenPopup(whereButton);
                }
                whereButton = 1;
                showRightState();
                break;
            case R.id.rl_train_selectType_course:
                if (whereButton != 2) {
                    closeOpenPopup(whereButton);
                }
                whereButton = 2;
                showRightState();
                break;
            case R.id.rl_train_selectType_time:
                if (whereButton != 3) {
                    closeOpenPopup(whereButton);
                }
                whereButton = 3;
                showRightState();
                break;
        }
    }

    /**
     * Closes the dropdown of tab where if its tag says open, and reports whether it did.
     * popupWindow must be that tab's dropdown; this holds because a tag becomes "true" only right
     * before popWindow creates it.
     */
    private boolean closeOpenPopup(int where) {
        if (selectTypes[where].getTag().equals("true")) {
            selectTypes[where].setTag("false");
            arrows[where].startAnimation(setAnimationSet().getAnimations().get(1));
            popupWindow.dismiss();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Highlights the current tab and greys the others, then toggles its dropdown: a closed tab
     * opens with the map list for its index, and an open one closes.
     */
    private void showRightState() {
        // 修改文本字体颜色和箭头框的状态
        for (int i = 0; i < arrows.length; i++) {
            if (i == whereButton) {
                arrows[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.trade_filter_orange_down));
                selectTexts[i].setTextColor(getResources().getColor(R.color.color_orange));
            } else {
                arrows[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.trade_filter_gray_down));
                selectTexts[i].setTextColor(getResources().getColor(R.color.color_smoke));
            }
        }
        if (selectTypes[whereButton].getTag().equals("false")) {
            selectTypes[whereButton].setTag("true");
            arrows[whereButton].startAnimation(setAnimationSet().getAnimations().get(0));
            popWindow(selectTypes[whereButton], map.get(whereButton));

        } else {
            selectTypes[whereButton].setTag("false");
            arrows[whereButton].startAnimation(setAnimationSet().getAnimations().get(1));
            popupWindow.dismiss();
        }
    }

    /**
     * 弹出菜单
     */
    public void popWindow(RelativeLayout parent, List<String> arrayList) {
        // A new popup and adapter are built on every open and stored in popupWindow and
        // menuAdapter, which closeOpenPopup and menuListClick use later.
        View pop_view = LayoutInflater.from(this).inflate(R.layout.ac_search_menu, null);
        ac_listview_search_menu_list = (ListView) pop_view.findViewById(R.id.ac_listview_search_menu_list);
        menuAdapter = new TrainSearchListMenuAdapter(arrayList, mContext);
        ac_listview_search_menu_list.setAdapter(menuAdapter);
        popupWindow = new PopupWindow(pop_view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // The popup is neither focusable nor outside-touchable; closing goes through
        // closeOpenPopup, showRightState, menuListClick or onResume.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(parent, 0, 1);
        ac_listview_search_menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads map by whereButton at click time, which still matches this popup because
                // another tab cannot open without closing it first.
                menuListClick(map.get(whereButton), position);
            }
        });
    }

    /**
     * Rewrites every entry so only the chosen row is marked true, keeping its label and code, then
     * shows the label on the tab and closes the dropdown. Example: picking row 1 of
     * "A,true,1","B,false,1" gives "A,false,1","B,true,1", and the tab reads B.
     */
    private void menuListClick(List<String> list, int position) {
        for (int i = 0; i < list.size(); i++) {
            String[] arr = list.get(i).split(",");
            if (i == position) {
                list.set(i, arr[0] + "," + true + "," + arr[2]);
            } else {
                list.set(i, arr[0] + "," + false + "," + arr[2]);
            }
        }
        menuAdapter.notifyDataSetChanged();
        selectTexts[whereButton].setText(list.get(position).split(",")[0]);
        selectTypes[whereButton].setTag("false");
        arrows[whereButton].startAnimation(setAnimationSet().getAnimations().get(1));
        popupWindow.dismiss();
        // The place tab sends the chosen area's code, and the catch-all row brings back the
        // original city code. The other tabs send the row position as text, so the third price row
        // sends "2".
        switch (whereButton) {
            case 0:
                cityCode = map.get(whereButton).get(position).split(",")[2];
                break;
            case 1:
                price = Integer.toString(position);
                break;
            case 2:
                courseType = Integer.toString(position);
                break;
            case 3:
                time = Integer.toString(position);
                break;
        }
        // Marks the request as filter-driven, so callBackSwitch replaces the rows instead of
        // appending.
        isSelectMenu = true;
        httpGetTrainCourseList(1);

    }
}
