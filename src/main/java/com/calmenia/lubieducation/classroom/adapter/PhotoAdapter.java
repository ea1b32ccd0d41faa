/*
 * Shows a list of strings, each loaded through NetConfig into a square ImageView. The square's
 * side is computed once, when a row is first inflated, so that four cells fit across the given
 * width. Recycled rows keep that size and only receive a new image.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private Context context;
    private List<String> mList;
    private int with;

    /**
     * with is a total width in pixels that drives the cell size; the list is kept by reference.
     */
    public PhotoAdapter(Context context, List<String> mlist, int with) {
        this.context = context;
        this.mList = mlist;
        this.with = with;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return mList != null ? mList.get(arg0) : 0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        HoeldyView holderview = null;
        if (convertView == null) {
            holderview = new HoeldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, null);
            holderview.image = (ImageView) convertView.findViewById(R.id.image);
            // Both values are dimension resources already converted to pixels.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            int margin = context.getResources().getDimensionPixelSize(R.dimen.view_1);
            // Four cells plus three gaps plus padding on both sides fill with; e.g. with=1080,
            // padding=32, margin=2 gives (1080-64-6)/4 = 252, with the remainder dropped. w must
            // stay positive, since -1 and -2 mean MATCH_PARENT and WRAP_CONTENT.
            int w = (with - padding * 2 - margin * 3) / 4;
            LinearLayout.LayoutParams pamars = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pamars.width = w;
            pamars.height = w;
            pamars.gravity = Gravity.CENTER;
            holderview.image.setLayoutParams(pamars);
            convertView.setTag(holderview);
        } else {
            holderview = (HoeldyView) convertView.getTag();
        }

        // No null check is needed here, because with a null list getCount is 0 and no rows are
        // requested.
        String bean = mList.get(arg0);
        NetConfig.getInstance().displayImage(bean,holderview.image);
        return convertView;
    }


    public class HoeldyView {
        private ImageView image;
    }
}
