/*
 * Binds exam reminders to rows showing subject, exam time, days, place and the chosen reminder
 * lead time, each row with a delete button. A tap on delete is not handled here but sent to the
 * app-wide AdapterViewItemCallBack with code 1 and the reminder bean. The reminder text comes from
 * CommonOperator.remindTimes, indexed from the bean's stored reminder number.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.CommonOperator;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.softschedule.bean.RemindExamBean;

import java.util.List;

//考试提醒适配器
public class RemindExamAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as given; a null list shows no rows.
     */
    private List<RemindExamBean> mList;

    public RemindExamAdapter(List<RemindExamBean> mList, Context context) {
        this.context = context;
        this.mList = mList;
    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_remindexam_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RemindExamBean examBean = mList.get(position);
        if (examBean != null) {
            // Set on each bind so the listener holds this row's bean. The callback is looked up at
            // tap time, and the tap does nothing if it is null.
            viewHolder.rem_exam_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdapterViewItemCallBack callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
                    if (callBack != null)
                        callBack.itemOperation(1, null, 0, examBean);
                }
            });
            viewHolder.ac_rem_class.setText(examBean.getSubjects());
            viewHolder.ac_tim_time.setText(examBean.getExamTime());
            viewHolder.ac_last_time.setText(examBean.getDays());
            viewHolder.ac_rem_addres.setText(examBean.getExamPlace());
            // getRemindTime must hold a decimal integer; anything else, including null, makes
            // parseInt throw NumberFormatException, which nothing here catches.
            int index = Integer.parseInt(examBean.getRemindTime());
            // 0 means no reminder, and the reminder text is then left empty.
            viewHolder.ac_rem_time.setText("");
            if (index != 0) {
                // The pre-decrement turns the 1-based value into an array index before the bounds
                // check. For example, "2" shows remindTimes[1]. A value past the end leaves the
                // text empty.
                if (CommonOperator.remindTimes.length > --index)
                    viewHolder.ac_rem_time.setText(CommonOperator.remindTimes[index]);
            }
        }
        return convertView;
    }

    /**
     * Looks up all six views once in its constructor, and getView keeps it in the view's tag for
     * recycled rows.
     */
    public static class ViewHolder {
        private TextView ac_rem_class, ac_tim_time, ac_last_time, ac_rem_addres, ac_rem_time;
        public Button rem_exam_dele;

        ViewHolder(View view) {
            ac_rem_class = (TextView) view.findViewById(R.id.ac_rem_class);
            ac_tim_time = (TextView) view.findViewById(R.id.ac_tim_time);
            ac_last_time = (TextView) view.findViewById(R.id.ac_last_time);
            ac_rem_addres = (TextView) view.findViewById(R.id.ac_rem_addres);
            ac_rem_time = (TextView) view.findViewById(R.id.ac_rem_time);
            rem_exam_dele = (Button) view.findViewById(R.id.rem_exam_dele);
        }
    }
}
