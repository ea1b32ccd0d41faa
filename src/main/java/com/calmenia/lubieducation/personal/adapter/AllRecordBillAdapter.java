/*
 * Flattens a list of BillListBean groups into one ListView in which each group contributes a
 * header row followed by one row per BillBean in its data list. getCount, getItem and
 * getItemViewType each walk the groups, adding block lengths (data size + 1) to map a flat
 * position back to a group and an offset. getView then picks the header or the item layout by that
 * view type. mType is put in front of each header amount, and an mForm of 1 adds a settlement
 * label to item rows. Headers are disabled, so only item rows react to clicks.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.personal.bean.BillBean;
import com.calmenia.lubieducation.personal.bean.BillListBean;

import java.util.List;

/**
 *
 * 账单Adapter
 *
 */
public class AllRecordBillAdapter extends BaseAdapter {

    /**
     * Header view type; both type values must stay below the 2 returned by getViewTypeCount,
     * because ListView uses them as recycle-bin indices.
     */
    private static final int TYPE_ITEM = 0;
    public static final int CONTENT_ITEM = 1;

    /**
     * Display mode from the caller; only the value 1 shows the settlement label.
     */
    private int mForm = -1;

    List<BillListBean> mRecordContentList;

    /**
     * Text placed directly before each header's amount.
     */
    private String mType;

    private Context mContext;
    private LayoutInflater mInflater;

    public AllRecordBillAdapter(Context context, List<BillListBean> recordContentList, String type, int form) {
        mRecordContentList = recordContentList;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mType = type;
        mForm = form;
    }

    @Override
    public int getCount() {
        // Each group adds its bills plus one header, e.g. groups with 2 and 0 bills give
        // (2+1)+(0+1)=4 rows.
        int totalCount = 0;
        if (mRecordContentList != null) {
            for (BillListBean bean : mRecordContentList) {
                totalCount += bean.getData().size() + 1;
            }
        }
        return totalCount;
    }

    @Override
    public Object getItem(int position) {
        if (mRecordContentList == null || (position < 0 || position > getCount())) {
            return null;
        }

        // Trace for group sizes 2 and 1 at position 4: block one has length 3 and 4-0 is not below
        // 3, so the offset becomes 3; block two has length 2 and 4-3=1, so it returns that group's
        // bill at index 0.
        int currentBlockStartOffset = 0;
        for (BillListBean bean : mRecordContentList) {
            int currentBlockLength = bean.getData().size() + 1;
            if (position - currentBlockStartOffset < currentBlockLength) {
                if (position - currentBlockStartOffset == 0) {
                    return bean;
                } else {
                    return bean.getData().get(position - currentBlockStartOffset - 1);
                }
            }
            currentBlockStartOffset += currentBlockLength;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (mRecordContentList == null || (position < 0 || position > getCount())) {
            return TYPE_ITEM;
        }

        // A position is a header exactly when it equals a block start offset; for group sizes 2
        // and 1 the headers are 0 and 3, and 1, 2 and 4 are bills.
        int currentBlockStartOffset = 0;
        for (BillListBean bean : mRecordContentList) {
            int currentBlockLength = bean.getData().size() + 1;
            if (position - currentBlockStartOffset == 0) {
                return TYPE_ITEM;
            }
            currentBlockStartOffset += currentBlockLength;
        }
        // Any position that is not a block start is a bill row.
        return CONTENT_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ITEM:
                // Header rows keep no holder, so their two TextViews are looked up on every bind.
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.item_bill_list_header, null);
                }
                TextView recordTitle = (TextView) view.findViewById(R.id.bill_record_header);
                TextView recordMoney = (TextView) view.findViewById(R.id.bill_record_money);
                BillListBean bean = (BillListBean) getItem(position);
                recordTitle.setText(bean.getMonth());
                recordMoney.setText(mType + bean.getAmountOfMoney());
                break;
            case CONTENT_ITEM:
                final RecordViewHolder recordHolder;
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.item_bill_list, null);
                    recordHolder = new RecordViewHolder();
                    recordHolder.billRe = (RelativeLayout) view.findViewById(R.id.billRe);
                    recordHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                    recordHolder.tvType = (TextView) view.findViewById(R.id.tvType);
                    recordHolder.tvTime = (TextView) view.findViewById(R.id.tvTime);
                    recordHolder.tvMoney = (TextView) view.findViewById(R.id.tvMoney);
                    recordHolder.tvSettled = (TextView) view.findViewById(R.id.tvSettled);
                    view.setTag(recordHolder);
                } else {
                    view = convertView;
                    recordHolder = (RecordViewHolder) view.getTag();
                }
                BillBean billBean = (BillBean) getItem(position);
                recordHolder.tvTitle.setText(billBean.getRemarks());
                recordHolder.tvType.setText(billBean.getProfit());
                recordHolder.tvTime.setText(billBean.getCreateTime());
                recordHolder.tvMoney.setText(billBean.getAmount());
                // In form 1, status "0" shows 待结算 and "1" shows 已结算; any other code leaves the
                // label empty.
                if (mForm == 1) {
                    recordHolder.tvSettled.setVisibility(View.VISIBLE);
                    String settlementStatus = billBean.getSettlementStatus();
                    String settled = "";
                    if (settlementStatus.equals("0")) {
                        settled = "待结算";
                    } else if (settlementStatus.equals("1")) {
                        settled = "已结算";
                    }
                    recordHolder.tvSettled.setText(settled);
                } else {
                    // The label is hidden in the other forms, so a recycled row never shows a
                    // stale status.
                    recordHolder.tvSettled.setVisibility(View.GONE);
                }
                break;
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are not enabled, so they cannot be clicked or selected.
        return getItemViewType(position) != TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns false because the header rows are disabled.
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class RecordViewHolder {
        public RelativeLayout billRe;
        public TextView tvTitle;
        public TextView tvType;
        public TextView tvTime;
        public TextView tvMoney;
        public TextView tvSettled;
    }
}
