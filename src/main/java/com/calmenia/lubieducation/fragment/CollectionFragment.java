/*
 * Shows counts for three favorite categories and opens the matching favorites screen when a row is
 * tapped. onCreateView reads the user and child ids from preferences and binds the rows and count
 * views. Each onStart, once those views exist, sends a GET to the count endpoint, and resolveData
 * writes each returned count into the view picked by its code. Because the fetch runs in onStart,
 * the counts reload when the user comes back from a favorites screen.
 */
package com.calmenia.lubieducation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AnimFavoriteActivity;
import com.calmenia.lubieducation.EssayFavoriteActivity;
import com.calmenia.lubieducation.InteractClassroomActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.CollectionInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 收藏界面(3种收藏)
 *
 */
public class CollectionFragment extends Fragment implements View.OnClickListener
{

    private RelativeLayout mDhly;
    private RelativeLayout mHdkt;
    private RelativeLayout mWzzx;
    private TextView mDhlyCount;
    private TextView mWzzxCount;
    private TextView mHdktCount;
    /**
     * Read in onCreateView; together with userId it forms the query of each count request.
     */
    private String nowBabyId;
    private String userId;
    private final String mPageName = "CollectionFragment";
    /**
     * Base endpoint; the query string is added per request, so the field itself holds no ids.
     */
    private String collectionUrl = "http://203.0.113.10:8080/edu-project/countFavorite.action";

    /**
     * Returns a new, unconfigured fragment; no arguments are passed.
     */
    public static CollectionFragment getInstance()
    {
        return new CollectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        // Ids are read only when the view is created; later changes are seen only after the view
        // is created again.
        nowBabyId = SharePreferenceUtils.getNowBabyId(BaseApplication.getContext());
        userId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
        mDhly = (RelativeLayout) view.findViewById(R.id.rl_dhly);
        mDhly.setOnClickListener(this);
        mHdkt = (RelativeLayout) view.findViewById(R.id.rl_hdkt);
        mHdkt.setOnClickListener(this);
        mWzzx = (RelativeLayout) view.findViewById(R.id.rl_wzzx);
        mWzzx.setOnClickListener(this);
        mDhlyCount = (TextView) view.findViewById(R.id.tv_dhly_count);
        mWzzxCount = (TextView) view.findViewById(R.id.tv_wzzx_count);
        mHdktCount = (TextView) view.findViewById(R.id.tv_hdkt_count);
        return view;
    }

    /**
     * 友盟page统计
     */
    @Override
    public void onResume()
    {
        MobclickAgent.onPageStart(mPageName);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }

    private void getDataFromNet()
    {
        // 10000 ms connection timeout, with caching off so counts are never served from cache.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        // For userId 7 and childId 3 this gives the base URL followed by "?userId=7&childId=3".
        String requestUrl = collectionUrl + "?userId=" + userId + "&childId=" + nowBabyId;
        CLLog.iz("收藏界面collectionUrl=====" + requestUrl);
        httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                collectionUrl = "http://203.0.113.10:8080/edu-project/countFavorite.action";
                resolveData(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                // On failure the previous counts stay on screen.
                Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                collectionUrl = "http://203.0.113.10:8080/edu-project/countFavorite.action";
            }
        });
    }

    private void resolveData(String result)
    {
        final Gson gson = new Gson();
        final CollectionInfo collectionInfo = gson.fromJson(result, CollectionInfo.class);
        // Gson returns null for an empty body, and then nothing is updated.
        if (collectionInfo != null)
        {
            ArrayList<CollectionInfo.FavoriteSort> favoriteViewList = collectionInfo.FavoriteViewList;
            if (favoriteViewList != null)
            {
                for (int i = 0; i < favoriteViewList.size(); i++)
                {
                    // Codes "101", "999" and "105" fill the first, second and third count views;
                    // other codes are ignored, and for a repeated code the last entry wins.
                    if ("101".equals(favoriteViewList.get(i).code))
                    {
                        mDhlyCount.setText(favoriteViewList.get(i).count);
                    } else if ("999".equals(favoriteViewList.get(i).code))
                    {
                        mWzzxCount.setText(favoriteViewList.get(i).count);
                    } else if ("105".equals(favoriteViewList.get(i).code))
                    {
                        mHdktCount.setText(favoriteViewList.get(i).count);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_dhly:
                // Each row starts its own favorites activity; the application context is only used
                // to name the target class.
                startActivity(new Intent(BaseApplication.getContext(), AnimFavoriteActivity.class));
                break;
            case R.id.rl_hdkt:
                startActivity(new Intent(BaseApplication.getContext(), InteractClassroomActivity.class));
                break;
            case R.id.rl_wzzx:
                startActivity(new Intent(BaseApplication.getContext(), EssayFavoriteActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The count views are bound in onCreateView, which runs before onStart, so this guard only
        // skips the fetch if they were never found.
        if (mDhlyCount != null && mWzzxCount != null && mHdktCount != null)
        {
            getDataFromNet(); //重新从网络加载数据
        }
    }
}
