/*
 * Lets the user type a school or major name, lists fuzzy matches from a local lookup database, and
 * returns the chosen text to the calling screen as an activity result. onCreate reads the caller's
 * extras and opens the history database (index 0) and the lookup database (index 1), then initView
 * and showHistoryData build the screen. While the box is empty the list shows saved history under
 * a header; typing swaps in search results, and tapping a row copies its text into the box without
 * searching again, through the clearChange flag. The complete button sets the result, records the
 * entry in history and finishes.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.personal.ui.AcademicEducationActivity;
import com.calmenia.lubieducation.personal.ui.MyInfo;
import com.calmenia.lubieducation.personal.ui.StudyState;
import com.calmenia.lubieducation.softschedule.adapter.SchoolHistoryAdapter;
import com.calmenia.lubieducation.softschedule.adapter.SearchChooseSchoolAdapter;
import com.calmenia.lubieducation.softschedule.bean.MajorInfo;
import com.calmenia.lubieducation.softschedule.bean.SaveSchoolHistory;
import com.calmenia.lubieducation.softschedule.bean.SchoolInfo;
import com.calmenia.lubieducation.trade.ui.ReleaseToBuyAct;
import com.calmenia.lubieducation.trade.ui.SellGoodsDetailsWrite;

import java.util.ArrayList;
import java.util.List;

public class SearchAndChooseSchool extends BaseActivity implements
        View.OnClickListener {

    private EditText ac_search_school_et;
    private ImageView img_back;
    private TextView tv_titleName;
    private TextView tv_titleComplete;
    private ListView ac_search_school_lv;
    private TextView clearTextView;

    /**
     * Emptied whenever search results replace it, so clickListItem tells which list is showing by
     * whether this is empty.
     */
    private List<SaveSchoolHistory> mHistorys = new ArrayList<SaveSchoolHistory>();//输入历史记录集合

    private String mContent;//输入个的内容
    /**
     * Overwritten from the extras in onCreate. Only "1" and "2" drive a search; "3" sets the
     * title and hint and clears its own history.
     */
    private String chooseType = "0";//选择 的类型 1：输入学校名称；2：输入专业名称；3：二手市场学校名称输入
    /**
     * Set from a chosen school or history row, cleared on every typed change, and looked up by
     * exact name on completion if still empty.
     */
    private String areaName;//搜索结果的地区名

    private List<SchoolInfo> mSchoolList = null;//学校名称集合
    /**
     * Its tag holds a Boolean that is true only while history rows are listed and false once
     * search results replace them; the clear handler reads it first.
     */
    private View mListHeadView = null;//设置历史记录列表表头
    private SchoolHistoryAdapter mHistoryAdapter = null;//搜索历史记录适配器
    private SearchChooseSchoolAdapter<?> searchAdapter = null;//搜索适配器

    private List<MajorInfo> mMajorList = null;//专业名称集合

    private String fromTag;//来自哪个界面跳转
    private String dataTag;//数据区分（来源界面标记，交易界面统一为fromTrade）
    private String schoolFromTrade;//交易界面传递的学校名称
    private String cityFromTrade;//交易界面传递的城市名称

    /**
     * Index 0 holds SaveSchoolHistory rows; mOutDbUtils (index 1) holds the SchoolInfo and
     * MajorInfo lookup tables.
     */
    private DbUtils mIntDbUtils = null;//历史记录数据库
    private DbUtils mOutDbUtils = null;

    private String schoolCode = "";//搜索学校的学校编码
    /**
     * True while clickListItem writes a chosen name into the box, so onTextChanged neither
     * searches nor resets areaName and schoolCode; afterTextChanged turns it off again.
     */
    private boolean clearChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_classroom);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        fromTag = bundle.getString("flagactivity");
        chooseType = bundle.getString("chooseType");
        schoolFromTrade = bundle.getString("content");
        // cityName is read only when present, so otherwise cityFromTrade stays null.
        if (bundle.containsKey("cityName")) {
            cityFromTrade = bundle.getString("cityName");
        }
        mIntDbUtils = DB.getDbUtils(0);
        mOutDbUtils = DB.getDbUtils(1);
        initView();
        // Errors while loading history are swallowed, leaving the list empty instead of closing
        // the screen.
        try {
            showHistoryData();
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initView() {
        ac_search_school_et = (EditText) findViewById(R.id.ac_search_school_et);//搜索输入框
        img_back = (ImageView) findViewById(R.id.img_back);//返回
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        ac_search_school_lv = (ListView) findViewById(R.id.ac_search_school_lv);//选择列表

        tv_titleComplete.setVisibility(View.VISIBLE);
        // Types "1" and "3" get the same title and hint, but only "1" and "2" are searched in
        // textChanged.
        if ("1".equals(chooseType)) {
            tv_titleName.setText(getString(R.string.soft_schoolName));
            ac_search_school_et.setHint(getString(R.string.soft_input_schoolName));
        } else if ("2".equals(chooseType)) {
            tv_titleName.setText(getString(R.string.soft_majorName));
            ac_search_school_et.setHint(getString(R.string.soft_input_majorName));
        } else if ("3".equals(chooseType)) {
            tv_titleName.setText(getString(R.string.soft_schoolName));
            ac_search_school_et.setHint(getString(R.string.soft_input_schoolName));
        }
        // The name passed in is filled before onClickListener attaches the TextWatcher, so it
        // starts no search.
        if (!TextUtils.isEmpty(schoolFromTrade)) {
            ac_search_school_et.setText(schoolFromTrade);
            ac_search_school_et.setSelection(ac_search_school_et.getText()
                    .length());
        }

        // Both trade screens share the history key "fromTrade" and so see each other's entries;
        // every other caller uses its own fromTag.
        if ("ReleaseToBuyAct".equals(fromTag)
                || "sellGoodsDetailsWrite".equals(fromTag)) {
            dataTag = "fromTrade";
        } else {
            dataTag = fromTag;
        }// 区分活动

        if (Build.VERSION.SDK_INT >= 21) {
            ac_search_school_lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        onClickListener();
    }

    private void onClickListener() {
        img_back.setOnClickListener(this);
        tv_titleComplete.setOnClickListener(this);
        ac_search_school_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 填入选中内容时不触发搜索
                clearChange = true;
                clickListItem(position);
                clearChange = false;
            }
        });

        ac_search_school_et.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (clearChange) {
                    clearChange = false;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A typed change drops the previous selection's code and area, so edited text is
                // not returned with stale values.
                if (!clearChange) {
                    areaName = null;
                    schoolCode = "";
                    textChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    /**
     * Each character is preceded by a wildcard and one is added at the end, so "ab" gives "%a%b%",
     * wrapped again into the LIKE pattern "%%a%b%%", which matches names holding a then b in that
     * order with anything between. If the lookup table does not exist, the empty-input branch runs
     * and history is shown instead. Any exception ends in the outer catch with no message.
     */
    private void textChanged() {
        String s = ac_search_school_et.getText().toString();
        try {
            if ("1".equals(chooseType)) {
                if (!TextUtils.isEmpty(s)
                        && mOutDbUtils.tableIsExist(SchoolInfo.class)) {
                    // History is emptied so clickListItem treats later taps as search results.
                    if (mHistorys != null) {
                        mHistorys.clear();
                    }
                    char[] arr = s.toCharArray();
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < arr.length; i++) {
                        // 将char转换成string，然后拼接到字符串上
                        builder.append("%" + arr[i]);
                        if (i == arr.length - 1) {
                            builder.append("%");
                        }
                    }

                    mSchoolList = mOutDbUtils.findAll(Selector.from(
                            SchoolInfo.class)
                            .where(" schoolName ",
                                    " like ",
                                    "%" + builder.toString() + "%"));
                    searchAdapter = new SearchChooseSchoolAdapter(
                            SearchAndChooseSchool.this, mSchoolList);
                    // The history header is removed so positions index the result list directly,
                    // and its tag is set false so the clear handler ignores it.
                    ac_search_school_lv.removeHeaderView(mListHeadView);
                    mListHeadView.setTag(false);
                    ac_search_school_lv.setAdapter(searchAdapter);
                    searchAdapter.notifyDataSetChanged();
                } else {
                    if (mSchoolList != null) {
                        mSchoolList.clear();
                    }
                    // With empty text the results are cleared and history is reloaded, which
                    // inserts a fresh header.
                    mHistorys.clear();
                    try {
                        showHistoryData();
                    } catch (Exception e) {
                    }
                    searchAdapter.notifyDataSetChanged();
                }
            } else if ("2".equals(chooseType)) {
                // Same steps as the school branch, matched against majorName in MajorInfo.
                if (!TextUtils.isEmpty(s)
                        && mOutDbUtils.tableIsExist(MajorInfo.class)) {
                    if (mHistorys != null) {
                        mHistorys.clear();
                    }
                    char[] arr = s.toCharArray();
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < arr.length; i++) {
                        // 将char转换成string，然后拼接到字符串上
                        builder.append("%" + arr[i]);
                        if (i == arr.length - 1) {
                            builder.append("%");
                        }
                    }

                    mMajorList = mOutDbUtils.findAll(Selector.from(
                            MajorInfo.class)
                            .where(" majorName ",
                                    " like ",
                                    "%" + builder.toString() + "%"));
                    searchAdapter = new SearchChooseSchoolAdapter(
                            SearchAndChooseSchool.this, mMajorList);
                    ac_search_school_lv.removeHeaderView(mListHeadView);
                    mListHeadView.setTag(false);
                    ac_search_school_lv.setAdapter(searchAdapter);
                    searchAdapter.notifyDataSetChanged();
                } else {
                    if (mMajorList != null) {
                        mMajorList.clear();
                    }
                    mHistorys.clear();
                    try {
                        showHistoryData();
                    } catch (Exception e) {
                    }
                    searchAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 输入框列表点击事件
     *
     * @param position
     */
    private void clickListItem(int position) {
        // While history is listed, row 0 is the header, so position - 1 indexes mHistorys; tapping
        // position 3 picks mHistorys.get(2).
        if (mHistorys != null && mHistorys.size() > 0) {
            if (position - 1 >= 0) {
                SaveSchoolHistory schoolHistory = mHistorys.get(position - 1);
                if (schoolHistory != null) {
                    mContent = schoolHistory.getContent();
                    schoolCode = schoolHistory.getSchoolCode();
                    areaName = schoolHistory.getAreaName();
                    if (!TextUtils.isEmpty(mContent)) {
                        ac_search_school_et.setText(mContent);
                        ac_search_school_et.setSelection(mContent.length());
                    }
                }
            } else {
                if ("1".equals(chooseType)) {
                    if (mSchoolList != null && mSchoolList.size() > position) {
                        SchoolInfo schoolInfo = mSchoolList.get(position);
                        if (schoolInfo != null) {
                            mContent = schoolInfo.getSchoolName();
                            schoolCode = schoolInfo.getSchoolCode();
                            areaName = schoolInfo.getAreaName();
                            if (!TextUtils.isEmpty(mContent)) {
                                // Results are cleared before setText so the box shows the choice
                                // with no matches under it.
                                mSchoolList.clear();
                                searchAdapter.notifyDataSetChanged();
                                ac_search_school_et.setText(mContent);
                                ac_search_school_et.setSelection(mContent
                                        .length());
                            }
                        }
                    }
                } else if ("2".equals(chooseType)) {
                    // For a major only the name is taken; schoolCode and areaName keep their
                    // current values.
                    if (mMajorList != null && mMajorList.size() > position) {
                        MajorInfo majorInfo = mMajorList.get(position);
                        if (majorInfo != null) {
                            mContent = majorInfo.getMajorName();
                            if (!TextUtils.isEmpty(mContent)) {
                                mMajorList.clear();
                                searchAdapter.notifyDataSetChanged();
                                ac_search_school_et.setText(mContent);
                                ac_search_school_et.setSelection(mContent
                                        .length());
                            }
                        }
                    }
                }
            }
        } else {
            // Search results have no header, so position indexes the list directly, and the size
            // check ignores a position past its end.
            if ("1".equals(chooseType)) {
                if (mSchoolList != null && mSchoolList.size() > position) {
                    SchoolInfo schoolInfo = mSchoolList.get(position);
                    if (schoolInfo != null) {
                        mContent = schoolInfo.getSchoolName();
                        schoolCode = schoolInfo.getSchoolCode();
                        areaName = schoolInfo.getAreaName();
                        if (!TextUtils.isEmpty(mContent)) {
                            mSchoolList.clear();
                            searchAdapter.notifyDataSetChanged();
                            ac_search_school_et.setText(mContent);
                            ac_search_school_et.setSelection(mContent.length());
                        }
                    }
                }
            } else if ("2".equals(chooseType)) {
                if (mMajorList != null && mMajorList.size() > position) {
                    MajorInfo majorInfo = mMajorList.get(position);
                    if (majorInfo != null) {
                        mContent = majorInfo.getMajorName();
                        if (!TextUtils.isEmpty(mContent)) {
                            mMajorList.clear();
                            searchAdapter.notifyDataSetChanged();
                            ac_search_school_et.setText(mContent);
                            ac_search_school_et.setSelection(mContent.length());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.ac_lesson_infor_clear:
                // Acts only while the header is tagged true, meaning history rows are what the
                // list shows.
                if (mHistorys != null && (Boolean) mListHeadView.getTag()) {
                    mHistorys.clear();
                    mHistoryAdapter.notifyDataSetChanged();
                    // Only this user's rows of this type and source are deleted, as only they are
                    // shown.
                    mIntDbUtils.delete(SaveSchoolHistory.class, WhereBuilder.b("type", "=", chooseType)
                            .and("flagActivity", "=", dataTag)
                            .and("userId", "=", ThinkCooApp.mUserBean.getUserId()));
                }
                break;
            case R.id.tv_titleComplete:
                // An empty box shows a toast and keeps the screen open; otherwise the trimmed text
                // is returned.
                if (!TextUtils.isEmpty(ac_search_school_et.getText()
                        .toString())) {
                    mContent = ac_search_school_et.getText().toString().trim();
                    // When no tapped row supplied an area, an exact name match in the school table
                    // fills it, so a fully typed school name still returns its area; schoolCode is
                    // not filled by this lookup.
                    if (!TextUtils.isEmpty(mContent)
                            && TextUtils.isEmpty(areaName)) {
                        SchoolInfo schoolInfo = (SchoolInfo) mOutDbUtils
                                .findFirst(Selector.from(SchoolInfo.class)
                                        .where("schoolName", "=", mContent));
                        if (schoolInfo != null) {
                            areaName = schoolInfo.getAreaName();
                        }
                    }
                    SaveSchoolHistory schoolHistory = new SaveSchoolHistory();
                    // Trade callers get result code 3 through onCallBackTrade and the other listed
                    // callers get code 2 through onCallBackState; the intent target only carries
                    // the extras for setResult.
                    if ("ReleaseToBuyAct".equals(fromTag)) {
                        onCallBackTrade(schoolHistory, new Intent(
                                SearchAndChooseSchool.this,
                                ReleaseToBuyAct.class));
                    } else if ("sellGoodsDetailsWrite".equals(fromTag)) {
                        onCallBackTrade(schoolHistory, new Intent(
                                SearchAndChooseSchool.this,
                                SellGoodsDetailsWrite.class));
                    } else if ("studystate".equals(fromTag)) {
                        onCallBackState(schoolHistory, new Intent(
                                SearchAndChooseSchool.this, StudyState.class));
                    } else if ("AcademicEducationActivity".equals(fromTag)) {
                        onCallBackState(schoolHistory, new Intent(
                                SearchAndChooseSchool.this,
                                AcademicEducationActivity.class));
                    } else if ("MyBasicInformation".equals(fromTag)) {
                        onCallBackState(schoolHistory, new Intent(
                                SearchAndChooseSchool.this,
                                AcademicEducationActivity.class));
                    } else if ("MyInfo".equals(fromTag)) {
                        onCallBackState(schoolHistory, new Intent(
                                SearchAndChooseSchool.this, MyInfo.class));
                    }
                    // The type keeps history separate per chooseType; saveHistoryData trims the
                    // content that the matched callback set on this row.
                    schoolHistory.setType(chooseType);

                    saveHistoryData(schoolHistory);
                    // The result was set above, before the screen finishes.
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    Toast.makeText(mContext,
                            getString(R.string.soft_inputMessage),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 回传数据到学习状态相关界面
     *
     * @param schoolHistory
     * @param intent
     */
    private void onCallBackState(SaveSchoolHistory schoolHistory, Intent intent) {
        // Returns schoolCode, content and chooseType and copies code and content into the history
        // row; areaName is neither returned nor stored on this path.
        intent.putExtra("schoolCode", schoolCode);
        intent.putExtra("content", mContent);
        intent.putExtra("chooseType", chooseType);
        schoolHistory.setSchoolCode(schoolCode);
        schoolHistory.setContent(mContent);
        setResult(2, intent);
    }

    /**
     * 回传数据到交易界面
     *
     * @param schoolHistory
     * @param intent
     */
    private void onCallBackTrade(SaveSchoolHistory schoolHistory, Intent intent) {
        // If the text still equals the name passed in, the caller's own city is returned with it;
        // otherwise the area from the selection or lookup is used, which may be null.
        if (mContent.equals(schoolFromTrade)) {
            intent.putExtra("school", schoolFromTrade);
            intent.putExtra("cityName", cityFromTrade);
            schoolHistory.setAreaName(cityFromTrade);
            schoolHistory.setContent(schoolFromTrade);
        } else {
            intent.putExtra("school", mContent);
            intent.putExtra("cityName", areaName);
            schoolHistory.setAreaName(areaName);
            schoolHistory.setContent(mContent);
        }
        this.setResult(3, intent);
    }

    /**
     * 显示最近的输入历史记录
     */
    public void showHistoryData() {
        // Loads at most 10 rows for this user, chooseType and dataTag, ordered by the time column.
        mHistorys = mIntDbUtils.findAll(Selector.from(SaveSchoolHistory.class)
                .where("userId", "=", ThinkCooApp.mUserBean.getUserId())
                .and("type", "=", chooseType).and("flagActivity", "=", dataTag)
                .orderBy("time", true).limit(10));
        // A new header is inflated on every call and replaces the previous one. It starts hidden
        // and becomes visible, tagged true, only when history exists.
        if (mListHeadView != null) {
            // The old header must be removed before a new one is added, or each reload would stack
            // another header.
            ac_search_school_lv.removeHeaderView(mListHeadView);
        }
        mListHeadView = LayoutInflater.from(this).inflate(
                R.layout.school_history_yemei, null);
        clearTextView = (TextView) mListHeadView
                .findViewById(R.id.ac_lesson_infor_clear);
        clearTextView.setOnClickListener(this);
        ac_search_school_lv.addHeaderView(mListHeadView);
        mListHeadView.setVisibility(View.GONE);
        // With no history the adapter is left unchanged and the header stays hidden with no tag
        // set.
        if (mHistorys != null && mHistorys.size() > 0) {
            mListHeadView.setVisibility(View.VISIBLE);
            mListHeadView.setTag(true);
            mHistoryAdapter = new SchoolHistoryAdapter(mHistorys, this);
            ac_search_school_lv.setAdapter(mHistoryAdapter);
        }
    }

    public void saveHistoryData(SaveSchoolHistory saveHistory) {
        // Reads every matching row, not just 10, so an older entry with the same content is also
        // found.
        mHistorys = mIntDbUtils.findAll(Selector.from(SaveSchoolHistory.class)
                .where("userId", "=", ThinkCooApp.mUserBean.getUserId())
                .and("type", "=", chooseType).and("flagActivity", "=", dataTag)
                .orderBy("time", true));
        String content = saveHistory.getContent().trim();
        if (mHistorys != null && mHistorys.size() > 0) {
            if (!TextUtils.isEmpty(content)) {
                for (int i = 0; i < mHistorys.size(); i++) {
                    // A matching row is deleted by content, flagActivity and userId so the text is
                    // stored once and the new row carries the latest time; quotes are doubled, so
                    // a'b is written as a''b.
                    if (mHistorys.get(i).getContent().equals(content)) {
                        // 单引号转义，避免输入内容破坏SQL语句
                        String sql = "delete from "
                                + Table.get(SaveSchoolHistory.class)
                                .getTableName() + " where content='"
                                + content.replace("'", "''") + "' and flagActivity='" + dataTag
                                + "' and userId='"
                                + ThinkCooApp.getUserBean().getUserId()
                                + "'";
                        mIntDbUtils.execNonQuery(sql);
                    }
                }
            }
        }
        saveHistory.setUserId(ThinkCooApp.mUserBean.getUserId());
        // Time is the current epoch milliseconds as a string, and dataTag ties the row to its
        // source screen.
        saveHistory.setTime(System.currentTimeMillis() + "");
        saveHistory.setFlagActivity(dataTag);
        mIntDbUtils.save(saveHistory);
    }
}
