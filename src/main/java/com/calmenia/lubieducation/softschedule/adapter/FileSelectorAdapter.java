/*
 * Shows a list of file entries, each row with its name, an icon picked from the name's ending, and
 * a check box, and lets the user tick at most five of them. Ticks live in mSelectMap, keyed by
 * list position with only true values ever stored, so its size is the count of ticked rows.
 * getView rebinds each box from the map on every call, and the box's click listener adds or
 * removes that position. Callers read the result through getSelectMap or the public field.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class FileSelectorAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter holds the caller's list by reference, so later changes to it show after
     * notifyDataSetChanged; a null list reports zero rows.
     */
    private ArrayList<FilesBrowseBean> mlist = null;

    //采用HashMap来保存选中的数据
    public HashMap<Integer, Boolean> mSelectMap = null;

    public FileSelectorAdapter(Context context, ArrayList<FilesBrowseBean> list) {
        this.context = context;
        this.mlist = list;
        mSelectMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are found once when a row is inflated and kept in the tag, so a recycled
        // convertView reuses its holder instead of searching again.
        final HedlyView viewHolder;
        if (convertView == null) {
            viewHolder = new HedlyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.ac_file_select_item, null);

            viewHolder.file_item_name = (TextView) convertView.findViewById(R.id.file_item_name);
            viewHolder.file_checkbox = (CheckBox) convertView.findViewById(R.id.file_checkbox);
            viewHolder.file_imageview = (ImageView) convertView.findViewById(R.id.file_imageview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HedlyView) convertView.getTag();
        }
        final FilesBrowseBean fileBrowserBean = mlist.get(position);

        if (fileBrowserBean != null) {
            String name = fileBrowserBean.getFileName();
            // Name and icon are cleared first because a recycled row still shows the previous
            // file; an empty name leaves both blank.
            viewHolder.file_item_name.setText("");
            viewHolder.file_imageview.setBackgroundResource(0);
            if (!TextUtils.isEmpty(name)) {
                viewHolder.file_item_name.setText(name);
                // These are the last three and last four characters of the name. For example,
                // "report.pptx" gives lastThree "ptx" and lastFour "pptx", so only the four-letter checks
                // can match it. A name shorter than the suffix gives "", which matches no branch.
                String lastThree = name.length() >= 3 ? name.substring(name.toString().length() - 3) : "";
                String lastFour = name.length() >= 4 ? name.substring(name.toString().length() - 4) : "";
                // Checks run in order and the first match wins. The lowercase three-letter checks
                // compare case-sensitively, so "scan.JPG" fails them and reaches the uppercase
                // branch below, while an ending like "bmp" matches nothing and leaves the icon
                // cleared.
                if ("txt".equals(lastThree)) {
                    viewHolder.file_imageview.setBackgroundResource(R.drawable.txt);
                } else if ("jpg".equals(lastThree)) {
                    viewHolder.file_imageview.setBackgroundResource(R.drawable.photo);
                } else if ("png".equals(lastThree)) {
                    viewHolder.file_imageview.setBackgroundResource(R.drawable.photo);
                } else if ("zip".equals(lastThree)) {
                    viewHolder.file_imageview.setBackgroundResource(R.drawable.zip);
                } else if ("rar".equals(lastThree)) {
                    viewHolder.file_imageview.setBackgroundResource(R.drawable.rar);
                } else if ("doc".equals(lastThree)) {
                    viewHolder.file_imageview.setBackgroundResource(R.drawable.word);
                } else if ("pdf".equals(lastThree)) {
                    viewHolder.file_imageview.setBackgroundResource(R.drawable.pdf);
                } else if ("pptx".equals(lastFour)) {
                    viewHolder.file_imageview.setBackgroundResource(R.drawable.ppt);
                } else if ("html".equals(lastFour)) {
                    viewHolder.file_imageview.setBackgroundResource(R.drawable.html);
                } else if ("xlsx".equals(lastFour)) {
                    viewHolder.file_imageview.setBackgroundResource(R.drawable.excel);
                } else if ("PNG".equals(lastThree)) {
                    viewHolder.file_imageview.setBackgroundResource(R.drawable.photo);
                } else if ("JPG".equals(lastThree)) {
                    viewHolder.file_imageview.setBackgroundResource(R.drawable.photo);
                }
            }
            //如果不存在指定的key,那就返回default value
            boolean isCanSelect = mSelectMap.containsKey(position) ? mSelectMap.get(position) : false;
            // The state is set from the map on every bind, since a recycled check box still holds
            // the tick of the row it showed before.
            viewHolder.file_checkbox.setChecked(isCanSelect);

            //添加选中的数据
            viewHolder.file_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // By the time onClick runs, the CheckBox has already toggled itself, so this
                    // code only resets or keeps that state. With five ticked, a tap on a ticked
                    // row unticks it, and a tap on any other row shows the limit message and
                    // forces the box back to unchecked.
                    if (mSelectMap.size() == 5) {
                        if (mSelectMap.containsKey(position) && mSelectMap.get(position)) {
                            mSelectMap.remove(position);
                        } else {
                            WidgetTools.WT_Toast.showToast(context, "最多只能选取5个文件", Toast.LENGTH_SHORT);
                        }
                        viewHolder.file_checkbox.setChecked(false);
                    } else {
                        //如果map中的position有key为position,并且这个key为true,那就删除,否则重新put新的值
                        if (mSelectMap.containsKey(position) && mSelectMap.get(position)) {
                            mSelectMap.remove(position);
                            viewHolder.file_checkbox.setChecked(false);
                        } else {
                            // The box already shows the tick from its own toggle, so only the map
                            // needs the new entry.
                            mSelectMap.put(position, true);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Returns the live map, not a copy; its keys are the ticked positions, and they stay tied to
     * positions even if the list changes.
     */
    public HashMap<Integer, Boolean> getSelectMap() {
        return mSelectMap;
    }

    public static class HedlyView {
        private TextView file_item_name;
        private CheckBox file_checkbox;
        private ImageView file_imageview;
    }
}
