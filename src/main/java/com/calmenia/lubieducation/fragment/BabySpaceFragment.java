/*
 * Shows a list of entries for the currently selected child. When the view is created it sends a
 * GET request keyed by the child id stored in preferences, parses the JSON reply with Gson and
 * attaches a new BabySpaceAdater to the list. The send, search and title views are borrowed from
 * ShowFragment through its static getters, so ShowFragment must have set them up before this view
 * is created. Tapping the send view opens a dialog whose picture and video icons also report back
 * to onClick here.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.UpVedioActivity;
import com.calmenia.lubieducation.adapter.BabySpaceAdater;
import com.calmenia.lubieducation.bean.BabySpceInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 婴儿秀
 */
public class BabySpaceFragment extends Fragment implements View.OnClickListener {
	private ListView mList;
	private BabySpaceAdater mAdapter;
	/**
	 * Taken from ShowFragment rather than this fragment's layout; clicks on it open the send
	 * dialog.
	 */
	private TextView mSend;
	/**
	 * Replaced on each click of the send view; the picture and video branches dismiss whichever
	 * dialog was created last.
	 */
	private Dialog mDialog;
	private TextView mSearch;
	private FrameLayout mSearchView;//搜索按钮
	private TextView mTvTitle;//title
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root element's layout_ attributes are not resolved
		// against the container.
		View view=inflater.inflate(R.layout.fragment_baby_space, null);
		initView(view);
		initData();
		initListner();
		CLLog.in("onCreateView");
		return view;
	}
	private void initView(View view) {
		mSend = ShowFragment.getSend();
		mSearch = ShowFragment.getmSearch();
		mSearchView = ShowFragment.getmSearchView();
		mTvTitle = ShowFragment.getTvTitle();
		// Hides the shared search view while this page is shown; nothing in this class makes it
		// visible again.
		mSearch.setVisibility(View.GONE);
		mList = (ListView) view.findViewById(R.id.lv_baby_space);
	}
	@Override
	public void onResume() {
		super.onResume();
		CLLog.in("onResume");
	}
	@Override
	public void onStart() {
		super.onStart();
		CLLog.in("onStart");
	}
	private void initData() {
		
		// The child id is read each time the view is created, so switching child takes effect on
		// the next view creation.
		getDataFormService("http://203.0.113.1:8080/lbjy-project/spaceShows.action?childId=" +SharePreferenceUtils.getNowBabyId(BaseApplication.getContext()));
	}
	/** 
	* @description:获取网络数据
	* @param url
	 */
	private void getDataFormService(String url) {
		CLLog.in(url);
		CLLog.in(SharePreferenceUtils.getNowBabyId(BaseApplication.getContext()));
		HttpUtils httpUtils = new HttpUtils();
		// Gives this instance's cached GET replies a 10 ms lifetime, so a repeated load
		// effectively always reaches the server.
		httpUtils.configCurrentHttpCacheExpiry(10);
		// 发送请求
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				// 实现回调
				new RequestCallBack<String>() {
					// 加载成功
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 解析数据
						resolvData(responseInfo.result);
						CLLog.in(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(
								BaseApplication.getContext(),
								"网络不给力，请稍后重试!", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
	/**
	 * 解析数据
	 * @param result
	 */
	private void resolvData(String result) {
		Gson gson = new Gson();
		BabySpceInfo mInfo = gson.fromJson(result, BabySpceInfo.class);
		// Each level is checked for null, so a reply that parses to null or lacks the nested bean
		// leaves the screen unchanged.
		BabySpceInfo.BabySpaceBean mData = mInfo != null ? mInfo.BabySpaceBean : null;

		List<BabySpceInfo.BabySpaceBean.Space> list = mData != null ? mData.list : null;
		// An empty list also keeps the current adapter; for example a reply whose list is []
		// leaves the previous entries on screen.
		if (mInfo != null && mData != null && list != null
				&& list.size() > 0) {
			// The adapter is built from the first non-empty list. Later successful loads
			// replace it with one built from the newly parsed list.
			if (mAdapter == null) {
				mAdapter = new BabySpaceAdater(getActivity(), list);
			}else {
				mAdapter = new BabySpaceAdater(getActivity(), list);
			}
			mList.setAdapter(mAdapter);
		}
	}
	private void initListner() {
		mSend.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_feedback:
			// This fragment is passed as both click listeners, so the dialog's picture and video
			// icons arrive in this same switch.
			mDialog = DialogUtil.ShowBabyShowSendDialog(getActivity(), this, this);
			mDialog.show();
			break;
		case R.id.iv_send_picture:
			Toast.makeText(getActivity(), "图片功能暂未开通！", Toast.LENGTH_SHORT).show();
			mDialog.dismiss();
			break;	
		case R.id.iv_send_vedio:
			getActivity().startActivity(new Intent(getActivity(), UpVedioActivity.class));
			mDialog.dismiss();
			CLLog.in("点击了视频图标");
			break;
		}
	}

}
