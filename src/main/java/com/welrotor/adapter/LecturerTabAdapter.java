/*
 * Flattens a list of LecturerInfoBean sections into one list: each section gives a header row with
 * its course name, then one row per LecturerInfoDetail. getCount, getItem and getItemViewType all
 * walk the sections with the same running start index. A position equal to a section's start is
 * its header, and any other position inside the section is lecturer number (position - start - 1).
 * Headers use their own layout and can't be clicked. Lecturer rows show the avatar, name, city and
 * a chat user name taken from the account id. refresh replaces the sections with a copy.
 */
package com.welrotor.adapter;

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
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.welrotor.bean.LecturerInfoBean;
import com.welrotor.bean.LecturerInfoDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 按课程分组显示讲师，每组以课程名作为标题项
 */
public class LecturerTabAdapter extends BaseAdapter
{

    private LayoutInflater mInflater;

    private Context mContext;


    /**
     * View type for header rows, which getItemViewType also returns for a null list or a negative
     * position.
     */
    private static final int TYPE_ITEM = 0;

    public static final int CONTENT_ITEM = 1;

    List<LecturerInfoBean> mRecordContentList;


    /**
     * 选项卡应用项下所有item数量
     *
     */
    @Override
    public int getCount()
    {
        // Each section adds one header plus its lecturers, e.g. sections with 2 and 0 lecturers
        // give 3 + 1 = 4 rows. A section whose getLecturerInfo() is null would throw here.
        int count = 0;
        if (mRecordContentList == null)
        {
            return count;
        }
        for (LecturerInfoBean item : mRecordContentList)
        {
            int recordsListSize = item.getLecturerInfo().size();
            //标题项1条 + 内容项
            recordsListSize++;
            count += recordsListSize;
        }
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        if (mRecordContentList == null || position < 0 || position > getCount())
        {
            return null;
        }

        // index is the start of the current section, e.g. with sizes 2 and 3, section two starts
        // at 3, and position 5 is its lecturer 5 - 3 - 1 = 1.
        int index = 0;
        for (LecturerInfoBean section : mRecordContentList)
        {
            int count = section.getLecturerInfo().size() + 1;
            if (position - index < count)
            {
                if (position - index == 0)
                {
                    return section.getCourseName();
                }
                else
                {
                    // The minus one skips the header at the section's start.
                    return section.getLecturerInfo().get(position - index - 1);
                }
            }
            index += count;
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Two layouts, header and lecturer row, so the list recycles each view only into rows of
        // its own type.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (mRecordContentList == null || position < 0 || position > getCount())
        {
            return TYPE_ITEM;
        }

        int index = 0;
        for (LecturerInfoBean section : mRecordContentList)
        {
            int count = section.getLecturerInfo().size() + 1;
            // Only a section's start is a header, and any position that matches no start falls
            // through to CONTENT_ITEM.
            if (position - index == 0)
            {
                return TYPE_ITEM;
            }
            index += count;
        }
        return CONTENT_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Returns false because header rows are not selectable, which makes the list ask isEnabled
        // for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Headers can't be clicked or selected, and lecturer rows can.
        return getItemViewType(position) != TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);
        switch (type)
        {
            case TYPE_ITEM:
                if (convertView == null)
                {
                    // Header views use no tag holder, and the text view is found on every bind.
                    convertView = mInflater.inflate(R.layout.item_list_tab_lectur_header, null);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.bill_record_header);
                // For a header position getItem returns the course name as a String.
                textView.setText((String) getItem(position));
                break;
            case CONTENT_ITEM:
                RecordViewHolder recordViewHolder = null;
                // convertView here is always a lecturer row, because recycling goes by view type.
                if (convertView == null)
                {
                    convertView = mInflater.inflate(R.layout.item_list_tab_lectur, null);
                    recordViewHolder = new RecordViewHolder();
                    recordViewHolder.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
                    recordViewHolder.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
                    recordViewHolder.tv_classType = (TextView) convertView.findViewById(R.id.tv_classType);
                    recordViewHolder.tvTurtorName = (TextView) convertView.findViewById(R.id.tvTurtorName);

                    convertView.setTag(recordViewHolder);
                }
                else
                {
                    recordViewHolder = (RecordViewHolder) convertView.getTag();
                }
                // The cast holds because this position is not a section start.
                LecturerInfoDetail item = (LecturerInfoDetail) getItem(position);
                NetConfig.getInstance().displayRoundImage(item.getHeadPortrait(), recordViewHolder.ac_image_teacher);

                recordViewHolder.tv_className.setText(item.getFullName());
                if (!TextUtils.isEmpty(item.getCity()))
                {
                    recordViewHolder.tvTurtorName.setText("(" + item.getCity() + ")");
                }
                else
                {
                    recordViewHolder.tvTurtorName.setText("");
                }

                // accountId must be a numeric string, since Long.parseLong throws
                // NumberFormatException on null or non-numeric text. The "" + concatenation makes
                // the result a String.
                String easemodUsername = "" + EasemobConstantsUtils.getEasemobUserName(Long.parseLong(item.getAccountId()));
                recordViewHolder.tv_classType.setText("" + easemodUsername);


                break;
        }
        return convertView;
    }

    public void refresh(List<LecturerInfoBean> list)
    {
        // Copies the list, and a null argument throws. The constructor, by contrast, keeps the
        // caller's own list.
        this.mRecordContentList = new ArrayList<LecturerInfoBean>(list);
        notifyDataSetChanged();
    }

    //--------------存放item数据holder begin---------------
    class RecordViewHolder
    {
        ImageView ac_image_teacher;

        TextView tv_className;

        TextView tvTurtorName;

        TextView tv_classType;
    }
    //--------------存放item数据holder end---------------

    public LecturerTabAdapter(Context context, List<LecturerInfoBean> recordsList)
    {
        // Stores the given list directly, and getCount treats null as empty.
        this.mRecordContentList = recordsList;
        this.mContext = context;
        // The inflater is built once here and reused by every getView call.
        mInflater = LayoutInflater.from(mContext);
    }

}
