/*
 * Feeds an ExpandableListView with cart data: each CartInfo is a group headed by its city service
 * name, and each of its Commodity items is a child row showing name, price, count and image. The
 * adapter changes no data itself. Group and child check boxes and the minus/plus buttons only
 * report to three optional listeners, which must update the list and refresh the view. The mFlag
 * switch shows or hides both kinds of check box.
 */
package com.calmenia.lubieducation.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.mall.entity.CartInfo;

import java.util.List;

/**
 * 购物车: 每个城市运营商为一组, 商品为子项; 勾选与加减数量交给监听者处理.
 * mFlag 为 true (购物车) 时显示勾选框.
 */
public class CartExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CartInfo> list;
    private boolean mFlag;

    private OnViewItemClickListener mOnItemClickListener;
    private OnClickListenterModel onClickListenterModel;
    private OnClickAddCloseListenter onClickAddCloseListenter;

    /**
     * dataList is kept by reference, so edits the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public CartExpandAdapter(Context context, ExpandableListView listView, List<CartInfo> dataList, boolean mFlag) {
        this.context = context;
        this.list = dataList;
        this.mFlag = mFlag;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups; the other methods read the list without a null check.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose commodity list is null shows no child rows.
        List<CartInfo.Commodity> data = list.get(groupPosition).getCommodityData();
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getCommodityData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs are positions within their group, so the same ID recurs in every group;
        // hasStableIds returns false, so the list does not rely on these IDs.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; every text, state and listener below is reset on
        // each call, so a reused row shows the current group and not an old one.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_list_group_item, parent, false);
        }
        final CartInfo cartInfo = list.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.shop_name)).setText(cartInfo.getCityServiceName());
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
        // Check boxes appear only when mFlag is true; otherwise they stay GONE.
        checkBox.setVisibility(mFlag ? View.VISIBLE : View.GONE);
        // The checked state comes from the model on every bind, and a click does not write it
        // back. The listener must set the model's flag, or the box reverts on the next redraw.
        checkBox.setChecked(cartInfo.ischeck());
        // Each bind replaces the previous listener on a recycled box and captures this call's
        // groupPosition. The checked value passed on is the state after the click has already
        // toggled the box.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(checkBox.isChecked(), v, groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_list_item, parent, false);
        }
        // The Commodity is captured as final so the minus/plus handlers below read the quantity of
        // the item bound to this row.
        final CartInfo.Commodity commodity = list.get(groupPosition).getCommodityData().get(childPosition);
        ((TextView) convertView.findViewById(R.id.item_chlid_name)).setText(commodity.getCommodityName());
        ((TextView) convertView.findViewById(R.id.item_chlid_money)).setText("¥" + commodity.getUnitPrice());
        ((TextView) convertView.findViewById(R.id.cart_count)).setText(String.valueOf(commodity.getNumber()));
        // The image is loaded through the shared NetConfig instance using the commodity's image
        // string.
        NetConfig.getInstance().displayImage(commodity.getCommodityImgs(),
                (ImageView) convertView.findViewById(R.id.item_chlid_image));
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_chlid_check);
        checkBox.setVisibility(mFlag ? View.VISIBLE : View.GONE);
        checkBox.setChecked(commodity.ischeck());
        // Reports the post-click checked state together with both positions; the Commodity's own
        // flag is left unchanged here.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenterModel != null) {
                    onClickListenterModel.onItemClick(checkBox.isChecked(), v, groupPosition, childPosition);
                }
            }
        });
        // type 1 减少, 2 增加; 传回当前数量
        convertView.findViewById(R.id.cart_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAddCloseListenter != null) {
                    // The count sent is commodity.getNumber() read at click time, before any
                    // change. The listener works out the new value, e.g. count 3 with type 1 asks
                    // for 2; no lower bound is applied here.
                    onClickAddCloseListenter.onItemClick(v, 1, groupPosition, childPosition, commodity.getNumber());
                }
            }
        });
        convertView.findViewById(R.id.cart_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAddCloseListenter != null) {
                    onClickAddCloseListenter.onItemClick(v, 2, groupPosition, childPosition, commodity.getNumber());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so child click events reach the ExpandableListView.
        return true;
    }

    /**
     * Group check-box callback receiving the post-click state, the clicked view and the group
     * index.
     */
    public interface OnViewItemClickListener {
        void onItemClick(boolean isChecked, View view, int groupPosition);
    }

    public interface OnClickListenterModel {
        void onItemClick(boolean isChecked, View view, int groupPosition, int childPosition);
    }

    /**
     * Minus/plus callback; type is 1 or 2 as set by the two buttons, and count is the quantity
     * before the change.
     */
    public interface OnClickAddCloseListenter {
        void onItemClick(View view, int type, int groupPosition, int childPosition, int count);
    }

    /**
     * Listeners can be set at any time after construction; until one is set, or if it is set to
     * null, the matching clicks do nothing.
     */
    public void setOnItemClickListener(OnViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnClickListenterModel(OnClickListenterModel onClickListenter) {
        this.onClickListenterModel = onClickListenter;
    }

    public void setOnClickAddCloseListenter(OnClickAddCloseListenter onClickListenter) {
        this.onClickAddCloseListenter = onClickListenter;
    }
}
