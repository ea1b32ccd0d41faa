/*
 * Shows a read-only list of DirectionData, one row per item with a labelled title, a labelled
 * module and the item's targets joined by commas. Row views are recycled through a holder stored
 * in the view tag.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.personal.bean.DirectionData;

import java.util.List;

/**
 * 我的专业方向
 */
public class MyDirectionAdapter extends BaseAdapter {
    private List<DirectionData> mList;
    private Context context;

    public MyDirectionAdapter(List<DirectionData> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HodlyView hodlyView=null;
        if (view==null){
             hodlyView=new HodlyView();
            view=LayoutInflater.from(context).inflate(R.layout.item_direction_list,null);
            hodlyView.textName=(TextView)view.findViewById(R.id.textName);
            hodlyView.textModule=(TextView)view.findViewById(R.id.textModule);
            hodlyView.textObj=(TextView)view.findViewById(R.id.textObj);
            view.setTag(hodlyView);
        }else {
            hodlyView = (HodlyView) view.getTag();
        }
        DirectionData data=mList.get(position);
        // TextUtils.isEmpty treats null and "" alike; the else branch clears the text so a
        // recycled row does not keep the previous row's value.
        if (!TextUtils.isEmpty(data.getTitle())){
            hodlyView.textName.setText(context.getString(R.string.personal_harvest_mc)+":"+data.getTitle());
        } else {
            hodlyView.textName.setText("");
        }
        if (!TextUtils.isEmpty(data.getModule())){
            hodlyView.textModule.setText(context.getString(R.string.module)+":"+data.getModule());
        } else {
            hodlyView.textModule.setText("");
        }
        // The targets list must not be null, since the for-each loop dereferences it.
        List<String> list =data.getTargets();
        StringBuilder builder=new StringBuilder();
        for (String str:list){
            builder.append(str).append(",");
        }
        // 去掉末尾多余的逗号
        String subject=builder.length()>0?builder.deleteCharAt(builder.length()-1).toString():"";
        hodlyView.textObj.setText(context.getString(R.string.object)+":"+subject);
        return view;
    }
     /**
      * Caches the three TextViews of one row so they are looked up only when the row is inflated.
      */
     class HodlyView{
        public TextView textName;
        private TextView textModule;
        private TextView textObj;
    }
}
