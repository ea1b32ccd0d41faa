/*
 * Lists baby-space entries. Each row shows the child's head icon, name and createTime above a
 * one-row grid of that entry's shows. Every bind builds a new SpaceGridViewAdapter from item.shows
 * and resizes the grid so that all shows sit side by side in fixed-width columns. The widths are
 * computed in dp and scaled by the display density.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.BabySpceInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BabySpaceAdater extends BaseAdapter {
    private List<BabySpceInfo.BabySpaceBean.Space> list;
    private Context context;
    /**
     * This field is reassigned on every bind, so it only refers to the adapter of the most
     * recently bound row.
     */
    private SpaceGridViewAdapter mAdapter;



    public BabySpaceAdater (Context context, List<BabySpceInfo.BabySpaceBean.Space> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BabySpceInfo.BabySpaceBean.Space getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder mHolder;
        if (convertView == null) {
            // The row is inflated with the application context, while the grid adapter and display
            // metrics below use the adapter's context.
            convertView = View.inflate(BaseApplication.getContext(), R.layout.item_baby_space, null);
            mHolder = new ViewHolder();
            mHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_space_icon);
            mHolder.tvName  = (TextView) convertView.findViewById(R.id.tv_space_user_name);
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_space_time);
            mHolder.gvSpace = (MyGridView) convertView.findViewById(R.id.grid_space);
            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final BabySpceInfo.BabySpaceBean.Space item = getItem(position);

        // 加载头像
        ImageLoader.getInstance().displayImage(list.get(position).child.headIcon,mHolder.ivIcon);
        mHolder.tvName.setText(list.get(position).child.name);
        mHolder.tvTime.setText(list.get(position).child.createTime);
        // The child's name and createTime are logged on every bind.
        CLLog.in("飞龙name"+list.get(position).child.name);
        CLLog.in("飞龙updateTime"+list.get(position).child.createTime);

        // 显示GridView的item
        if(mHolder.gvSpace != null){

            // 每个条目使用自己的图片数据
            mAdapter = new SpaceGridViewAdapter(context, item.shows);

            // A fresh adapter per bind keeps a recycled row from showing the previous entry's
            // images.
            mHolder.gvSpace.setAdapter(mAdapter);

            // item.shows must not be null; an empty list gives a grid width of zero.
            int size = item.shows.size();
            int width = 170;

            // 得到手机屏幕的密度
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float density = dm.density;
            // 计算gridview的宽度
            int gridviewWidth = (int) (size * (width + 4) * density);
            int itemWidth = (int) (width * density);
            // These are LinearLayout params, so the grid is expected to sit in a LinearLayout; its
            // height fills the parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            mHolder.gvSpace.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
            mHolder.gvSpace.setColumnWidth(itemWidth); // 设置列表项宽
            // setHorizontalSpacing takes pixels, so this gap is 2 px at any density.
            mHolder.gvSpace.setHorizontalSpacing(2); // 设置列表项水平间距
            mHolder.gvSpace.setStretchMode(GridView.NO_STRETCH);
            // One column per show keeps every show on a single row.
            mHolder.gvSpace.setNumColumns(size); // 设置列数量=列表集合数
        }

        return convertView;
    }


    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvTime;
        MyGridView gvSpace;
    }

}
