/*
 * Shows a single-choice list of ProxyBean rows, each with title, grade, a price prefixed by
 * Constant.MONEYCODE, and a checkbox that mirrors the bean's seleted flag. Tapping a checkbox
 * clears the flag on every bean, sets it on the tapped one and refreshes, so at most one row stays
 * checked.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.personal.bean.ProxyBean;

import java.util.ArrayList;
import java.util.List;

public class ProxyAdapter extends BaseAdapter{
    private Context context;
    private List<ProxyBean> mlist;
    
    public ProxyAdapter(Context context,List<ProxyBean> mlist){
        this.context=context;
        this.mlist=mlist;
         
    }
    @Override
    public int getCount() {
        return mlist!=null?mlist.size():0;
    }

    @Override
    public Object getItem(int arg0) {
        return mlist!=null?mlist.get(arg0):0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldyView holdyView=null;
        if (convertView==null){
            holdyView=new HoldyView();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_list_proxy,null);
            convertView.setTag(holdyView);
        }else {
            holdyView = (HoldyView) convertView.getTag();
        }
        // The views are looked up again on every bind, not only when the row is inflated.
        holdyView.check_box=(CheckBox)convertView.findViewById(R.id.check_box);
        holdyView.tvName=(TextView)convertView.findViewById(R.id.tvName);
        holdyView.tvContent=(TextView)convertView.findViewById(R.id.tvContent);
        holdyView.tvPrice=(TextView)convertView.findViewById(R.id.tvPrice);
        if (mlist!=null){
            ProxyBean bean=mlist.get(position);
            holdyView.tvName.setText(bean.getTitle());
            holdyView.tvContent.setText(bean.getGrade());
            holdyView.tvPrice.setText(Constant.MONEYCODE+bean.getPrice());
           // The state is set both ways because a recycled checkbox keeps whatever state it had.
           if (!bean.isSeleted()){
               holdyView.check_box.setChecked(false);
           }else {
               holdyView.check_box.setChecked(true);
           }
            // The click toggles the box first, but the refresh rebinds from the flags; tapping the
            // row that is already checked sets its flag true again, so it stays checked.
            holdyView.check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i=0;i<mlist.size();i++){
                        mlist.get(i).setSeleted(false);
                    }
                    mlist.get(position).setSeleted(true);
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }
    public void refresh(List<ProxyBean> data) {
        // Copying means later changes to the caller's list do not reach the adapter until refresh
        // is called again; data must be non-null, since the ArrayList copy constructor throws on
        // null.
        mlist = new ArrayList<ProxyBean>(data);
        notifyDataSetChanged();
    }
    public class  HoldyView{
        public CheckBox check_box;
        public TextView tvName;
        public TextView tvContent;
        public TextView tvPrice;
    }
}
