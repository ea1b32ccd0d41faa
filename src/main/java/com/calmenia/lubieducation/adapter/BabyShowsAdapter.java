/*
 * Binds BabyInfo shows to item_baby_shows rows and handles taps on the praise and comment counts.
 * A praise tap shows a toast with the position, then sends a GET carrying the item's id. On
 * success, the item's praise string is raised by one, written to the tapped row and the adapter is
 * refreshed. A comment tap only shows a toast. The comment-count view is filled from the item's
 * status field.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.BabyShowsInfo;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BabyShowsAdapter extends BaseAdapter {
    private List<BabyShowsInfo.BabyInfo> list;
    private Context context;

    public BabyShowsAdapter(Context context, List<BabyShowsInfo.BabyInfo> data) {
        this.context = context;
        this.list = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public BabyShowsInfo.BabyInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHoleder;

        if (convertView == null) {
            mHoleder = new ViewHolder();
            // The row is inflated with the adapter's own context.
            convertView = View.inflate(context, R.layout.item_baby_shows, null);

            mHoleder.coursePic = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_shows_pic);
            mHoleder.playLesson = (ImageView) convertView.findViewById(R.id.iv_shows_play);
            mHoleder.watchCount = (TextView) convertView.findViewById(R.id.tv_watch_count);
            mHoleder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
            mHoleder.favorCount = (TextView) convertView.findViewById(R.id.tv_favor_count);
            mHoleder.showsTitle = (TextView) convertView.findViewById(R.id.tv_shows_title);
            convertView.setTag(mHoleder);
        } else {
            // A recycled row reuses the holder in its tag, and the text and listeners below
            // overwrite whatever it showed before.
            mHoleder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(list.get(position).imageUrl, mHoleder.coursePic);
        CLLog.in("后台返回:" + list.get(position).videoUrl);
        mHoleder.coursePic.setCornerRadiiDP(10, 10, 0, 0);
        mHoleder.watchCount.setText(list.get(position).play);
        mHoleder.commentCount.setText(list.get(position).status);
        mHoleder.favorCount.setText(list.get(position).praise);
        mHoleder.showsTitle.setText(list.get(position).title);

        // 点赞
        final ViewHolder holder = mHoleder;
        // Listeners are replaced on each bind and capture this bind's position and holder, so a
        // tap always targets the position captured here.
        mHoleder.favorCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点赞
                Toast.makeText(context, "点赞"+position, Toast.LENGTH_SHORT).show();
                CLLog.in(list.get(position).id);
                // The id logged and sent is read from the list at tap time, not at bind time.
                clickPraise(position, holder);
            }
        });

        // 评论
        mHoleder.commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 评论
                Toast.makeText(context, "评论"+position, Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }

    /**
     * 发送点赞请求
     */
    private void clickPraise(final int position, final ViewHolder holder) {
        // 5000 is the xUtils connection timeout in milliseconds.
        HttpUtils httpUtils = new HttpUtils(5000);
        // A zero cache expiry keeps xUtils from answering a repeated GET for the same resource
        // from its response cache, so each tap reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        String resourceId = list.get(position).id;
        String Url = "http://203.0.113.10:8080/lbjy-project/doPraiseShows.action?resourceId="+resourceId ;
        CLLog.in(Url);
        httpUtils.send(HttpRequest.HttpMethod.GET, Url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response body is only logged, so any successful response counts as one
                // praise.
                CLLog.in(responseInfo.result.toString());
                // count is the step added to praise; nextCount is only logged.
                int count = 1;
                int nextCount = count + 1;
                // The new count is kept in the item, so a rebind or the next tap starts from it, and the
                // grid rebinds its rows in case this row now shows another item.
                list.get(position).praise = String.valueOf(Integer.parseInt(list.get(position).praise) + count);
                holder.favorCount.setText(list.get(position).praise);
                notifyDataSetChanged();
                CLLog.in(list.get(position).praise);
                CLLog.in(String.valueOf(nextCount));
            }

            // On failure only a toast appears, and the stored and displayed praise stay unchanged.
            @Override
            public void onFailure(HttpException e, String s) {
                // 请求失败处理的方法
                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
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
