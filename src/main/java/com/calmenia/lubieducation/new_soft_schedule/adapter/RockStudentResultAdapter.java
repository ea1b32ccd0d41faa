/*
 * Shows roll-call results: each row displays a student's name, number, a status icon and a colored
 * status strip. Tapping a row's icon hands that student's record to the registered
 * OnCheckBoxClickListener and remembers the tapped icon. The caller later reports the chosen
 * status through toggleStatus, which redraws only that remembered icon. refreshData replaces all
 * rows at once.
 */
package com.calmenia.lubieducation.new_soft_schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.bean.RockSingleResByUuidResponse;

import java.util.ArrayList;
import java.util.List;

public class RockStudentResultAdapter extends RecyclerView.Adapter<RockStudentResultAdapter.StudentResultViewHolder> {
    private List<RockSingleResByUuidResponse.ListBean> mList;
    private Context mContext;

    public RockStudentResultAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    public void refreshData(List<RockSingleResByUuidResponse.ListBean> dataList) {
        // A null list is ignored, leaving the current rows in place.
        if (dataList == null) return;
        mList.clear();
        mList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Holds the icon most recently tapped; it stays null until the first tap.
     */
    private ImageView currentImageView;

    @Override
    public StudentResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sc_rockcall_listview_item, null);
        return new StudentResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudentResultViewHolder holder, int position) {
        RockSingleResByUuidResponse.ListBean listBean = mList.get(position);
        holder.bind(listBean);
        // A fresh listener on each bind ties the icon to the record now shown, since holders are
        // reused for other positions.
        holder.mSoftRockModify.setOnClickListener(new ClickListener(listBean));
    }

    class ClickListener implements View.OnClickListener {

        RockSingleResByUuidResponse.ListBean mListBean;

        public ClickListener(RockSingleResByUuidResponse.ListBean listBean) {
            this.mListBean = listBean;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ac_soft_rock_modify) {
                // The listener runs before the icon is recorded, so a toggleStatus call made from
                // inside it would still target the previously tapped icon; call it after onClick
                // returns.
                RockStudentResultAdapter.this.mListener.onClick(mListBean);
                currentImageView = (ImageView) v;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class StudentResultViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_student_name)
        TextView mStudentName;
        @Bind(R.id.tv_student_number)
        TextView mStudentNumber;
        @Bind(R.id.tv_right_color)
        TextView mTvRightColor;
        @Bind(R.id.ac_soft_rock_modify)
        ImageView mSoftRockModify;

        public StudentResultViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
        }

        public void bind(RockSingleResByUuidResponse.ListBean listBean) {
            if (listBean == null) {
                return;
            }
            mStudentName.setText(listBean.getStudentName());
            mStudentNumber.setText(listBean.getStudentNo());
            // Status codes are compared as exact strings, so values such as "2" or "" all fall to
            // the leave icon and color.
            String status = listBean.getStatus();
            if (status.equals("1")) {//到
                mSoftRockModify.setImageResource(R.drawable.result_yes);
            } else if (status.equals("0")) {//未到
                mSoftRockModify.setImageResource(R.drawable.result_no);
            } else {//请假及其他
                mSoftRockModify.setImageResource(R.drawable.result_jia);
            }
            setStatusColor(status);
        }

        private void setStatusColor(String status) {
            if (status.equals("1")) {//到
                mTvRightColor.setBackgroundResource(R.color.color_arrival);
            } else if (status.equals("0")) {//未到
                mTvRightColor.setBackgroundResource(R.color.color_un_arrival);
            } else {//请假及其他
                mTvRightColor.setBackgroundResource(R.color.color_qingjia);
            }
        }
    }


    private OnCheckBoxClickListener mListener;


    public void setListener(OnCheckBoxClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Changes only the icon: the color strip and the record's status stay as they were bound. It
     * does nothing before the first tap.
     */
    public void toggleStatus(String tag) {
        if (currentImageView == null) return;
        if (tag.equals("1")) {//到
            currentImageView.setImageResource(R.drawable.result_yes);
        } else if (tag.equals("0")) {//未到
            currentImageView.setImageResource(R.drawable.result_no);
        } else {//请假及其他
            currentImageView.setImageResource(R.drawable.result_jia);
        }
    }

    public interface OnCheckBoxClickListener {
        void onClick(RockSingleResByUuidResponse.ListBean listBean);
    }
}
