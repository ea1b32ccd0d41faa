/*
 * Binds a list of collected chat messages into RecyclerView rows, plus a footer row. onCreate
 * picks the layout by view type. onBind sends footer holders to the footer handler and item
 * holders to itemShowData. itemShowData reads the bean at the position from mlist, fills avatar,
 * display name and collection day, then picks one of five content panels by the message type
 * string and hides the others. Any exception that escapes item binding is caught and printed in
 * onBind, so a bad record leaves its row partly bound instead of stopping the list.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.base.bean.DeviceInfoBean;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.bean.CollentInforBean;
import com.calmenia.lubieducation.qecharts.util.SmileUtils;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * itemShowData reads rows through mlist, which is the same list object handed to the base
 * constructor.
 */
public class CollectListAdapter extends RecyclerViewNoHeadAdapter<CollentInforBean> {
    private Context context;
    private List<CollentInforBean> mlist;
    public CollectListAdapter(Context context, List<CollentInforBean> datas) {
        super(context, datas);
        this.context=context;
        this.mlist=datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        // View type 1 gets the footer layout and 0 gets the collected-message layout; any other
        // type returns null.
        RecyclerView.ViewHolder holder = null;
        //1为底部，0为普通条目
        if (viewType == 1) {
            View mItem = getInflater().inflate(R.layout.item_recyclerview_foot, viewGroup, false);
            holder = new FootViewHolder(mItem);
        } else if (viewType == 0) {
            View mItem = getInflater().inflate(R.layout.item_collent, viewGroup, false);
            holder = new ItemViewHolder(mItem);
        }
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof FootViewHolder) {
                footViewChange(holder);
            }else if (holder instanceof ItemViewHolder){
                // The holder is passed twice, once as-is and once cast; itemShowData works only
                // through the cast one.
                itemShowData(holder,position, (ItemViewHolder) holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * @填充数据
    * */
    private void itemShowData(RecyclerView.ViewHolder viewHolder,int position, ItemViewHolder holder) {
        CollentInforBean bean=mlist.get(position);
        if (bean!=null){
            try {
                // A row with an empty message type binds nothing, so the recycled view keeps its
                // previous content.
                if (!TextUtils.isEmpty(bean.getMessageType())){
                    if (!TextUtils.isEmpty(bean.getHeadPortrait())){
                        NetConfig.getInstance().displayImage(1,bean.getHeadPortrait(),holder.ac_collent_head);
                    }else{
                        // The drawable is cleared and the placeholder is set as the background, so
                        // an avatar left from a recycled row does not stay on top.
                        holder.ac_collent_head.setImageDrawable(null);
                        holder.ac_collent_head.setBackgroundResource(R.drawable.default_no_image);
                    }
                    //显示备注
                    if (!TextUtils.isEmpty(bean.getRemarkName())){
                        holder.ac_collent_name.setText(bean.getRemarkName());
                    }else if (!TextUtils.isEmpty(bean.getRealName())){
                        holder.ac_collent_name.setText(bean.getRealName());
                    }else{
                        // The name falls back from remark name to real name, then to the user name
                        // derived from the numeric pubId. A pubId that is not a number throws
                        // NumberFormatException, which is caught at the end of this method and
                        // skips the rest of the row.
                        holder.ac_collent_name.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(bean.getPubId()))));
                    }
                    if(!TextUtils.isEmpty(bean.getCollectTime())) {
                        // The stored time is parsed with minute precision and reformatted as the
                        // day only, so the hour and minute are dropped. A time that does not match
                        // the pattern is printed and leaves the previous text in place.
                        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        SimpleDateFormat ss=new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            String mi=ss.format(Long.valueOf(s.parse(bean.getCollectTime()).getTime()));
                            holder.ac_collent_time.setText(mi);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else{
                        holder.ac_collent_time.setText("");
                    }
                    // Type 0 is text: the content goes through SmileUtils so it is shown as a
                    // Spannable rather than plain text.
                    if ("0".equals(bean.getMessageType())){
                        holder.ac_layout_collect_video.setVisibility(View.GONE);
                        holder.ac_collent_image.setVisibility(View.GONE);
                        holder.ac_collent_txt.setVisibility(View.VISIBLE);
                        holder.chatting_collect.setVisibility(View.GONE);
                        holder.layout_collent_voice.setVisibility(View.GONE);
                        Spannable span = SmileUtils.getSmiledText(context,1, bean.getMessageContext());
                        holder.ac_collent_txt.setText(span);
                    }else if ("1".equals(bean.getMessageType())){
                        holder.layout_collent_voice.setVisibility(View.VISIBLE);
                        holder.ac_layout_collect_video.setVisibility(View.GONE);
                        holder.ac_collent_image.setVisibility(View.GONE);
                        holder.ac_collent_txt.setVisibility(View.GONE);
                        holder.chatting_collect.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(bean.getMessageContext())){
                            // Voice content is split on semicolons and the second field is shown
                            // as the length in seconds, e.g. "a;12" displays "12秒".
                            String s[]=bean.getMessageContext().split(";");
                            holder.ac_collent_voice_time.setText(s[1]+"秒");
                        }
                    }else if ("2".equals(bean.getMessageType())){
                        holder.ac_layout_collect_video.setVisibility(View.GONE);
                        holder.ac_collent_txt.setVisibility(View.GONE);
                        holder.ac_collent_image.setVisibility(View.VISIBLE);
                        holder.chatting_collect.setVisibility(View.GONE);
                        holder.layout_collent_voice.setVisibility(View.GONE);
                        // Content that starts with "http" is loaded through the network image
                        // loader. Anything else is treated as a local file path and decoded with
                        // inSampleSize 2, so a 2000×1000 image is decoded at 1000×500.
                        if (!TextUtils.isEmpty(bean.getMessageContext())
                                && "http".equals(bean.getMessageContext().substring(0,4))){
                            NetConfig.getInstance().displayImage(0,bean.getMessageContext(),holder.ac_collent_image);
                        }else{
                            BitmapFactory.Options options=new BitmapFactory.Options();
                            options.inSampleSize=2;
                            Bitmap bitmap = BitmapFactory.decodeFile(bean.getMessageContext(),options);
                            holder.ac_collent_image.setImageBitmap(bitmap);
                        }
                    }else if ("4".equals(bean.getMessageType())){
                        holder.ac_layout_collect_video.setVisibility(View.GONE);
                        holder.ac_collent_txt.setVisibility(View.GONE);
                        holder.chatting_collect.setVisibility(View.VISIBLE);
                        holder.ac_collent_image.setVisibility(View.GONE);
                        holder.layout_collent_voice.setVisibility(View.GONE);
                        String split_str[]=null;
                        if (!TextUtils.isEmpty(bean.getMessageContext())){
                            // Location content is split on "@@": field 0 is the address text, and
                            // fields 1 and 2 go into the map marker in reverse order, e.g.
                            // "Home@@39.9@@116.4" gives markers=116.4,39.9.
                            split_str=bean.getMessageContext().split("@@");
                            if(!TextUtils.isEmpty(split_str[0])&&split_str[0]!=null) {
                                holder.tv_location.setText(split_str[0]);
                            }
                        }
                        //拼接地址
                        DeviceInfoBean deviceInfoBean= ThinkCooApp.getInstance().getDeviceInfo();
                        // Without device info no map image is requested for this row.
                        if (deviceInfoBean!=null) {
                            View view=deviceInfoBean.getContentView();
                            // The static map size comes from the app's content view: half its
                            // width by a sixth of its height, e.g. 1080×1920 gives width=540 and
                            // height=320.
                            String urlString = "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&width=" + ((view.getWidth() * 1) / 2) + "&height=" + view.getHeight() / 6 + "&markers=";
                            urlString += split_str[2] + "," + split_str[1];
                            urlString += "&zoom=17";
                            NetConfig.getInstance().displayImage(0,urlString,holder.ac_collent_location);
                        }
                    }else if ("3".equals(bean.getMessageType())){
                        holder.ac_layout_collect_video.setVisibility(View.VISIBLE);
                        holder.ac_collent_txt.setVisibility(View.GONE);
                        holder.ac_collent_image.setVisibility(View.GONE);
                        holder.chatting_collect.setVisibility(View.GONE);
                        holder.layout_collent_voice.setVisibility(View.GONE);
                        // For video, field 0 of the "@@" split is the source. The retriever takes
                        // a frame from it for the thumbnail and is released in the finally block
                        // whether or not that succeeds.
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        try {
                            String url[]=null;
                            url=bean.getMessageContext().split("@@");
                            retr.setDataSource(String.valueOf(url[0]));
                            Bitmap bm=retr.getFrameAtTime();
                            holder.ac_collect_video.setImageBitmap(bm);
                        } finally {
                            try {
                                retr.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {
                // Number and argument errors are printed here and end binding for this row; any
                // other exception goes on to the catch in onBind.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding needs no further findViewById
     * calls.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout collect_check_context;
        private TextView ac_collent_name;
        private TextView ac_collent_time;
        private CheckBox ac_collent_checkbox;
        private ImageView ac_collent_head;
        //文字的
        private TextView ac_collent_txt;
        //图片的
        private ImageView ac_collent_image;
        //语音的
        private RelativeLayout  layout_collent_voice;
        private TextView ac_collent_voice_time;

        //地址的位置
        private ImageView ac_collent_location;
        private TextView tv_location;
        private FrameLayout chatting_collect;

        //视屏的
        private RelativeLayout ac_layout_collect_video;
        private ImageView ac_collect_video;



        public ItemViewHolder(View itemView) {
            super(itemView);
            ac_collent_name = (TextView) itemView.findViewById(R.id.ac_collent_name);
            ac_collent_time= (TextView) itemView.findViewById(R.id.ac_collent_time);
            ac_collent_checkbox= (CheckBox) itemView.findViewById(R.id.ac_collent_checkbox);
            ac_collent_head= (ImageView) itemView.findViewById(R.id.ac_collent_head);
            ac_collent_txt=(TextView) itemView.findViewById(R.id.ac_collent_txt);
            ac_collent_image=(ImageView) itemView.findViewById(R.id.ac_collent_image);
            layout_collent_voice= (RelativeLayout) itemView.findViewById(R.id.layout_collent_voice);
            ac_collent_voice_time= (TextView) itemView.findViewById(R.id.ac_collent_voice_time);
            ac_collent_location=(ImageView) itemView.findViewById(R.id.ac_collent_location);
            chatting_collect= (FrameLayout) itemView.findViewById(R.id.chatting_collect);
            tv_location= (TextView) itemView.findViewById(R.id.tv_location);

            ac_layout_collect_video= (RelativeLayout) itemView.findViewById(R.id.ac_layout_collect_video);
            ac_collect_video= (ImageView) itemView.findViewById(R.id.ac_collect_video);

        }
    }
}
