/*
 * Lists GuildInfoBean courses in item_list_tab_class rows, and the row text depends on a mode set
 * through setType. Modes 1 and 2 show the study count and module/theme, and mode 2 also shows the
 * delete control. Any other value, including the default 0, shows the research tutor's name and
 * the system module. A delete click casts the Context to TurtorClsManageActivity and passes it the
 * row's bean, so deleting only works inside that activity. refresh copies the given list and
 * redraws, while setType takes effect on the next redraw.
 */
package com.welrotor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.welrotor.bean.GuildInfoBean;
import com.welrotor.ui.TurtorClsManageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业
 */
public class ClassTabAdapter extends BaseAdapter
{

    private Context context;

    private List<GuildInfoBean> mlist;

    /**
     * Display mode read by getView: 1, 2, or any other value for the default text.
     */
    private int mType = 0;

    public ClassTabAdapter(Context context, List<GuildInfoBean> mlist)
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

        // The lookups run on every call, so recycled rows get fresh references too.
        holdyView.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
        holdyView.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
        holdyView.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
        holdyView.tv_classType = (TextView) convertView.findViewById(R.id.tv_classType);
        holdyView.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
        holdyView.tvTurtorName = (TextView) convertView.findViewById(R.id.tvTurtorName);
        holdyView.tvStuNum = (TextView) convertView.findViewById(R.id.tvStuNum);
        holdyView.tvAdd = (TextView) convertView.findViewById(R.id.tvAdd);

        if (null != mlist)
        {
            GuildInfoBean guild = mlist.get(position);
            // Type "1" gets the selected background, and any other value, null included, gets the
            // plain one. Context.getDrawable(int) needs API 21, which the NewApi suppression
            // hides.
            if ("1".equals(guild.getType()))
            {
                holdyView.layout.setBackground(context.getDrawable(R.drawable.listseletbg));
            }
            else
            {
                holdyView.layout.setBackground(context.getDrawable(R.drawable.listbg));
            }

            // Loads the thumbnail into the round image view through the shared NetConfig instance.
            NetConfig.getInstance().displayRoundImage(guild.getThumbnailPath(), holdyView.ac_image_teacher);

            // Each branch sets visibility and text explicitly because a recycled row still carries
            // the state of the row it showed before.
            if (mType == 1)
            {
                holdyView.tvDelete.setVisibility(View.GONE);
                holdyView.tvStuNum.setText(guild.getStudyCount() + "人学习");
                holdyView.tv_classType.setVisibility(View.GONE);
                holdyView.tvTurtorName.setText(guild.getModular() + "/" + guild.getThemeName());
            }
            else if (mType == 2)
            {
                // only this mode allows deleting
                holdyView.tvDelete.setVisibility(View.VISIBLE);
                holdyView.tvStuNum.setText(guild.getStudyCount() + "人学习");
                holdyView.tv_classType.setVisibility(View.GONE);
                holdyView.tvTurtorName.setText(guild.getModular() + "/" + guild.getThemeName());
            }
            else
            {
                holdyView.tvDelete.setVisibility(View.GONE);
                // e.g. shows the research_turtor string, then " : ", then the bean's full name.
                holdyView.tvStuNum.setText(context.getText(R.string.research_turtor) + " : " + guild.getFullName());
                holdyView.tv_classType.setVisibility(View.GONE);
                holdyView.tvTurtorName.setText("系统模块：" + guild.getModular());
            }

            holdyView.tv_className.setText(guild.getCourseName());
            // The add marker shows only when the purchase type is exactly "0".
            if ("0".equals(guild.getPurchasedType()))
            {
                holdyView.tvAdd.setVisibility(View.VISIBLE);
            }
            else
            {
                holdyView.tvAdd.setVisibility(View.GONE);
            }

        }

        // The position is stored on the delete view and read back on click, so a recycled view
        // reports the row it currently shows.
        holdyView.tvDelete.setTag(position);
        holdyView.tvDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int position = (Integer) v.getTag();
                // mlist is read at click time, so after a refresh the stored position indexes the
                // new list.
                GuildInfoBean guild = mlist.get(position);
                // Throws ClassCastException if the adapter was built with any other Context.
                TurtorClsManageActivity activity = (TurtorClsManageActivity) context;
                activity.deleteClass(guild);
            }
        });
        return convertView;
    }

    public void refresh(List<GuildInfoBean> list)
    {
        // Copies the list, so later edits to the caller's list don't appear until the next
        // refresh, and a null argument throws.
        this.mlist = new ArrayList<GuildInfoBean>(list);
        notifyDataSetChanged();
    }

    public void setType(int type)
    {
        // Doesn't redraw by itself, so call notifyDataSetChanged or refresh afterwards.
        this.mType = type;
    }

    public class HoldyView
    {
        private ImageView ac_image_teacher;

        public TextView tvDelete;

        private TextView tvStuNum;

        private TextView tv_className;

        public RelativeLayout layout;

        private TextView tv_classType;

        private TextView tvTurtorName;

        private TextView tvAdd;

        private ImageView image_play;
    }

}
