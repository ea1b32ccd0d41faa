/*
 * Binds a list of FriendList contacts to ListView rows. Each row shows an alphabet header above
 * the first row of each letter group, an avatar and a display name, plus a selection checkbox in
 * choose mode. getView uses getSectionForPosition and getPositionForSection to decide whether to
 * show the header. It checks the local IsGroupMember table to decide whether a row can be checked.
 * Selection is stored on each FriendList through setCheck, so it lives in the data rather than in
 * recycled views.
 */
package com.calmenia.lubieducation.new_soft_schedule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.IsGroupMember;
import com.calmenia.lubieducation.qecharts.view.CustomCheckable;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;

import java.util.List;

public class SelectMerberAdapter extends BaseAdapter implements SectionIndexer {
    public List<FriendList> list = null;
    private Boolean isChoose;
    private Context mContext;
    /**
     * User ids shown pre-checked and locked against unchecking; null means none.
     */
    private List<String> noSelectIds;

    public SelectMerberAdapter(Context mContext, List<FriendList> list, Boolean isChoose, List<String> noSelectIds) {
        this.mContext = mContext;
        this.list = list;
        this.isChoose = isChoose;
        this.noSelectIds = noSelectIds;

    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<FriendList> list) {
        // Keeps the passed list itself rather than a copy, then redraws.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {

        return this.list == null ? 0 : this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final FriendList mBean = list.get(position);
        // Only a new row inflates the layout and looks up its views; a recycled row reuses the
        // ViewHolder kept as its tag, so each branch below must reset every view it touches.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.selectmerber_item_adapter, null);
            viewHolder.tvHead = (ImageView) view.findViewById(R.id.head_img);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);

            viewHolder.ac_addressbook_nochoose = (ImageView) view.findViewById(R.id.ac_addressbook_nochoose);
            viewHolder.ac_layout_addressbook_choose = (RelativeLayout) view.findViewById(R.id.ac_layout_addressbook_choose);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.cb_addressbook = (CheckBox) view.findViewById(R.id.cb_addressbook);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example: sort letters A, A, B put headers on positions 0 and 2 only; when
            // getPositionForSection finds no match it returns -1 and the header stays hidden.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mBean.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        String img = mBean.getImage();
        // With no image URL a fixed drawable URI is loaded, so a recycled row never keeps the
        // previous person's avatar.
        if (!TextUtils.isEmpty(img)) {
            NetConfig.getInstance().displayImage(1, img, viewHolder.tvHead);
        } else {
            NetConfig.getInstance().displayImage(1, "drawable://2131231156", viewHolder.tvHead);
        }

        // The name falls back from remark name to real name to a name built from the user id; a
        // non-numeric userId makes Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(mBean.getRemarkName())) {
            viewHolder.tvTitle.setText(mBean.getRemarkName());
        } else {
            if (!TextUtils.isEmpty(mBean.getRealName())) {
                viewHolder.tvTitle.setText(mBean.getRealName());
            } else {
                viewHolder.tvTitle.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(mBean.getUserId()))));
            }
        }


        if (isChoose) {
            viewHolder.ac_layout_addressbook_choose.setVisibility(View.VISIBLE);
            //选择图标是否显示
            String userId = mBean.getUserId();

            // A user already present in the local IsGroupMember table gets the non-selectable icon
            // instead of a checkbox.
            IsGroupMember isGroupMember = DB.getDbUtils(0).findFirst(Selector.from(IsGroupMember.class).where("userId", "=", userId));
            if (isGroupMember == null) {//不是成员 可点击
                viewHolder.cb_addressbook.setVisibility(View.VISIBLE);
                viewHolder.ac_addressbook_nochoose.setVisibility(View.GONE);

                // Reset on every bind because a recycled row may have been locked by the
                // noSelectIds branch below.
                viewHolder.cb_addressbook.setClickable(true);
                // The listener is replaced before setChecked so a recycled checkbox writes into
                // this row's bean and not the previous one; setChecked then fires it and copies
                // the state back onto mBean.
                viewHolder.cb_addressbook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        mBean.setCheck(isChecked);

                    }
                });
                viewHolder.cb_addressbook.setChecked(mBean.isCheck());

                if (noSelectIds != null) {
                    if (noSelectIds.contains(userId)) {
                        // This forced check also fires the listener, so the bean of a locked id
                        // ends up with check set to true.
                        viewHolder.cb_addressbook.setChecked(true);
                        viewHolder.cb_addressbook.setClickable(false);
                    }
                }
            } else {
                viewHolder.cb_addressbook.setVisibility(View.GONE);
                viewHolder.ac_addressbook_nochoose.setVisibility(View.VISIBLE);
            }


        } else {
            viewHolder.ac_layout_addressbook_choose.setVisibility(View.GONE);
        }


        return view;

    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Uses the raw first character as an int, without changing case; an empty sort string
        // throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose uppercased first character equals section, run once
        // per bound row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public void setNoSelectIds(List<String> noSelectIds) {
        this.noSelectIds = noSelectIds;
    }

    public List<String> getNoSelectIds() {
        return noSelectIds;
    }

    @Override
    public Object[] getSections() {

        // Returns null, so no section labels are supplied.
        return null;
    }

    public static final class ViewHolder {
        ImageView ac_addressbook_nochoose;


        RelativeLayout ac_layout_addressbook_choose;
        ImageView head_img;
        public CheckBox cb_addressbook;
        CustomCheckable customCheckable;
        ImageView tvHead;
        TextView tvTitle;
        TextView tvLetter;
    }

}
