/*
 * Shows picked pictures in a grid in which the last list position is always drawn as an add tile
 * instead of a picture. Tapping that tile shows sendmoreLyt, or shows a toast once the list holds
 * four entries. Each picture tile has a delete button that removes its entry and refreshes the
 * grid. Every call inflates new views, with no recycling.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.List;

/**
 *
 * 添加并显示照片Adapter
 *
 */
public class GridViewAddAdapter extends BaseAdapter {

    private List<String> viewList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Layout owned by the caller and made visible when the add tile is tapped.
     */
    private LinearLayout sendmoreLyt;

    public GridViewAddAdapter(List<String> viewlist, Context context, LinearLayout sendmoreLyt){
        this.viewList=viewlist;
        this.context=context;
        this.sendmoreLyt=sendmoreLyt;
    }

    @Override
    public int getCount() {
        return viewList==null?0: viewList.size();
    }

    @Override
    public Object getItem(int position) {
        return viewList==null?0: viewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       inflater=LayoutInflater.from(context);
        // The final position is the add tile whatever string sits there; for a list of three
        // entries, positions 0 and 1 show pictures and position 2 is the add tile.
        if (position == viewList.size() - 1) {
            View addPicView = inflater.inflate(R.layout.gv_item_add, null);
            addPicView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Four entries means three pictures plus the add tile's slot, which is the
                    // limit.
                    if (viewList.size() == 4) {
                        Toast.makeText(context, "已达到最多图片数量", Toast.LENGTH_SHORT).show();
                    } else {
                        sendmoreLyt.setVisibility(View.VISIBLE);
                    }
                }
            });
            return addPicView;

        } else {
            View picView = inflater.inflate(R.layout.gv_item_pic, null);
            ImageButton picIBtn = (ImageButton) picView.findViewById(R.id.pic);
            String currentPic = viewList.get(position);
            NetConfig.getInstance().displayImage(currentPic, picIBtn);


            picIBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });


            picView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this tile was built; notifyDataSetChanged
                    // rebuilds every tile, so later taps use the shifted positions.
                    viewList.remove(position);
                    notifyDataSetChanged();
                }
            });
            return picView;
        }


    }
}
