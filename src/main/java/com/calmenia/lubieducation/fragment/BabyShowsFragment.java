/*
 * Shows a grid of baby-show entries fetched by HTTP GET and parsed with Gson into BabyShowsInfo.
 * onCreateView binds views, loads the unfiltered list and wires listeners, in that order. The
 * header views (search, send, search box, title) come from ShowFragment's static getters, so
 * ShowFragment must have created them first. Each of the four category buttons turns itself red
 * and the others black, then requests page 0 of its type (100–103). A non-empty result replaces
 * the list and the adapter. Tapping an item opens CommentActivity for that entry.
 */
package com.calmenia.lubieducation.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.CommentActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.BabyShowsAdapter;
import com.calmenia.lubieducation.bean.BabyShowsInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.CLLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 宝贝秀场界面
 * 
 */
public class BabyShowsFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RadioButton mCuteBaby;
	private RadioButton mArtBaby;
	private RadioButton mCleverBaby;
	private RadioButton mLittleBaby;
	private GridView mGrideView;
	private BabyShowsAdapter mAdapter;
	private List<BabyShowsInfo.BabyInfo> list;
	private TextView mSearch;
	private FrameLayout mSearchView;
	private TextView mSend;
	private TextView mTvTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_baby_show, null);
		initView(view);
		initData();
		initListener();
		return view;
	}

	private void initView(View view) {
		// These header views belong to ShowFragment and are shared with its other pages; this
		// fragment only toggles their visibility and click listener.
		mSearch = ShowFragment.getmSearch();
		mSend = ShowFragment.getSend();
		mSearchView = ShowFragment.getmSearchView();
		mTvTitle = ShowFragment.getTvTitle();
		mCuteBaby = (RadioButton) view.findViewById(R.id.rb_cute);
		mArtBaby = (RadioButton) view.findViewById(R.id.rb_art);
		mCleverBaby = (RadioButton) view.findViewById(R.id.rb_clever);
		mLittleBaby = (RadioButton) view.findViewById(R.id.rb_little);
		mGrideView = (GridView) view.findViewById(R.id.gv_baby_shows);
	}

	@Override
	public void onResume() {
		// On every resume, resets the shared header to its idle state: search button and title
		// shown, send button and search box hidden.
		mSearch.setVisibility(View.VISIBLE);
		mSend.setVisibility(View.GONE);
		mSearchView.setVisibility(View.GONE);
		mTvTitle.setVisibility(View.VISIBLE);
		super.onResume();
	}

	private void initData() {
		// Initial load without a category filter.
		String showUrl = "http://203.0.113.10:8080/lbjy-project/infoShows.action";
		getDataFormService(showUrl);
	}

	private void getDataFormService(final String showUrl) {
		CLLog.in("showUrl"+showUrl);
		HttpUtils utils = new HttpUtils();
		//设置当前缓存过期时间
		utils.configCurrentHttpCacheExpiry(0);
		// Cache expiry 0 makes every request reach the server, so each category tap fetches fresh
		// data. The result arrives later through the callback, and on failure only a toast is
		// shown while the current grid stays as it is.
		utils.send(HttpRequest.HttpMethod.GET, showUrl, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				resolvData(responseInfo.result);
				CLLog.iw(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(),
						R.string.system_network_error, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	private void resolvData(String result) {
		Gson gson = new Gson();
		BabyShowsInfo babyShowsInfo = gson.fromJson(result, BabyShowsInfo.class);
		Log.e("秀场请求结果：", result);
		// The parsed object may be null, so the list is read only when it exists.
		List<BabyShowsInfo.BabyInfo> newList = babyShowsInfo != null ? babyShowsInfo.BabyShowList : null;
		Log.e("list: ", "" + newList);

		// Only a non-empty list replaces the grid; an empty or missing list leaves the previous
		// entries and adapter in place.
		if (babyShowsInfo != null && newList != null && newList.size() > 0) {
			// Empties the old list object before the field is pointed at newList; the new adapter
			// is built on newList.
			if(list != null){
				clearList();
			}
			list = newList;
			// A fresh adapter is built for each accepted response rather than updating the old
			// one.
			mAdapter = new BabyShowsAdapter(getActivity(), list);
			mAdapter.notifyDataSetChanged();
            //设置adapter
			mGrideView.setAdapter(mAdapter);
		}
	}

	private void initListener() {
		mCuteBaby.setOnClickListener(this);
		mArtBaby.setOnClickListener(this);
		mCleverBaby.setOnClickListener(this);
		mLittleBaby.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		mGrideView.setOnItemClickListener(this);
	}
	
	/**
	 * Clears in place, so any holder of the same list object, such as the previous adapter, sees
	 * it empty too.
	 */
	private void clearList(){
		list.clear();
	}

	@Override
	public void onClick(View v) {
		// setOnClickListener replaces any earlier listener, so the shared tv_search view reports
		// to whichever fragment wired it last.
		switch (v.getId()) {
		// Example: tapping rb_cute checks it, colors it red and the other three black, then
		// requests type=100 page 0; the other cases differ only in button and type.
		case R.id.rb_cute: // 可爱宝贝
			mCuteBaby.setChecked(true);
			mCuteBaby.setTextColor(Color.RED);
			mArtBaby.setTextColor(Color.BLACK);
			mCleverBaby.setTextColor(Color.BLACK);
			mLittleBaby.setTextColor(Color.BLACK);
			
			String cuteUrl = "http://203.0.113.10:8080/lbjy-project/infoPageShows.action?type=100&pageNum=0";
			getDataFormService(cuteUrl);
			break;
		case R.id.rb_art: // 艺术美宝
			mArtBaby.setChecked(true);
			mCuteBaby.setTextColor(Color.BLACK);
			mArtBaby.setTextColor(Color.RED);
			mCleverBaby.setTextColor(Color.BLACK);
			mLittleBaby.setTextColor(Color.BLACK);
			
			String artUrl = "http://203.0.113.10:8080/lbjy-project/infoPageShows.action?type=101&pageNum=0";
			getDataFormService(artUrl);
			break;
		case R.id.rb_clever: // 聪慧宝宝
			mCleverBaby.setChecked(true);
			mCuteBaby.setTextColor(Color.BLACK);
			mArtBaby.setTextColor(Color.BLACK);
			mCleverBaby.setTextColor(Color.RED);
			mLittleBaby.setTextColor(Color.BLACK);
			
			String cleverUrl = "http://203.0.113.10:8080/lbjy-project/infoPageShows.action?type=102&pageNum=0";
			getDataFormService(cleverUrl);
			break;
		case R.id.rb_little: // 小宝贝
			mLittleBaby.setChecked(true);
			mCuteBaby.setTextColor(Color.BLACK);
			mArtBaby.setTextColor(Color.BLACK);
			mCleverBaby.setTextColor(Color.BLACK);
			mLittleBaby.setTextColor(Color.RED);
			
			String littleUrl = "http://203.0.113.10:8080/lbjy-project/infoPageShows.action?type=103&pageNum=0";
			getDataFormService(littleUrl);
			break;
		case R.id.tv_search:
			mSearchView.setVisibility(View.VISIBLE);
			mTvTitle.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), CommentActivity.class);
		// position indexes the same list the adapter was built on, so the extras match the tapped
		// cell.
		intent.putExtra("showId", list.get(position).id);
		intent.putExtra("position", position);
		intent.putExtra("videoUrl", list.get(position).videoUrl.toString());
		getActivity().startActivity(intent);
	}
}
