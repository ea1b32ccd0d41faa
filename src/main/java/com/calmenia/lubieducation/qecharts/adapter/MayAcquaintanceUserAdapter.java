/*
 * Binds a RecyclerView of group members, each with a friend state and an avatar, plus a footer row
 * whose content is set by footViewChange. View type 1 gets the footer layout and view type 0 gets
 * a member row. onBind fills a row from the matching ResponseGroupMemberList and attaches click
 * listeners. The listeners send clicks to the application-wide AdapterViewItemCallBack: type 1 for
 * a tap on the row and type 2 for the add button, each with the row position.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class MayAcquaintanceUserAdapter extends RecyclerViewNoHeadAdapter<ResponseGroupMemberList>
{
    /**
     * Stays null until the first click, then holds the callback taken from ThinkCooApp. Every
     * MOnClickListener is an inner instance, so all of them share this one field.
     */
    private AdapterViewItemCallBack callBack;

    public MayAcquaintanceUserAdapter(Context context, ArrayList<ResponseGroupMemberList> lists)
    {
        super(context, lists);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType)
    {
        // Any view type other than 0 or 1 makes this method return null.
        if (viewType == 1)// 底部
        {
            View item = getInflater().inflate(R.layout.item_recyclerview_foot, parent, false);
            return new FootViewHolder(item);
        }
        if (viewType == 0)
        {
            View item = getInflater().inflate(R.layout.item_meetuser, parent, false);
            return new ItemViewHolder(item);
        }
        return null;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder h, int p)
    {
        // Any exception thrown while binding, such as a NumberFormatException from Long.parseLong
        // at the school line, is only printed. The setters after the failing one are skipped, so a
        // recycled row can keep the previous member's values.
        try
        {
            if (h instanceof FootViewHolder)
            {
                footViewChange(h);
            }
            else if (h instanceof ItemViewHolder)// 内容
            {
                ItemViewHolder ho = (ItemViewHolder) h;
                ResponseGroupMemberList bean = getDatas().get(p);
                // isFriends "1" hides the add button and shows the added label. "0" does the
                // reverse. Any other value leaves both views as the recycled row had them.
                if("1".equals(bean.getIsFriends())){
                	ho.view_but_add.setVisibility(View.GONE);
                	ho.view_textview_adduser.setVisibility(View.VISIBLE);
                	ho.view_textview_adduser.setText("已添加");
                }else if("0".equals(bean.getIsFriends())){
                	ho.view_but_add.setVisibility(View.VISIBLE);
                	ho.view_textview_adduser.setVisibility(View.GONE);
                }
                String  imagUrl= bean.getImager();
                // An empty URL skips loading, so a recycled ImageView keeps its earlier picture.
                if(!TextUtils.isEmpty(imagUrl)){
                	NetConfig.getInstance().displayImage(1,imagUrl, ho.image);
                }
                // When a name is present, the name goes in the name line and the converted user id
                // goes in the school line. Without a name, the converted id moves into the name
                // line and the school line is hidden.
                if(!TextUtils.isEmpty(bean.getName())){
                	ho.name.setText(bean.getName());
                	ho.school.setVisibility(View.VISIBLE);
                	if(!TextUtils.isEmpty(bean.getUserId())){
                    	// This parse has no local catch, so a non-numeric id ends the bind through
                    	// the outer catch.
                    	ho.school.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(bean.getUserId()))));
                    }
                }else{
                	ho.school.setVisibility(View.GONE);
                	// Long.parseLong throws on an empty or non-numeric id. The raw id is shown
                	// instead, so the rest of this row is still bound.
                	try
                	{
                		ho.name.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(bean.getUserId()))));
                	}
                	catch (NumberFormatException e)
                	{
                		ho.name.setText(bean.getUserId());
                	}
                }  
                // The sex value is compared with the R.string.nan text. Any other non-empty value
                // gets the women drawable, and an empty value leaves the previous icon.
                if(!TextUtils.isEmpty(bean.getSex())){
                	if(mContext.getResources().getString(R.string.nan).equals(bean.getSex())){//男
                		ho.sex.setBackgroundResource(R.drawable.man);
                	}else{
                		ho.sex.setBackgroundResource(R.drawable.women);
                	}
                }
                // Both listeners capture p at bind time. onClick tells the row and the add button
                // apart by view id, not by listener.
                ho.itemLay.setOnClickListener(new MOnClickListener(p));
                ho.view_but_add.setOnClickListener(new MOnClickListener(p));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row's child views once, when the row is created, so binding does not repeat
     * findViewById.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder
    {
    	private TextView view_textview_adduser;
    	private RelativeLayout itemLay;
        private ImageView image;
        private ImageView sex;
        private TextView name;
        private TextView school;
        private Button view_but_add;
        public ItemViewHolder(View itemView)
        {
            super(itemView);
            itemLay = (RelativeLayout)itemView.findViewById(R.id.ac_qecharts_may_itemlay);
            image = (ImageView)itemView.findViewById(R.id.view_userimage);
            sex = (ImageView)itemView.findViewById(R.id.view_img_usersex);
            name = (TextView)itemView.findViewById(R.id.view_names);
            school = (TextView)itemView.findViewById(R.id.view_userschool);
            view_but_add = (Button)itemView.findViewById(R.id.view_but_adduser);
            view_textview_adduser = (TextView)itemView.findViewById(R.id.view_textview_adduser);
        }
    }
    
    /**
     * itemclick监听
     *
     */
    class MOnClickListener implements View.OnClickListener {

        /**
         * Position of the row at the moment it was bound. The callback receives this value, not a
         * fresh adapter position.
         */
        private int mPosition;

        MOnClickListener(int position)
        {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId){
                case R.id.ac_qecharts_may_itemlay:// item
                    onItemClick(1);
                    break;
                case R.id.view_but_adduser://添加
                	onItemClick(2);
                	break;
                default:
                    break;
            }

        }

        /**
         * Passes the click kind as the first argument and the position as the third. After the
         * first call it reuses the callback cached in the outer field.
         */
        private void onItemClick(int type)
        {
            if (callBack == null)
            {
                callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
            }
            callBack.itemOperation(type, null, mPosition, null);
        }
    }

}
