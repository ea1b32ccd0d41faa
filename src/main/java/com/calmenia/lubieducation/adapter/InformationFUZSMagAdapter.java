/*
 * Shows a list of messages, one row each, with the message text and a date header above it. The
 * header is hidden when the row's formatted date equals the previous entry's, so messages of the
 * same day share one header. The last row gets a large bottom margin. Rows are recycled through
 * ViewHolder, so every bind sets the header's visibility and the margin again.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.InfomationFMZSMsgInfo;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DateUtil;

import java.util.ArrayList;

public class InformationFUZSMagAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    /**
     * The caller's list itself is kept, not a copy, so later changes to it show after the list is
     * refreshed.
     */
    private ArrayList<InfomationFMZSMsgInfo.MessageList> mList;
    private String mtext = "111";

    public InformationFUZSMagAdapter(Context mContext, ArrayList<InfomationFMZSMsgInfo.MessageList> messageList) {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        this.mList = messageList;
        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params from the XML are not applied,
            // and a new row starts with the defaults.
            convertView = inflater.inflate(R.layout.infomation_fuzs_mag_list_item, null);
            holder = new ViewHolder();
            holder.ll = (LinearLayout) convertView.findViewById(R.id.information_fmzs_msg_ll);
            holder.time = (TextView) convertView.findViewById(R.id.information_fmzs_msg_time);
            holder.content = (TextView) convertView.findViewById(R.id.information_fmzs_msg_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String time = DateUtil.getDateString(mList.get(position).createTime);
        // Each row compares its date with the previous entry in the list, not with the row drawn
        // just before it, so the result does not depend on scroll order. For example, if entries 3
        // and 4 both format to the same date string, row 4 hides its header. Row 0 compares
        // against null, and equals(null) is false, so the first row always shows its date.
        mtext = position > 0 ? DateUtil.getDateString(mList.get(position - 1).createTime) : null;
        if (time.equals(mtext)) {
            CLLog.iz("time==" + time);
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(time);
        }
        holder.content.setText(mList.get(position).content);

        int pos = mList.size() - 1;
        // The params are rebuilt from the row's current ones on each bind. A recycled row that was
        // once the last one therefore gets its 500-pixel bottom margin reset to 0 in the else
        // branch.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.ll.getLayoutParams());
        if (pos == position) {
            lp.setMargins(0, 0, 0, 500);
            holder.ll.setLayoutParams(lp);
        } else {
            lp.setMargins(0, 0, 0, 0);
            holder.ll.setLayoutParams(lp);
        }
        mtext = time;

        return convertView;
    }

    class ViewHolder {

        LinearLayout ll;
        TextView time;
        TextView content;
    }
}
