/*
 * Fetches the current child's favorite articles from the server and shows them in a
 * pull-to-refresh list, or a default page when there are none. initView binds views, builds the
 * wait dialog and starts a GET. The request callbacks show and dismiss that dialog and hand the
 * JSON to resolvingData. On a first load (isSelectType false) resolvingData builds an adapter;
 * when isSelectType is true it swaps the new data into the existing one. Entering writes a P022
 * user-log line with 0, and leaving by the title-bar back button or the back key writes one with
 * 1.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.adapter.InformationJYZUAdapter;
import com.calmenia.lubieducation.bean.InfomationInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.view.PullToRefreshLayout;
import com.calmenia.lubieducation.view.PullableListView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * 文章收藏
 *
 */
public class EssayFavoriteActivity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	
	private final String mPageName = "EssayFavoriteActivity";
	private ImageView mBack;
	private TextView mTitle;
	private PullToRefreshLayout mRefreshLayout;
	private PullableListView mListView;
	private InformationJYZUAdapter mAdapter;
	private View mDefaultPage;
	/**
	 * Built once in initView and used by onStart, onSuccess and onFailure of every request.
	 */
	private Dialog mWaitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_essay);
		initView();
		// A user-log line is the page code, then 0 for entering, then the current time.
		ULogManager.writeUserLog(this,"P022,0,"+ULogManager.getCurTime());	//	日志信息 --P022--  文章收藏
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	private void initView() {
		mTitle = (TextView)findViewById(R.id.tv_title);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(R.string.per_information_wzzx);
		mBack = (ImageView)findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		
		mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.per_information_refresh_view);
		mListView = (PullableListView) findViewById(R.id.per_information_listview);
		mDefaultPage = findViewById(R.id.per_information_defaultPage);
		// Must be built before getDataFromNet, because the request's onStart calls show on it.
		mWaitDialog =  DialogUtil.ShowProgressDialog(this);
		mRefreshLayout.setOnRefreshListener(this);
		//网络访问数据
		String childId = SharePreferenceUtils.getNowBabyId(this);	//当前的宝宝pid
		// The stored current child id goes into the query string together with a fixed showType
		// value.
		String URL_GETHOMEINDEXDATA = "http://203.0.113.1:8080/lbjy-project/getLessonFavorite.action?childId="+childId+"&showType=999";
		// false takes the first-load path in resolvingData, which builds a new adapter.
		getDataFromNet(URL_GETHOMEINDEXDATA,false);		
	}
	
	/**
	 * 从网络获取资讯信息
	 * @param URL_GETHOMEINDEXDATA
	 * @param isSelectType
	 */ 
	private void getDataFromNet(String URL_GETHOMEINDEXDATA,boolean  isSelectType) {
		// With a null URL no request is sent and the dialog is never shown.
		if (URL_GETHOMEINDEXDATA  != null) {
			CLLog.iz("资讯url==========="+URL_GETHOMEINDEXDATA);
			//创建网络连接对象
			HttpUtils httpUtils = new HttpUtils();
			// A cache expiry of 0 makes every call fetch fresh data rather than reuse an earlier
			// response.
			httpUtils.configCurrentHttpCacheExpiry(0);
			//发送请求，获取服务器返回的结果数据
			httpUtils.send(HttpRequest.HttpMethod.GET, URL_GETHOMEINDEXDATA, new RequestCallBack<String>() {
	
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					mWaitDialog.dismiss();
					resolvingData(responseInfo.result,isSelectType);
				}
				@Override
				public void onStart() {
					super.onStart();
					mWaitDialog.show();
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// On failure the list is left as it was; only a toast is shown and the dialog
					// is closed.
					Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
					mWaitDialog.dismiss();
				}
			});
		}
	}

	
	
	/**
	 * 资讯----List
	 * @param responseInfo
	 */
	private void resolvingData(String responseInfo,boolean  isSelectType) {
			Gson gson = new Gson();
			InfomationInfo InfomationData;
			try {
				// A parse error is caught and set to null, so malformed JSON and a null result
				// both end in the same network-error toast.
				InfomationData = gson.fromJson(responseInfo, InfomationInfo.class);
			} catch (JsonParseException e) {
				InfomationData = null;
			}
			// A result with no EducationInfoList counts as a failure; an empty list does not, and
			// goes on to the default page.
			if (InfomationData == null || InfomationData.EducationInfoList == null) {
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
				return;
			}
				if (!isSelectType) {
					if (InfomationData.EducationInfoList.size()>0) {
						mAdapter = new InformationJYZUAdapter(this, InfomationData.EducationInfoList);
						mAdapter.setTitleName(getResources().getString(R.string.per_information_wzzx));
						mAdapter.setEssayFavoriteActivity(true);
						mListView.setAdapter(mAdapter);
						// Pull-down is switched off after data is shown, on both the first-load
						// and the replace path.
						mListView.setCanPullDown(false);
					}else {
					// No adapter is created for an empty list, so mAdapter stays null and a later
					// replace call finds nothing to update.
					mDefaultPage.setVisibility(View.VISIBLE);
					}
				}else {
					//选择类型：资讯
					if (mAdapter != null) {
						mAdapter.setData(InfomationData.EducationInfoList);
						mAdapter.notifyDataSetChanged();
						mListView.smoothScrollToPosition(0);
						mListView.setCanPullDown(false);
					}
			}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Same log format as on entry, with 1 marking that the page was left; onBackPressed
			// writes the same line for the back key.
			ULogManager.writeUserLog(this,"P022,1,"+ULogManager.getCurTime());
			finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 返回键写日志
	 */
	@Override
	public void onBackPressed() {
		ULogManager.writeUserLog(this,"P022,1,"+ULogManager.getCurTime());
		super.onBackPressed();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		
	}
	
	/**
	 * 滑动加载更多
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		
		// Loads nothing: after 2000 ms it only reports SUCCEED, so the layout's load-more state
		// ends.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 2000);
		
	}
}
