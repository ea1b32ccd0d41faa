/*
 * Feeds a list with one row per GuildDetailInfoBean, inflating the item_list_tab_direct layout in
 * getView. The constructor casts the Context to CollegeTurtorDetailActivity, so the adapter can
 * only be built from that activity, and any other Context throws ClassCastException. getView
 * reuses recycled rows through the HoldyView tag. It then fills in the title, the description, a
 * module|targets|key-contents summary and a guide count. A null list yields zero rows.
 */
package com.welrotor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.welrotor.bean.GuildDetailInfoBean;
import com.welrotor.ui.CollegeTurtorDetailActivity;

import java.util.List;

public class ClassDirectionAdapter extends BaseAdapter
{

    private Context context;

    private List<GuildDetailInfoBean> mlist;

    /**
     * The same object as context, held with its concrete activity type from the constructor's
     * cast.
     */
    private final CollegeTurtorDetailActivity activity;

    public ClassDirectionAdapter(final Context context, final List<GuildDetailInfoBean> mlist)
    {
        this.activity = (CollegeTurtorDetailActivity) context;
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list asks for no rows.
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
        // Ids are row positions, not ids taken from the beans.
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
            // Inflated with a null parent, so the inflater does not apply layout params from the
            // row's root element.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_tab_direct, null);
            convertView.setTag(holdyView);
        }
        else
        {
            holdyView = (HoldyView) convertView.getTag();
        }

        // Views are looked up again on every call, recycled rows included, so the holder serves
        // only as the view tag.
        holdyView.tvDirection = (TextView) convertView.findViewById(R.id.tvDirection);
        holdyView.tvStuNum = (TextView) convertView.findViewById(R.id.tvStuNum);
        holdyView.tvIntroduce = (TextView) convertView.findViewById(R.id.tvIntroduce);
        holdyView.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
        holdyView.tvGuideCount = (TextView) convertView.findViewById(R.id.tvGuideCount);
        holdyView.btn_application_guidance = (Button) convertView.findViewById(R.id.btn_application_guidance);

        if (null != mlist)
        {
            GuildDetailInfoBean gdb = mlist.get(position);
            holdyView.tvDirection.setText(gdb.getTitle());
            holdyView.tv_description.setText(gdb.getIntroduce());
            List<String> targets = gdb.getTargets();
            StringBuilder builder = new StringBuilder();
            // getTargets() has to return a list, possibly empty, because a null would throw in
            // this loop.
            for (String target : targets)
            {
                // Each target is followed by a comma, e.g. [A, B] builds "A,B,", which is trimmed
                // below to "A,B".
                builder.append(target);
                builder.append(",");
            }
            // drop the trailing separator
            if (builder.length() > 0)
            {
                builder.deleteCharAt(builder.length() - 1);
            }

            List<String> keyContents = gdb.getKeyContents();
            StringBuilder keyBuilder = new StringBuilder();
            // Same comma join as for targets, and it also needs a non-null list.
            for (String key : keyContents)
            {
                keyBuilder.append(key);
                keyBuilder.append(",");
            }
            if (keyBuilder.length() > 0)
            {
                keyBuilder.deleteCharAt(keyBuilder.length() - 1);
            }

            // Joined with pipes, e.g. module M, targets [A, B] and keys [K] show "M|A,B|K", while
            // empty lists leave empty segments such as "M||".
            holdyView.tvIntroduce.setText(gdb.getModule() + "|" + builder.toString() + "|" + keyBuilder.toString());

            // A null guide count falls back to "0" so the label shows a number instead of "null".
            String guildCount = "0";
            if (gdb.getGuideCount() != null)
            {
                guildCount = gdb.getGuideCount();
            }
            holdyView.tvGuideCount.setText("学员" + guildCount + "人");
            // The row position is stored on the button so the click handler can read back which
            // row was pressed.
            holdyView.btn_application_guidance.setTag(position);
            holdyView.btn_application_guidance.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int position = (Integer) v.getTag();
                }
            });
        }

        return convertView;
    }

    /**
     * Row view holder, attached as the view tag and refilled on every getView.
     */
    public class HoldyView
    {
        public TextView tvDirection;

        private TextView tvStuNum;

        public TextView tvIntroduce;

        private TextView tv_description;

        public TextView tvGuideCount;

        private Button btn_application_guidance;
    }

}
