/*
 * Lists searched groups in RecyclerView rows plus a footer row. Each row shows the group image, a
 * group number derived from the group id, and the group name. The row and its add button both get
 * a MOnClickListener, which reports tag 1 or 2 with the bound position. The callback comes from
 * the application on the first click and is then cached in callBack.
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
import com.calmenia.lubieducation.base.response.SearchGroup;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;

import java.util.ArrayList;

/*
 * 群列表的适配器
 * */
public class GroupList extends RecyclerViewNoHeadAdapter<SearchGroup> {
    private AdapterViewItemCallBack callBack;

    public GroupList(Context context, ArrayList<SearchGroup> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        // View type 1 gives the footer and 0 the group row, which reuses the friend-row layout;
        // other types return null.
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
        // Any exception while binding is printed. A groupId that is not a number leaves the group
        // number empty and the rest of the row is still bound.
        try {
            if (holder instanceof FootViewHolder) {
                footViewChange(holder);
            }else if (holder instanceof ItemViewHolder) {
                ItemViewHolder queryFriendHolder = (ItemViewHolder) holder;
                SearchGroup searchGroup = getDatas().get(position);
                //加载网络图片
                String image = searchGroup.getImage();
                // With no image URL the loader shows its default group image.
                if (!TextUtils.isEmpty(image)){
                    NetConfig.getInstance().displayImage(2,image,queryFriendHolder.image);
                } else {
                    NetConfig.getInstance().displayImage(2,"",queryFriendHolder.image);
                }
                // The number shown comes from the numeric group id via getEasemobCircleName; an
                // empty id clears the field.
                if (!TextUtils.isEmpty(searchGroup.getGroupId())){
                    try {
                        queryFriendHolder.groupnum.setText(String.valueOf(EasemobConstantsUtils.getEasemobCircleName(Long.parseLong(searchGroup.getGroupId()))));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        queryFriendHolder.groupnum.setText("");
                    }
                } else {
                    queryFriendHolder.groupnum.setText("");
                }
                if(!TextUtils.isEmpty(searchGroup.getGroupName())) {
                    queryFriendHolder.groupname.setText(searchGroup.getGroupName());
                } else {
                    queryFriendHolder.groupname.setText("");
                }
                // Listeners are replaced on every bind, so each one holds this row's current
                // position.
                queryFriendHolder.itemLay.setOnClickListener(new MOnClickListener(position));
                queryFriendHolder.view_but_add.setOnClickListener(new MOnClickListener(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Caches the row's child views; the ids match the friend-row layout, but there is no sex icon
     * here.
     */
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

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLay= (RelativeLayout) itemView.findViewById(R.id.ac_qecharts_friends_itemlay);
            image= (ImageView) itemView.findViewById(R.id.view_image);
            groupname= (TextView) itemView.findViewById(R.id.view_groupname);
            groupnum= (TextView) itemView.findViewById(R.id.view_groupnum);
            view_but_add= (TextView) itemView.findViewById(R.id.view_but_add);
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
            // Row clicks send tag 1 and add-button clicks send tag 2; other ids are ignored.
            int res=v.getId();
            switch(res){
                case R.id.ac_qecharts_friends_itemlay:
                    onItemClick(1);
                    break;
                case R.id.view_but_add:
                    //添加按钮
                    onItemClick(2);
                    break;
            }
        }

        private void onItemClick(int tag) {
            // The callback is fetched from the application only while callBack is null, and is
            // reused after that.
            if (callBack == null) {
                ThinkCooApp msApplication = ThinkCooApp.getInstance();
                callBack = msApplication.getAdapterViewItemcallBack();
            }
            callBack.itemOperation(tag, null, mPosition, null);
        }
    }
}
