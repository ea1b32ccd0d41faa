/*
 * Lets the user type a class name of at most 15 characters, shows up to ten of the current user's
 * earlier entries from the local database, and hands the chosen name back to
 * ClassGroupListActivity as the activity result. onCreate opens the database helper, then initView
 * wires the views and calls showSchoolHistory. showSchoolHistory loads the history into
 * schoolHistorys, and into histories when there are more than ten rows, and adds a header with a
 * clear button. Tapping a row copies its text into the input. Tapping complete strips commas,
 * rejects names already in ClassGroupListActivity.mLinkedMap, and then goToAdd saves the name to
 * history and finishes.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.softschedule.adapter.ClassGroupAdapter;
import com.calmenia.lubieducation.softschedule.bean.SaveTeamOrGroup;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.ArrayList;
import java.util.List;

public class AddClassGroup extends BaseActivity implements
        View.OnClickListener {

    private EditText ac_school;
    private DbUtils mDbUtils;// 数据库工具类
    private List<SaveTeamOrGroup> schoolHistorys;// 学校历史纪录增加集合
    private TextView ac_lesson_infor_clear;// 记录清除历史数据
    private ListView listview_school_history;// 显示学校学校历史纪录的listview
    /**
     * Only filled when there are more than ten history rows; it then holds the first ten and backs
     * the adapter, otherwise it stays null and schoolHistorys is shown directly.
     */
    private List<SaveTeamOrGroup> histories;// 学校历史纪录集合
    private ImageView img_back;
    private TextView tv_titleComplete;
    private TextView tv_titleName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_classroom);
        // Must be set before initView, because showSchoolHistory queries through it straight away.
        mDbUtils = DB.getDbUtils(0);// 初始化数据库工具类
        initView();

    }

    public void initView() {
        ac_school = (EditText) findViewById(R.id.ac_search_school_et);
        // Caps typed input at 15 characters; longer text is cut off as it is entered.
        ac_school.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        listview_school_history = (ListView) findViewById(R.id.ac_search_school_lv);

        img_back.setOnClickListener(this);
        tv_titleComplete.setOnClickListener(this);

        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleName.setText(getResources().getString(R.string.soft_classname));
        ac_school.setHint(getResources().getString(R.string.soft_input_classname));

        // Has to run after the list view is found, since it adds the header view and adapter to
        // it.
        showSchoolHistory();// 显示学校历史数据
        // 点击历史记录listview的item，将其中的数据显示在输入框内

        listview_school_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Row 0 is the header view holding the clear button, so data rows are offset by
                // one: tapping position 3 loads entry index 2 into the input.
                if (position != 0) {
                    // Repeats the size test from showSchoolHistory so the index reads from the
                    // same list that backs the adapter.
                    if (schoolHistorys.size() > 10) {
                        ac_school.setText((histories.get(position - 1)
                                .getClassString().toString()));
                    } else {
                        ac_school.setText((schoolHistorys.get(position - 1)
                                .getClassString().toString()));
                    }
                }
            }
        });

        //输入内容变化时，重新设置历史记录listview的适配器
        ac_school.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A new adapter is built over the same list on every keystroke; the typed text is
                // not used to narrow the rows, so this only redraws them.
                if (schoolHistorys != null && schoolHistorys.size() > 0) {
                    ClassGroupAdapter schoolHistoryAdapter = new ClassGroupAdapter(
                            schoolHistorys.size() > 10 ? histories : schoolHistorys, AddClassGroup.this);
                    listview_school_history.setAdapter(schoolHistoryAdapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tv_titleComplete://完成
                // The text is not trimmed here, so leading or trailing spaces stay in the returned
                // name and in the duplicate check.
                String str = ac_school.getText().toString();
                // Empty input does nothing, so the screen stays open.
                if (!TextUtils.isEmpty(str)) {
                    if (str.contains(",")) {
                        // All commas are removed before the duplicate check and the return, for
                        // example "A,B" becomes "AB"; the history row saved in goToAdd reads the
                        // field again and keeps them.
                        str = str.replace(",", "");
                    }
                    // With no map from the list screen, no duplicate check is possible and the
                    // name is accepted as is.
                    if (ClassGroupListActivity.mLinkedMap != null) {
                        if (!ClassGroupListActivity.mLinkedMap.containsKey(str)) {
                            goToAdd(str);

                        } else {
                            WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.soft_repeat_classname), Toast.LENGTH_SHORT);
                        }
                    } else {
                        goToAdd(str);
                    }

                }

                break;
        }

    }

    /**
     * Saves the history first, then returns the name under the extra "classStr" with result code 1
     * and closes this screen.
     */
    private void goToAdd(String str) {
        saveSchoolHistory();// 保存历史数据
        Intent intent = new Intent(AddClassGroup.this, ClassGroupListActivity.class);
        intent.putExtra("classStr", str);
        setResult(1, intent);
        AppActivityManager.getAppActivityManager().finishActivity();
    }


    /**
     * 显示班级历史纪录数据
     */
    public void showSchoolHistory() {

        // The query runs only if the table exists; otherwise schoolHistorys stays null and the
        // list is hidden below.
        if (mDbUtils.tableIsExist(SaveTeamOrGroup.class)) {
            schoolHistorys = mDbUtils.findAll(Selector.from(SaveTeamOrGroup.class)
                    .where("userId", "=", ThinkCooApp.mUserBean.getUserId()).orderBy("time", true));
        }

        if (mDbUtils.tableIsExist(SaveTeamOrGroup.class)) {
            schoolHistorys = mDbUtils.findAll(Selector.from(SaveTeamOrGroup.class)
                    .where("userId", "=", ThinkCooApp.mUserBean.getUserId()).orderBy("time", true));
        }
        // The header is inflated on every call, but it is attached only when history exists.
        View view = LayoutInflater.from(this).inflate(R.layout.school_history_yemei, null);// 历史数据头布局
        ac_lesson_infor_clear = (TextView) view.findViewById(R.id.ac_lesson_infor_clear);// 头布局的清除按钮
        if (schoolHistorys != null && schoolHistorys.size() > 0) {
            listview_school_history.addHeaderView(view);
            ClassGroupAdapter schoolHistoryAdapter;
            // With more than ten rows, only the first ten are copied and shown: 14 rows gives
            // indexes 0 to 9.
            if (schoolHistorys.size() > 10) {
                histories = new ArrayList<SaveTeamOrGroup>();
                for (int i = 0; i < 10; i++) {
                    histories.add(schoolHistorys.get(i));
                }
                view.setVisibility(View.VISIBLE);
                listview_school_history.setVisibility(View.VISIBLE);
                schoolHistoryAdapter = new ClassGroupAdapter(histories, AddClassGroup.this);
                listview_school_history.setAdapter(schoolHistoryAdapter);
            } else {
                view.setVisibility(View.VISIBLE);
                listview_school_history.setVisibility(View.VISIBLE);
                schoolHistoryAdapter = new ClassGroupAdapter(schoolHistorys, AddClassGroup.this);
                listview_school_history.setAdapter(schoolHistoryAdapter);
            }

            ac_lesson_infor_clear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing removes every row for this user from the database, empties the
                    // in-memory list, and then hides both the header and the list.
                    if (schoolHistorys.size() >= 1) {
                        // Only rows with this user's userId are deleted.
                        mDbUtils.delete(SaveTeamOrGroup.class,
                                WhereBuilder.b("userId", "=", ThinkCooApp.mUserBean.getUserId()));
                        // Removing a list from itself empties it, leaving the same list object
                        // that the adapter holds.
                        schoolHistorys.removeAll(schoolHistorys);
                        schoolHistoryAdapter.notifyDataSetChanged();
                        v.setVisibility(View.GONE);
                        listview_school_history.setVisibility(View.GONE);
                    } else {
                        // Shown only when the list is already empty at the time of the tap.
                        Toast.makeText(mContext, getResources().getString(R.string.soft_nohistory), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            view.setVisibility(View.GONE);
            listview_school_history.setVisibility(View.GONE);
        }

    }

    /***
     * 创建表及添加数据***
     ***/
    public void saveSchoolHistory() {
        // Re-reads this user's history directly, without the table-exists check used in
        // showSchoolHistory.
        schoolHistorys = mDbUtils.findAll(Selector.from(SaveTeamOrGroup.class)
                .where("userId", "=", ThinkCooApp.mUserBean.getUserId()).orderBy("time", true));
        String school = ac_school.getText().toString();
        if (schoolHistorys != null && schoolHistorys.size() > 0) {
            for (int i = 0; i < schoolHistorys.size(); i++) {
                // Any saved row whose text equals the trimmed input is deleted first, so a reused
                // name ends up as one row with a fresh time rather than a duplicate.
                if (schoolHistorys.get(i).getClassString().toString()
                        .equals(school.trim())) {
                    WhereBuilder whereBuilder = WhereBuilder.b("classString", "=", school.trim())
                            .and("userId", "=", ThinkCooApp.mUserBean.getUserId());
                    mDbUtils.delete(SaveTeamOrGroup.class, whereBuilder);

                }
            }
        }
        // Whitespace-only input is not saved.
        if (!TextUtils.isEmpty(school.trim())) {
            SaveTeamOrGroup schoolModel = new SaveTeamOrGroup();
            schoolModel.setClassString(school.trim());
            schoolModel.setUserId(ThinkCooApp.mUserBean.getUserId());
            // The time column holds the current epoch milliseconds as a string, and this is the
            // column the history queries order by.
            schoolModel.setTime(System.currentTimeMillis() + "");
            mDbUtils.save(schoolModel);
        }
    }

    @Override
    protected void onPause() {
        // Analytics pause and resume are paired with the lifecycle so this screen's visible time
        // is tracked.
        super.onPause();
        //工具统计
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }
}
