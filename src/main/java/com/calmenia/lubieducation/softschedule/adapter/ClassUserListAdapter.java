/*
 * Lists class members with their student number and name and a checkbox. The checkbox is shown
 * only after setCreateUser(true). It is checked when the student is in isDelUserList, a selection
 * list shared by reference with the caller through the constructor, set and get. setAddDate
 * appends a student and redraws.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.bean.Student;

import java.util.List;

/**
 * @entity 说明: 班级人员列表adp
 */
public class ClassUserListAdapter extends BaseAdapter {
    private List<Student> mList;

    private Context context;

    /**
     * Defaults to false, so checkboxes stay hidden until setCreateUser is called. setCreateUser
     * does not redraw by itself.
     */
    private boolean isCreateUser;

    /**
     * Selection list, matched with contains, so membership depends on Student.equals.
     */
    private List<Student> isDelUserList;

    private boolean isDele;


    public ClassUserListAdapter(Context context, List<Student> mList, boolean isDele, List<Student> isDelUserList) {
        this.context = context;
        this.mList = mList;
        this.isDele = isDele;
        this.isDelUserList = isDelUserList;
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the caller's own list, which must be non-null and modifiable, then redraws.
     */
    public void setAddDate(Student studentBean) {
        mList.add(studentBean);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_list_stu, null);
            holder.ac_class_stu_number = (TextView) convertView.findViewById(R.id.item_class_user_number);
            holder.ac_class_stu_name = (TextView) convertView.findViewById(R.id.item_class_user_name);
            holder.ac_user_list_checkbox = (CheckBox)convertView.findViewById(R.id.ac_user_list_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind because recycled rows keep whatever state they had
        // before.
        if (!isCreateUser) {
            holder.ac_user_list_checkbox.setVisibility(View.GONE);
        } else {
            holder.ac_user_list_checkbox.setVisibility(View.VISIBLE);
        }
       final Student bean = mList.get(position);
        // Every other case unchecks explicitly, so a recycled row never keeps a previous check. A
        // null or empty selection unchecks all rows.
        if(isDelUserList!=null&&isDelUserList.size()>0){
            if(isDelUserList.contains(bean)) {
                holder.ac_user_list_checkbox.setChecked(true);
            }else{
                holder.ac_user_list_checkbox.setChecked(false);
            }
        }else{
            holder.ac_user_list_checkbox.setChecked(false);
        }
        if (bean != null) {
            holder.ac_class_stu_number.setText(bean.getStudentNo());
            holder.ac_class_stu_name.setText(bean.getRealName());
        }
        return convertView;
    }
    public boolean isCreateUser() {
        return isCreateUser;
    }

    public void setCreateUser(boolean createUser) {
        isCreateUser = createUser;
    }

    /**
     * Replaces the selection reference without notifyDataSetChanged, so the checks change only at
     * the next redraw.
     */
    public void set(List<Student> isDelUserList) {
        this.isDelUserList=isDelUserList;
    }
    /**
     * Returns the same list object the adapter reads, not a copy.
     */
    public List<Student> get() {
        return this.isDelUserList;
    }

    public static class ViewHolder {
        private TextView ac_class_stu_number;
        private CheckBox ac_user_list_checkbox;
        private TextView ac_class_stu_name;
    }
}
