/*
 * A form that creates a class group, or renames one when a ClassGroup extra is supplied. The Event
 * extra supplies the schedule id, and schedule type 2 picks class-group wording while any other
 * type picks activity-group wording. As the user types in the school field, the presenter runs a
 * search and the results come back through showInPop into a popup anchored under the field.
 * Choosing a suggestion fills the field and sets isPopItemClick, so that fill does not start a new
 * search. Submitting checks that the class name is not empty, then calls createClass or
 * updateClass, and the presenter reports back through the CreateClassView methods.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

import java.util.LinkedList;
import java.util.List;

public class CreateClassActivity extends BaseActivity implements CreateClassView {
    public static final String ACTION_CREATE_CLASS = "com.calmenia.lubieducation.action.create.class";
    private static final String TAG = "CreateClassActivity";
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_other)
    TextView tvOther;
    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.edit_shcool_name)
    EditText editShcoolName;
    @Bind(R.id.edit_clas_name)
    EditText editClasName;
    @Bind(R.id.secondLayout)
    RelativeLayout secondLayout;
    @Bind(R.id.text_serch)
    TextView textSerch;
    Event mEvent;

    ClassGroup mClassGroup;

    /**
     * Assigned in generatePresenter and used by the text watcher and the submit handler.
     */
    CreateClassPresenter mCreateClassPresenter;

    PopupWindow mPopupWindow;
    RecyclerView mPopContentRecyclerView;
    PopContentAdapter mPopContentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class);
        ButterKnife.bind(this);
        setupViews();

    }

    private void setupViews() {
        tvOther.setVisibility(View.VISIBLE);
        // mEvent is dereferenced below without a null check, so callers must always supply the
        // Event extra.
        mEvent = getIntent().getParcelableExtra(BaseScheduleDetailActivity.EXTRA_EVENT_KEY);
        mClassGroup = getIntent().getParcelableExtra("classGroup");
        if (mClassGroup != null) {
            // In edit mode the name field is prefilled, so only the title changes and no hint is
            // set.
            if (mEvent.getScheduleType() == 2) {
                tvTitle.setText(getResources().getString(R.string.ac_qechart_add_classgroup));
            } else {
                tvTitle.setText(getResources().getString(R.string.ac_qechart_add_activitygroup));
            }

            editClasName.setText(mClassGroup.getGroupName());
            // Places the cursor at the end of the prefilled name.
            editClasName.setSelection(mClassGroup.getGroupName().length());
        } else {
            if (mEvent.getScheduleType() == 2) {
                tvTitle.setText(getResources().getString(R.string.ac_qechart_add_classgroup));
                editClasName.setHint(getResources().getString(R.string.ac_qechart_create_classgroupname));
            } else {
                tvTitle.setText(getResources().getString(R.string.ac_qechart_add_activitygroup));
                editClasName.setHint(getResources().getString(R.string.ac_qechart_create_activitygroupname));
            }
        }
        editShcoolName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the search when the text came from a popup choice, and clears the flag
                // after every change so the user's next edit searches again.
                if(!isPopItemClick)
                    mCreateClassPresenter.searchSchool(editShcoolName.getText().toString().trim());
                isPopItemClick = false;
            }
        });
    }

    @Override
    protected MvpPresenter generatePresenter() {
        mCreateClassPresenter = new CreateClassPresenter();
        return mCreateClassPresenter;
    }

    @Override
    public String getSchoolName() {
        return editShcoolName.getText().toString().trim();
    }

    @Override
    public String getClassName() {
        return editClasName.getText().toString().trim();
    }

    /**
     * Only marks RESULT_OK for the caller; it does not finish the activity.
     */
    @Override
    public void setResult() {
        setResult(RESULT_OK);
    }

    @Override
    public Event getevent() {
        return mEvent;
    }

    @OnClick({R.id.iv_back, R.id.tv_other})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_other:
                // A name that is empty or only whitespace shows a toast and sends no request,
                // because getClassName trims the text.
                if (TextUtils.isEmpty(getClassName())){
                    Toast.makeText(getBaseContext(),"请输入班组名称",Toast.LENGTH_SHORT).show();
                }else{
                    if (mClassGroup == null) {
                        // Creating sends the schedule id, school and name, while updating sends
                        // only the group id and the new name, so the school text is ignored when
                        // editing.
                        mCreateClassPresenter.createClass(mEvent.getScheduleId(), getSchoolName(), getClassName());
                    } else {
                        mCreateClassPresenter.updateClass(mClassGroup.getGroupId(), getClassName());
                    }
                }
                break;
        }

    }

    public static Intent getCreateClassIntent(Context context, Event event, ClassGroup classGroup) {
        Intent intent = new Intent(context, CreateClassActivity.class);
        intent.putExtra(BaseScheduleDetailActivity.EXTRA_EVENT_KEY, event);
        // classGroup may be null, which puts the screen into create mode.
        intent.putExtra("classGroup", classGroup);
        return intent;
    }

    /**
     * Set by the popup item click and read and cleared by afterTextChanged.
     */
    private boolean isPopItemClick;
    @Override
    public void showInPop(List<String> datas) {
        // The popup is built on the first result and reused after that.
        initPopIfNeed();
        mPopContentAdapter.refresh(datas);
        // The popup is dismissed and shown again so it reappears under the field with the new
        // list.
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
        mPopupWindow.showAsDropDown(editShcoolName);
    }

    private void initPopIfNeed() {
        if(mPopupWindow == null){
            View view = getLayoutInflater().inflate(R.layout.view_simple_pop,null);
            mPopContentRecyclerView = (RecyclerView) view.findViewById(R.id.simple_pop_rv);
            mPopContentAdapter = new PopContentAdapter();
            mPopContentRecyclerView.setAdapter(mPopContentAdapter);
            mPopContentRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            // The width is taken from the school field at creation time and does not change
            // afterwards.
            mPopupWindow = new PopupWindow(view,editShcoolName.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not focusable, so the edit text keeps focus and typing continues while the list is
            // open; touches outside dismiss it, and the background drawable is what older platform
            // versions need for that.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        }
    }

    @Override
    public void dismissPopIfShowing() {
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the popup window from outliving the activity.
        dismissPopIfShowing();
        super.onDestroy();
    }

    private class PopContentAdapter extends RecyclerView.Adapter<PopContentItemVH>{
        List<String> popContentList;
        public PopContentAdapter(){
            this.popContentList = new LinkedList<>();
        }

        @Override
        public PopContentItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PopContentItemVH(inflatePopItemView(parent));
        }

        private View inflatePopItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_simple_popup_content,parent,false);
        }

        @Override
        public void onBindViewHolder(PopContentItemVH holder, int position) {
            holder.bind(popContentList.get(position));
        }

        @Override
        public int getItemCount() {
            return popContentList.size();
        }

        /**
         * Copies the results into the adapter's own list; a null list would make addAll throw.
         */
        public void refresh(List<String> datas) {
            popContentList.clear();
            popContentList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    private class PopContentItemVH extends RecyclerView.ViewHolder{
        TextView schoolNameTv;
        public PopContentItemVH(View itemView) {
            super(itemView);
            schoolNameTv = (TextView) itemView.findViewById(R.id.pop_content_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag must be set before setText, because setText fires afterTextChanged
                    // synchronously.
                    isPopItemClick = true;
                    editShcoolName.setText(schoolNameTv.getText());
                    dismissPopIfShowing();
                }
            });
        }

        public void bind(String s) {
            schoolNameTv.setText(s);
        }
    }
}
