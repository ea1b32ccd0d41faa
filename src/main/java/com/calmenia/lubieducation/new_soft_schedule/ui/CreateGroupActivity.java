/*
 * A form for naming an activity group, which creates a new group or renames the ClassGroup passed
 * in the intent. It shares CreateClassView and CreateClassPresenter with the class form but has no
 * school field. For that reason the popup callbacks do nothing, getSchoolName returns null, and
 * creation sends an empty school string. The title is the activity-group string in both modes. The
 * submit handler checks for a non-empty name, then chooses createClass or updateClass depending on
 * whether a ClassGroup was supplied.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.presenters.CreateClassPresenter;
import com.calmenia.lubieducation.new_soft_schedule.views.CreateClassView;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

public class CreateGroupActivity extends BaseActivity implements CreateClassView {
    public static final String ACTION_CREATE_CLASS = "com.calmenia.lubieducation.action.create.class";
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_other)
    TextView tvOther;
    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.edit_active_name)
    EditText editActiveName;
    @Bind(R.id.text_serch)
    TextView textSerch;

    private static final String TAG = "CreateClassActivity";
    Event mEvent;
    ClassGroup mClassGroup;

    CreateClassPresenter mCreateClassPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        tvOther.setVisibility(View.VISIBLE);
        // mEvent is used in onClick without a null check, so callers must provide the Event extra.
        mEvent = getIntent().getParcelableExtra(BaseScheduleDetailActivity.EXTRA_EVENT_KEY);
        mClassGroup = getIntent().getParcelableExtra("classGroup");
        // Edit mode prefills the existing name and places the cursor at its end.
        if (mClassGroup != null) {
            tvTitle.setText(getResources().getString(R.string.ac_qechart_add_activitygroup));
            editActiveName.setText(mClassGroup.getGroupName());
            editActiveName.setSelection(mClassGroup.getGroupName().length());
        } else {
            tvTitle.setText(getResources().getString(R.string.ac_qechart_add_activitygroup));
        }

    }

    @Override
    protected MvpPresenter generatePresenter() {
        mCreateClassPresenter = new CreateClassPresenter();
        return mCreateClassPresenter;
    }

    @Override
    public String getSchoolName() {
        // Returns null, while onClick sends "" as the school when creating.
        return null;
    }

    @Override
    public String getClassName() {
        return editActiveName.getText().toString().trim();
    }

    @Override
    public void setResult() {
        setResult(RESULT_OK);
    }

    @Override
    public Event getevent() {
        return mEvent;
    }

    @Override
    public void showInPop(List<String> datas) {

    }

    @Override
    public void dismissPopIfShowing() {}

    @OnClick({R.id.iv_back, R.id.tv_other})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_other:
                // Text that is empty or only whitespace triggers a toast, because getClassName
                // trims it.
                if (TextUtils.isEmpty(getClassName())) {
                    Toast.makeText(getBaseContext(), "请输活动组名称", Toast.LENGTH_SHORT).show();
                } else {
                    if (mClassGroup == null) {
                        // The school argument is an empty string because this form has no school
                        // field.
                        mCreateClassPresenter.createClass(mEvent.getScheduleId(), "", getClassName());
                    } else {
                        mCreateClassPresenter.updateClass(mClassGroup.getGroupId(), getClassName());
                    }
                }
                break;
        }

    }

    public static Intent getCreateGroupIntent(Context context, Event event, ClassGroup classGroup) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        intent.putExtra(BaseScheduleDetailActivity.EXTRA_EVENT_KEY, event);
        // A null classGroup opens the form in create mode.
        intent.putExtra("classGroup", classGroup);
        return intent;
    }
}
