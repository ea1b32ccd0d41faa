/*
 * Binds Favor entries to item_baby_sort rows, showing the image, play count, praise count and
 * title, and logs each item's image and video URLs while binding.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.BabySortInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BabyFavorSortAdapter extends BaseAdapter {
    private ArrayList<BabySortInfo.ShowBean.Favor> list;
    private Context context;
    public BabyFavorSortAdapter(Context context, ArrayList<BabySortInfo.ShowBean.Favor> data) {
        this.context = context;
        this.list = data;
    }


    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, because it is dereferenced
        // directly.
        return list.size();
    }

    @Override
    public BabySortInfo.ShowBean.Favor getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder mHoleder ;

        if (convertView == null) {
            mHoleder = new ViewHolder();
            // The row is inflated with the application context, not the context held by the
            // adapter.
            convertView = View.inflate(BaseApplication.getContext(), R.layout.item_baby_sort, null);

            mHoleder.coursePic = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_shows_pic);
            mHoleder.playLesson = (ImageView) convertView.findViewById(R.id.iv_shows_play);
            mHoleder.watchCount = (TextView) convertView.findViewById(R.id.tv_watch_count);
            mHoleder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
            mHoleder.favorCount = (TextView) convertView.findViewById(R.id.tv_favor_count);
            mHoleder.showsTitle = (TextView) convertView.findViewById(R.id.tv_shows_title);
            convertView.setTag(mHoleder);
        }else {
            // A recycled row reuses the holder stored in its tag, so every bound field below is
            // reset on each bind.
            mHoleder = (ViewHolder) convertView.getTag();
        }
        BabySortInfo.ShowBean.Favor item = getItem(position);
        ImageLoader.getInstance().displayImage(item.imageUrl,mHoleder.coursePic);
        // Both URLs are logged on every bind, including rebinds while scrolling.
        CLLog.in(item.imageUrl);
        CLLog.in(item.videoUrl);
        mHoleder.coursePic.setCornerRadiiDP(10, 10, 0, 0);
        mHoleder.watchCount.setText(item.play);
        mHoleder.favorCount.setText(item.praise);
        mHoleder.showsTitle.setText(item.title);
        return convertView;
    }

    /**
     * Being static, the holder keeps no hidden reference to the adapter.
     */
    static class ViewHolder {
         private TextView commentCount;
         private SelectableRoundedImageView coursePic;
         private TextView favorCount;
         private ImageView playLesson;
         private TextView showsTitle;
         private TextView watchCount;
     }
}
