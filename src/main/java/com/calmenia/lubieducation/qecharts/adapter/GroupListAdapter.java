/*
 * Feeds a ListView-style widget with group entries, each row showing a group image and a name. The
 * row layout comes from a resource id the caller supplies. getView reuses convertView and the
 * ViewHolder stored in its tag, and gets each row's data through getItem. newDate swaps in a new
 * list and addData appends to the current one; both call notifyDataSetChanged so the widget
 * redraws.
 */
package com.calmenia.lubieducation.qecharts.adapter;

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
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    private Context context;
    private List<GropuInfoResponse> arrayList;
    /**
     * Layout resource inflated for each new row; getView looks up grouplist_item_headimage and
     * grouplist_item_name inside it.
     */
    private int ac_grouplist_item;

    public GroupListAdapter(Context context, List<GropuInfoResponse> arrayList,int ac_grouplist_item) {
        this.context = context;
        this.arrayList = arrayList;
        this.ac_grouplist_item=ac_grouplist_item;
    }

    /*
    * @数据更新
    * */
    public void newDate(List<GropuInfoResponse> arrayList) {
        // The caller's list reference is kept as given, so later changes the caller makes to it
        // show after the next refresh.
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    /*
    * @添加新的数据
    * */
    public void addData(GropuInfoResponse data) {
        arrayList.add(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (arrayList != null) {
            return arrayList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when it moves.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and keeps its views in a holder stored as the view's tag;
        // a recycled row gets its holder back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(ac_grouplist_item, null);
            holder.groupImage = (ImageView) convertView
                    .findViewById(R.id.grouplist_item_headimage);
            holder.groupname = (TextView) convertView
                    .findViewById(R.id.grouplist_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GropuInfoResponse infoResponse = (GropuInfoResponse) getItem(position);
        //加载图片
        if(!TextUtils.isEmpty(infoResponse.getGroupImage())){
            // Image kind 2 is passed for both a real path and an empty one, so the loader handles
            // the missing-image case.
            NetConfig.getInstance().displayImage(2,infoResponse.getGroupImage(),holder.groupImage);
        }else{
            NetConfig.getInstance().displayImage(2,"",holder.groupImage);
        }
        // An empty group name clears the text from the recycled row.
        if(!TextUtils.isEmpty(infoResponse.getGroupName())) {
            holder.groupname.setText(infoResponse.getGroupName());
        } else {
            holder.groupname.setText("");
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView groupImage;
        private TextView groupname;
    }
}
