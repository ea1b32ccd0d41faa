/*
 * Lists ForumLectutor entries with the lecturer name, price and city from item_list_lectutor, and
 * reports buy clicks to the CallBack passed to the constructor. Each getView binds the row's bean
 * into a new click listener, so the callback gets that row's lecturer id and price. refresh
 * replaces the data with a copy of the given list and redraws.
 */
package com.welrotor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.welrotor.bean.ForumLectutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 专属论坛
 */
public class LecturerGroupAdapter extends BaseAdapter
{

    /**
     * Receives buy clicks with the lecturer id and the price string exactly as the bean holds
     * them.
     */
    public interface CallBack
    {
        void onBtnClick(String id,String price);
    }

    private Context context;

    /**
     * Called on every buy click, so it has to be non-null whenever a click can happen.
     */
    private CallBack mCallBack;

    private List<ForumLectutor> mlist;

    private int mType = 0;

    public LecturerGroupAdapter(Context context, List<ForumLectutor> mlist,CallBack callback)
    {
        this.context = context;
        this.mlist = mlist;
        this.mCallBack = callback;
    }

    @Override
    public int getCount()
    {
        // A null list means zero rows.
        return null != mlist ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null != mlist ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HoldyView holdyView = null;
        if (null == convertView)
        {
            holdyView = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_lectutor, null);
            convertView.setTag(holdyView);
        }
        else
        {
            holdyView = (HoldyView) convertView.getTag();
        }

        // The lookups repeat on each call, even for recycled rows.
        holdyView.btnBuy = (Button) convertView.findViewById(R.id.btnBuy);
        holdyView.tvTutorName = (TextView) convertView.findViewById(R.id.tvTutorName);
        holdyView.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
        holdyView.tvTutorCity = (TextView) convertView.findViewById(R.id.tvTutorCity);

        ForumLectutor forumLectutor = null;

        if (null != mlist)
        {
            forumLectutor = mlist.get(position);
            holdyView.tvTutorName.setText(forumLectutor.getLecturerName());
            // An empty or null price clears the text, so a recycled row does not keep the previous
            // row's price.
            if (!TextUtils.isEmpty(forumLectutor.getLecturerPrice()))
            {
                holdyView.tvPrice.setText("￥" + forumLectutor.getLecturerPrice());
            }
            else
            {
                holdyView.tvPrice.setText("");
            }

            // The city is wrapped in brackets, e.g. "(Shanghai)", and is cleared when empty.
            if (!TextUtils.isEmpty(forumLectutor.getCity()))
            {
                // e.g. a city of Shanghai shows as "(Shanghai)".
                holdyView.tvTutorCity.setText("(" + forumLectutor.getCity() + ")");
            }
            else
            {
                holdyView.tvTutorCity.setText("");
            }

        }

        // Copied into a final local for the anonymous listener, which is replaced on each bind and
        // so reports the bean the row shows now.
        final ForumLectutor finalBean = forumLectutor;
        holdyView.btnBuy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The price passed here can be empty, just as the display above allows.
                mCallBack.onBtnClick(finalBean.getLecturerId(), finalBean.getLecturerPrice());
            }
        });

        return convertView;
    }

    public void refresh(List<ForumLectutor> list)
    {
        // Copies the list, and a null argument throws.
        this.mlist = new ArrayList<ForumLectutor>(list);
        notifyDataSetChanged();
    }

    public void setType(int type)
    {
        this.mType = type;
    }

    public class HoldyView
    {
        private TextView tvTutorName;

        private TextView tvTutorCity;

        private TextView tvPrice;

        private Button btnBuy;

    }

}
