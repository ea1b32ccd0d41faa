/*
 * Binds TurtorInfoBean records to tutor rows showing a round head portrait, the tutor name, the
 * guidance directions joined by slashes and a guided-student count. getView reuses rows through
 * the holder stored in the view tag and reads from the same mlist that getCount and getItem use.
 * refresh replaces that list with a copy and redraws.
 */
package com.welrotor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.welrotor.bean.TurtorInfoBean;

import java.util.ArrayList;
import java.util.List;

public class TurtorTabAdapter extends BaseAdapter {

    private Context context;
    private List<TurtorInfoBean> mlist;

    public TurtorTabAdapter(Context context, List<TurtorInfoBean> list) {
        this.context = context;
        mlist = list;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed Integer 0 when there is no list.
        return mlist != null ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldyView holdyView = null;
        // A recycled row brings its holder through the tag; a new one gets a fresh holder.
        if (convertView == null) {
            holdyView = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_tab_turtor, null);
            convertView.setTag(holdyView);
        } else {
            holdyView = (HoldyView) convertView.getTag();
        }
        holdyView.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
        holdyView.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
        holdyView.tv_classType = (TextView) convertView.findViewById(R.id.tv_classType);
        holdyView.tvTurtorName = (TextView) convertView.findViewById(R.id.tvTurtorName);
        holdyView.tvStuNum = (TextView) convertView.findViewById(R.id.tvStuNum);
        if (mlist != null) {
            final TurtorInfoBean bean = mlist.get(position);

            // 将指导方向用"/"拼接
            StringBuilder builder = new StringBuilder();
            // getDireData must not be null, since iterating it would throw. For ["Art","Music"]
            // the loop builds "Art/Music/" before the trim below.
            for (String s : bean.getDireData()) {
                builder.append(s);
                builder.append("/");
            }
            // Drops the trailing slash, so "A/B/" becomes "A/B". An empty list gives "". A list
            // holding one empty string gives "" as well.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }

            NetConfig.getInstance().displayRoundImage(bean.getHeadPortrait(), holdyView.ac_image_teacher);
            holdyView.tv_className.setText(bean.getTutorName());
            // The joined directions go into tvTurtorName, while the tutor name goes into
            // tv_className.
            holdyView.tvTurtorName.setText(builder.toString());
            String studentCount = bean.getStudentCount();
            // A null or empty count falls back to "0": null gives "指导学员: 0人" and "12" gives "指导学员:
            // 12人".
            String count = TextUtils.isEmpty(studentCount) ? "0" : studentCount;
            holdyView.tvStuNum.setText("指导学员: "+count+"人");


        }


        return convertView;
    }

    public class HoldyView {
        private ImageView ac_image_teacher;
        private TextView tv_className;
        private TextView tv_classType;
        private ImageView image_play;
        private TextView tvTurtorName;
        private TextView tvStuNum;

    }

    /**
     * 刷新页面数据
     */
    public void refresh(List<TurtorInfoBean> list) {
        // Copies the argument so the caller's later edits do not reach the adapter; a null list
        // throws here.
        mlist = new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
