/*
 * Binds MyTutorInfo records to rows showing a tutor's name, guidance title and head image, each
 * with a button that opens ChatActivity for that tutor's group. getView tags the button with the
 * row position. The click handler reads that tag and looks the bean up in mlist at click time,
 * then gotoChatActivity packs it into a Bundle and starts the chat screen. refresh replaces mlist
 * with a copy and redraws, so clicks after a refresh resolve against the new list.
 */
package com.welrotor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.welrotor.bean.MyTutorInfo;

import java.util.ArrayList;
import java.util.List;

public class MyTurtorAdapter extends BaseAdapter {

    private Context context;
    private List<MyTutorInfo> mlist;

    public MyTurtorAdapter(Context context, List<MyTutorInfo> mlist) {
        this.context = context;
        this.mlist = mlist;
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
        // Recycled rows bring their holder through the view tag; new rows get a fresh one.
        if (convertView == null) {
            holdyView = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_my_turtor, null);
            convertView.setTag(holdyView);
        } else {
            holdyView = (HoldyView) convertView.getTag();
        }
        holdyView.tv_turtorName = (TextView) convertView.findViewById(R.id.tv_turtorName);
        holdyView.tv_turtorGrade = (TextView) convertView.findViewById(R.id.tv_turtorGrade);
        holdyView.iv_turtorHead = (ImageView) convertView.findViewById(R.id.iv_turtorHead);
        holdyView.tv_tutor_introduction = (TextView) convertView.findViewById(R.id.tv_tutor_introduction);
        holdyView.tv_direction = (TextView) convertView.findViewById(R.id.tv_direction);
        holdyView.btn_check = (Button) convertView.findViewById(R.id.btn_check);
        if (mlist != null) {
            MyTutorInfo bean = mlist.get(position);
            holdyView.tv_turtorName.setText(bean.getTutorName());
            holdyView.tv_direction.setText(bean.getGuideTitle());
            NetConfig.getInstance().displayImage(1, bean.getTutorImg(), holdyView.iv_turtorHead);
            // Storing the position on the button lets the listener recover it when clicked.
            // Rebinding a recycled row overwrites both the tag and the listener, so a click never
            // reaches the row's previous item.
            holdyView.btn_check.setTag(position);
            holdyView.btn_check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    // Resolved against mlist when clicked, not when bound, so a list swapped in by
                    // refresh decides which tutor opens.
                    MyTutorInfo tutorInfo = mlist.get(pos);
                    gotoChatActivity(tutorInfo);
                }
            });
        }

        return convertView;
    }

    /**
     * 进入聊天页面
     *
     * @param bean
     */
    private void gotoChatActivity(MyTutorInfo bean) {
        // chatType 2 and flagActivity "LessionInfo" are fixed values. The guide title becomes
        // groupName, and the bean's group id is sent under the "username" key.
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 2);
        bundle.putString("flagActivity", "LessionInfo");
        bundle.putString("groupName", bean.getGuideTitle());
        bundle.putString("username", bean.getEasemobGroupId());
        Tools.T_Intent.startActivity(context, ChatActivity.class, bundle);

    }

    public class HoldyView {
        private TextView tv_turtorGrade;
        private TextView tv_turtorName;
        private TextView tv_tutor_introduction;
        private TextView tv_direction;
        private ImageView iv_turtorHead;
        private Button btn_check;
    }

    /**
     * 刷新页面数据
     */
    public void refresh(List<MyTutorInfo> list) {
        // Copies the argument; a null list throws here.
        mlist = new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
