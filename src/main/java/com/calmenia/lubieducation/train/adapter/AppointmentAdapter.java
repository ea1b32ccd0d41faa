/*
 * Turns a list of training-course beans into ListView rows built from the item_list_train_course
 * layout, filling in the course name, the organization, the course type and a price-or-status
 * label. Each row's looked-up views are kept in a HolderView stored as the row's tag, so a
 * recycled row is refilled without searching its views again. setData only replaces the list
 * reference, so the caller has to ask the list to refresh afterwards.
 */
package com.calmenia.lubieducation.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.train.bean.TrainCourseBean;

import java.util.List;

public class AppointmentAdapter extends BaseAdapter {
    private List<TrainCourseBean> array;
    private Context context;
    private int redCole;
    private int huiCole;
    /**
     * Holds the overdue flag of the row bound last; it is overwritten on every getView call and
     * carries no state across rows.
     */
    private String isOverdue;

    public AppointmentAdapter(List<TrainCourseBean> array, Context context) {
        this.array = array;
        this.context = context;
    }
    public void setData(List<TrainCourseBean> array){
        this.array=array;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no views and getView never
        // reads the null list.
        return array==null?0:array.size();
    }

    @Override
    public Object getItem(int position) {
        return array==null? 0: array.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        HolderView holderView = null;
        // First use of a row: inflate it and look up its views once; later calls with a recycled
        // row read the same holder back from the tag.
        if (convertview == null) {
            holderView = new HolderView();
            convertview = LayoutInflater.from(context).inflate(
                    R.layout.item_list_train_course, null);
			holderView.line=convertview.findViewById(R.id.line);
            holderView.kc_appointment_content = (TextView) convertview
                    .findViewById(R.id.tv_train_course);
			holderView.dd_appointment_content = (TextView) convertview
                    .findViewById(R.id.tv_train_school);
			holderView.lx_appointment_content = (TextView) convertview
                    .findViewById(R.id.tv_train_courseType);
			holderView.price_appointment_content = (TextView) convertview
                    .findViewById(R.id.tv_train_coursePrice);

            // Storing the holder as the tag is what lets the else branch recover it for a recycled
            // row.
            convertview.setTag(holderView);
        } else {
            holderView = (HolderView) convertview.getTag();
        }
        // getView assumes a non-null list, which holds because getCount reports zero rows when it
        // is null.
        TrainCourseBean bean=array.get(position);
		// The divider line shows only on the first row; INVISIBLE rather than GONE keeps its
		// space, so every row has the same height.
		int visibility=position==0?View.VISIBLE:View.INVISIBLE;
		holderView.line.setVisibility(visibility);
		// 课程名称
		holderView.kc_appointment_content.setText(bean.getCourseName());
		// 机构名称
		holderView.dd_appointment_content.setText(bean.getCompanyName());
		// 课程 类型
		holderView.lx_appointment_content.setText(bean.getClassType());
		// Only "0" and "1" show a price or status; any other value, including null, clears the
		// price text so a reused row keeps nothing from before.
		isOverdue = bean.getIsOverdue();
		// 课程费用
		if ("0".equals(isOverdue)) {
            String price_content = "￥"+bean.getCoursePrice()+"元";
            holderView.price_appointment_content
                    .setText(price_content);
			// The color is looked up again on every bind and set each time, because a recycled row
			// may still carry the grey of an ended course.
			redCole = context.getResources().getColor(R.color.red);
			holderView.price_appointment_content.setTextColor(redCole);
			/* 1已结束 0未结束 */
		} else if ("1".equals(isOverdue)) {			
            holderView.price_appointment_content.setText("课程已结束");
			huiCole = context.getResources().getColor(R.color.font6);
			holderView.price_appointment_content.setTextColor(huiCole);
		
		} else {
			holderView.price_appointment_content.setText("");
		}
        return convertview;
    }

    /**
     * Caches the five child views of one inflated row.
     */
    public class HolderView {
		private View line;
        private TextView kc_appointment_content;
        private TextView dd_appointment_content;
        private TextView lx_appointment_content;
        private TextView price_appointment_content;
    }
}
