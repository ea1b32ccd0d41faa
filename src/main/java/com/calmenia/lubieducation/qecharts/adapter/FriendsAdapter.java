/*
 * Shows users in RecyclerView rows plus a footer row. Each row has an avatar, a name, a derived
 * number, a sex icon and an add button whose state follows the friend flag. Clicks on the row or
 * on the button go through MOnClickListener, which reports a tag and the bound position to the
 * application's AdapterViewItemCallBack. That callback is looked up on the first click and then
 * cached in callBack, which all listeners of this adapter share.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;

import java.util.ArrayList;

/*
 * 添加好友的适配器
 */
public class FriendsAdapter extends RecyclerViewNoHeadAdapter<ResponseGroupMemberList> {
    private AdapterViewItemCallBack callBack;

    public FriendsAdapter(Context context, ArrayList<ResponseGroupMemberList> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        // View type 1 inflates the footer and 0 the user row; other types return null.
        RecyclerView.ViewHolder holder = null;
        //1为底部，0为普通条目
        if (viewType == 1) {
            View mItem = getInflater().inflate(R.layout.item_recyclerview_foot, viewGroup, false);
            holder = new FootViewHolder(mItem);
        } else if (viewType == 0) {
            View mItem = getInflater().inflate(R.layout.item_group, viewGroup, false);
            holder = new ItemViewHolder(mItem);
        }
        return holder;
    }

    //绑定数据
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        try {
           if (holder instanceof FootViewHolder) {
                footViewChange(holder);
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder queryFriendHolder = (ItemViewHolder) holder;
                ResponseGroupMemberList memberList=getDatas().get(position);
                //首页显示的是备注名称
                if(!TextUtils.isEmpty(memberList.getName())&&memberList.getName()!=null) {
                    queryFriendHolder.groupname.setText(memberList.getName());
                    queryFriendHolder.groupnum.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(memberList.getUserId()))));
                }else{
                   queryFriendHolder.groupnum.setText("");
                   if (!TextUtils.isEmpty(memberList.getUserId())){
                       queryFriendHolder.groupname.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(memberList.getUserId()))));
                   }
                }
                //加载网络图片
                String image = memberList.getImager();
                if (!TextUtils.isEmpty(image)){
                    NetConfig.getInstance().displayImage(1,image,queryFriendHolder.image);
                }else{
                    queryFriendHolder.image.setImageResource(R.drawable.default_no_image);
                }
                //性别的判断
                if(mContext.getResources().getString(R.string.nan).equals(memberList.getSex())){
                    queryFriendHolder.ac_phnoeuser_sex.setBackgroundResource(R.drawable.man);
                }else if(mContext.getResources().getString(R.string.nv).equals(memberList.getSex())){
                    queryFriendHolder.ac_phnoeuser_sex.setBackgroundResource(R.drawable.women);
                }else{
                    queryFriendHolder.ac_phnoeuser_sex.setBackgroundResource(0);
                }
                //点击事件的设置
                queryFriendHolder.itemLay.setOnClickListener(new MOnClickListener(position));
                //如果是已经添加的

                if ("1".equals(memberList.getIsFriends())){
                    // Flag "1" shows the already-added text on a transparent background and
                    // removes the listener, so the button cannot send tag 2. Flag "0" restores the
                    // add label, the gray border and the listener. Any other value keeps what the
                    // recycled row last showed.
                    queryFriendHolder.view_but_add.setText(mContext.getResources().getString(R.string.yitianjia));
                    queryFriendHolder.view_but_add.setBackgroundResource(R.color.transparent);
                    queryFriendHolder.view_but_add.setOnClickListener(null);
                }else if("0".equals(memberList.getIsFriends())){
                    queryFriendHolder.view_but_add.setText(mContext.getResources().getString(R.string.button_add));
                    queryFriendHolder.view_but_add.setBackgroundResource(R.drawable.ac_shape_but_line_gray);
                    queryFriendHolder.view_but_add.setOnClickListener(new MOnClickListener(position));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        //item点击事件
        private RelativeLayout itemLay;
        //头像
        private ImageView image;
        //群名称
        private TextView groupname;
        //添加按钮
        private TextView view_but_add;
        //群号码
        private TextView  groupnum;
        //性别
        private ImageView ac_phnoeuser_sex;
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLay= (RelativeLayout) itemView.findViewById(R.id.ac_qecharts_friends_itemlay);
            image= (ImageView) itemView.findViewById(R.id.view_image);
            groupname= (TextView) itemView.findViewById(R.id.view_groupname);
            view_but_add= (TextView) itemView.findViewById(R.id.view_but_add);
            groupnum= (TextView) itemView.findViewById(R.id.view_groupnum);
            ac_phnoeuser_sex= (ImageView) itemView.findViewById(R.id.ac_phnoeuser_sex);
        }
    }
    //内部类的点击事件;
    class MOnClickListener implements View.OnClickListener {
        private int mPosition;

        MOnClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // The switch keys on the clicked view's id, so one listener class serves both targets:
            // the row sends tag 1, the add button tag 2, and any other view sends nothing.
            int res=v.getId();
            switch(res){
                case R.id.ac_qecharts_friends_itemlay:
                    onItemClick(1);
                    break;
                case R.id.view_but_add:
                    //添加好友
                    onItemClick(2);
                    break;
            }
        }

        /**
         * The callback gets only the tag and the position captured at bind time; the other two
         * arguments are always null here.
         */
        private void onItemClick(int tag) {
            if (callBack == null) {
                ThinkCooApp msApplication = ThinkCooApp.getInstance();
                callBack = msApplication.getAdapterViewItemcallBack();
            }
            callBack.itemOperation(tag, null, mPosition, null);
        }
    }
}
