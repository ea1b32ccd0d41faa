/*
 * Feeds an ExpandableListView with one group per BillListBean and one child per BillBean in that
 * group's getThisMonthData list. Group rows show the month with expenditure and income prefixed by
 * ¥, and reuse their view through a ViewHolder tag. Child rows are inflated fresh on every call
 * and show city, goods name, pay time and money. Tapping a child's billRe layout reports the group
 * and child positions to the OnClickListenterModel given through setOnClickListenterModel.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.mall.adapter.CartExpandAdapter;
import com.calmenia.lubieducation.personal.bean.BillBean;
import com.calmenia.lubieducation.personal.bean.BillListBean;

import java.util.List;

/**
 *
 * 账单adapter
 *
 */
public class BillAdapter extends BaseExpandableListAdapter {

    private Context context;      // 上下文对象
    private List<BillListBean> list;  // 数据
    private boolean flag = false;
    //自定义监听接口
    public interface OnViewItemClickListener {
        public void onItemClick(boolean flag, View v, int position);
    }
    private CartExpandAdapter.OnViewItemClickListener mOnItemClickListener = null;
    public BillAdapter(Context context, List<BillListBean> list,boolean flag) {
        super();
        this.context = context;
        this.list = list;
        this.flag=flag;
    }

    /** 返回与给定的组ID和子位置ID相关联的数据 */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group first, then indexes that group's month data; both positions must be
        // in range.
        return list.get(groupPosition).getThisMonthData().get(childPosition);
    }

    /** 将为给定的组ID和子位置ID关联子ID */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child id is 0; hasStableIds returns false, so the list does not track rows by
        // these ids.
        return 0;
    }

    public interface OnClickListenterModel {
        public void onItemClick(View v, int groupPosition, int childPosition);
    }

    private OnClickListenterModel onClickListenterModel = null;

    public void setOnItemClickListener(CartExpandAdapter.OnViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnClickListenterModel(OnClickListenterModel onClickListenterModel) {
        this.onClickListenterModel = onClickListenterModel;
    }

    /** 返回一个指定组内子组的数量 */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty list gives zero children; otherwise groupPosition must be a valid index.
        if (null != this.list && this.list.size() > 0) {
            return this.list.get(groupPosition).getThisMonthData().size();
        } else {
            return 0;
        }
    }

    /**
     * 对ExpandableListView子级项目视图自定义处理
     **/
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder1 holder;
        // convertView is ignored and a new item_bill view is inflated on every call, so the
        // ViewHolder1 is never cached in a tag.
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_bill, null);
        holder = new ViewHolder1(v, groupPosition, childPosition);
        final BillBean bean = list.get(groupPosition).getThisMonthData().get(childPosition);
        holder.tvTitle.setText(bean.getCityName());
        holder.tvType.setText(bean.getGoodsName());
        holder.tvTime.setText(bean.getPayDateTime());
        holder.tvMoney.setText(bean.getMoney());
        // The click passes the group and child positions captured when this view was built.
        holder.billRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClickListenterModel has to be set before a child row is tapped, since it is
                // called without a null check.
                onClickListenterModel.onItemClick(v, groupPosition, childPosition);
            }
        });
        return v;
    }

    /** 获取与给定的组ID相关联的数据 */
    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    /** 返回组的数量 */
    @Override
    public int getGroupCount() {
        // A null or empty list yields zero groups.
        if (null != this.list && this.list.size() > 0) {
            return this.list.size();
        } else {
            return 0;
        }
    }

    /** 将为给定的组ID组关联ID */
    @Override
    public long getGroupId(int groupPosition) {
        // Every group shares id 0; see hasStableIds.
        return 0;
    }

    /** 对ExpandableListView组级项目视图自定义处理 */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Group rows are recycled and keep their ViewHolder in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.bill_group_index, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillListBean bean = list.get(groupPosition);
        holder.textCityCenter.setText(bean.getMonth());
        // Expenditure and income are shown as the bean returns them, after their labels and the ¥
        // sign.
        holder.tvExpenditure.setText("支出：¥" + bean.getExpenditure());
        holder.tvIncome.setText("收入：¥" + bean.getIncome());
        return convertView;
    }

    /** 在组和子层次结构ID稳定的变化 */
    @Override
    public boolean hasStableIds() {
        // False, so the constant 0 ids from getGroupId and getChildId are not used to track rows.
        return false;
    }

    /** 如果指定的被选择，是通过组子位置返回真实的 */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // With false here, ExpandableListView does not report child clicks itself; the billRe
        // listener in getChildView handles taps instead.
        return false;
    }


    /**
     * Child-row holder built anew for each child view, together with the positions it was bound
     * to.
     */
    class ViewHolder1 {

        private int groupPosition;
        private int position;
        public RelativeLayout billRe;
        public TextView tvTitle;
        public TextView tvType;
        public TextView tvTime;
        public TextView tvMoney;

        public ViewHolder1(View view, int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.position = childPosition;
            billRe = (RelativeLayout) view.findViewById(R.id.billRe);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvType = (TextView) view.findViewById(R.id.tvType);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvMoney = (TextView) view.findViewById(R.id.tvMoney);
        }

    }

    /**
     * Group-row holder; its constructor binds only rlCityCenter, textCityCenter, tvExpenditure and
     * tvIncome, and the other fields stay null.
     */
    class ViewHolder {
        public TextView tvMoney;
        public TextView tvTime;
        public TextView tvTitle;
        public TextView tvType;
        public RelativeLayout rlCityCenter;
        public TextView textCityCenter;
        public TextView tvExpenditure;
        public TextView tvIncome;

        public ViewHolder(View view) {
            rlCityCenter = (RelativeLayout) view.findViewById(R.id.rlCityCenter);
            textCityCenter = (TextView) view.findViewById(R.id.textCityCenter);
            tvExpenditure = (TextView) view.findViewById(R.id.tvExpenditure);
            tvIncome = (TextView) view.findViewById(R.id.tvIncome);
        }
    }

}
