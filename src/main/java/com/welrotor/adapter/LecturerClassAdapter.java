/*
 * Lists LecturerClass entries in item_list_tab_class rows, the same layout ClassTabAdapter uses,
 * but filled differently. Each row shows a fixed video icon, the file name, the content text and a
 * fixed tip string, with the delete control hidden. Rows are recycled through the HoldyView tag.
 * refresh swaps in a copy of a new list and redraws.
 */
package com.welrotor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.welrotor.bean.LecturerClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲座
 */
public class LecturerClassAdapter extends BaseAdapter
{

    private Context context;

    private List<LecturerClass> mlist;

    private int mType = 0;

    public LecturerClassAdapter(Context context, List<LecturerClass> mlist)
    {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount()
    {
        // A null list means zero rows.
        return null != mlist ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null != mlist ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HoldyView holdyView = null;
        if (null == convertView)
        {
            holdyView = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_tab_class, null);
            convertView.setTag(holdyView);
        }
        else
        {
            holdyView = (HoldyView) convertView.getTag();
        }

        // Only these views are bound, and the rest of the shared layout keeps its inflated state.
        holdyView.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
        holdyView.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
        holdyView.tv_classType = (TextView) convertView.findViewById(R.id.tv_classType);
        holdyView.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
        holdyView.tvTurtorName = (TextView) convertView.findViewById(R.id.tvTurtorName);
        holdyView.tvStuNum = (TextView) convertView.findViewById(R.id.tvStuNum);

        if (null != mlist)
        {
            LecturerClass lc = mlist.get(position);
            // Every row uses the same video drawable and loads no image from the item.
            holdyView.ac_image_teacher.setImageResource(R.drawable.type_video);
            // Delete is hidden on every bind so the shared layout never offers it in this list.
            holdyView.tvDelete.setVisibility(View.GONE);
            holdyView.tv_className.setText(lc.getFileName());
            holdyView.tvTurtorName.setText(lc.getContent());
            // The same tip resource on every row, whatever the item.
            holdyView.tvStuNum.setText(context.getText(R.string.tutor_list_tip1));
        }
        return convertView;
    }

    public void refresh(List<LecturerClass> list)
    {
        // Copies the given list, and a null argument throws.
        this.mlist = new ArrayList<LecturerClass>(list);
        notifyDataSetChanged();
    }

    public void setType(int type)
    {
        this.mType = type;
    }

    public class HoldyView
    {
        private ImageView ac_image_teacher;

        public TextView tvDelete;

        private TextView tvStuNum;

        private TextView tv_className;

        private TextView tv_classType;

        private TextView tvTurtorName;

        private ImageView image_play;
    }

}
