/*
 * Shows one article's detail screen. At creation it fetches the article by its id and the current
 * child id, parses the JSON with Gson, and fills the title, time, HTML body, image list, comment
 * list and favorite icon. Typing in the comment box swaps the share/favorite bar for a send
 * button. Posting a comment or toggling the favorite calls the server and reports the new count or
 * state to a handler taken from the application. A banner ad is built in onCreate, reloaded on
 * each resume and destroyed with the activity.
 */
package com.calmenia.lubieducation.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.InformationJYZUAdapter;
import com.calmenia.lubieducation.adapter.InformationJYZUDetCommentAdapter;
import com.calmenia.lubieducation.adapter.InformationJYZUDetImageAdapter;
import com.calmenia.lubieducation.bean.InfomationYJZXDetailInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.KeyboardUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ShareUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.PullableScrowView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own click, text-change and touch listener, so onClick, onTextChanged and
 * onTouch below are all driven by views wired up in onCreate.
 */
public class InformationJYZXDetail extends Activity implements View.OnClickListener,TextWatcher,View.OnTouchListener
{
	private static final String TAG = InformationJYZXDetail.class.getSimpleName();
	private final String mPageName = "InformationJYZXDetail";
	private TextView mTitle2;//二级标题
	private TextView mTime;//2级界面创建时间
	private TextView mContent;//2级界面内容
	private ListView mCommentListView;//2级界面评论ListView
	private ListView mImageListView;//2级界面图片
	private EditText mEt;//2级界面评论界面
	private Button mDownloadButton;//立即下载
	/**
	 * Main-thread handler used only by scrowToDown to delay the scroll.
	 */
	private Handler mHandler = new Handler();
	private LinearLayout mCommentLayout2;//2级界面评论布局
	private PullableScrowView mSv;//滚动试图 
	private AQuery mAQuery;
	private InfomationYJZXDetailInfo mData;//JK相关信息
	/**
	 * Shared handler from the application; messages sent here carry a count or -1 in arg1, plus a
	 * collection constant in what for favorite changes.
	 */
	private InformationJYZUAdapter.RefreshColHandler mRefreshColHandler;
	private ImageView mBack;//返回
	private ImageView mImagePoster;
	private ImageView mShare;//分享
	private ImageView mSc;//收藏
	private ImageView mScPre;//收藏按下状态
	private InformationJYZUDetCommentAdapter commentApapter;//评论Apapter
	private TextView mSend;//发送
	private LinearLayout mCommentShareLa;//评论和分享布局
	private String mEducationInfoId;//文章Id
	/**
	 * Read from preferences once in onCreate; when true, every click except back only shows a
	 * login toast, and touching the comment box disables it.
	 */
	private boolean isIsSkip;
	/**
	 * Taken from the intent; when true, resolvingData opens the keyboard and scrolls to the
	 * comment box once the article has loaded.
	 */
	private boolean isShowKeyBoard;
	/**
	 * When true, a successful favorite removal also sets a refresh flag in preferences.
	 */
	private boolean isEssayFavoriteActivity;
	private Dialog mWaitDialog;
	/**
	 * Draft saved by onBackPressed and put back on the next touch of the comment box; null means
	 * there is no draft to restore.
	 */
	private String mEtGetText;
	private ViewGroup binnerContainerView;// 广告位组件 banner
	private TextView mCommentCount;//评论数
	private RelativeLayout mADInfoContainer;
	private BannerView bannerView;
	private NativeMediaAD mADManager;
	public static final int AD_COUNT = 1;
	private MediaView mMediaView;
	private NativeMediaADData mAD;

	/**
	 * Reads the img src as a drawable resource id, so a src that is not an integer throws
	 * NumberFormatException. Bounds are fixed at 40 by 40 pixels so the icon sits inline with the
	 * hint text.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() 
	{
		@Override
		public Drawable getDrawable(String source) 
		{
			/*
			 * 根据id从资源文件中获取图片对象
			 */
			int  rId = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(rId);
			d.setBounds(0, 0,40,40);
			return d;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infomation_jykx_item_detail_layout);
		getWindow().setWindowAnimations(R.style.dialog_animstyle);
		// The id extra is the article id; if it is absent, the value is null and the URL below
		// carries the text "null".
		mEducationInfoId  = getIntent().getStringExtra("id");
		isShowKeyBoard  = getIntent().getBooleanExtra("isShowKeyBoard",false);
		isEssayFavoriteActivity  = getIntent().getBooleanExtra("isEssayFavoriteActivity",false);
		isIsSkip  = SharePreferenceUtils.getIsSkip(this);
		String titleName = getIntent().getStringExtra("titlename");
		// The request needs both the article id and the current child id from preferences, so the
		// response can carry that child's favorite flag.
		String url = "http://203.0.113.1:8080/lbjy-project/getByIdEducInfo.action?educationInfoId=" + mEducationInfoId+"&childId="+SharePreferenceUtils.getNowBabyId(getApplicationContext());
		//获取评论数量
		mCommentCount = (TextView) findViewById(R.id.information_jyzx_detail_count);
		if (mData != null)
		{
			mData = null;
		}
		// Obtained before any request is sent, because the comment adapter and the favorite
		// callbacks post messages to it.
		mRefreshColHandler = ((BaseApplication)getApplication()).getRefreshColhandler();
		TextView titleName1 = (TextView) findViewById(R.id.information_jyzx_title1);
		//一级标题
		titleName1.setText(titleName);
		//返回
		mBack = (ImageView) findViewById(R.id.information_jyzx_back);
		//二级收藏布局
		mSc = (ImageView) findViewById(R.id.information_jyzx_sc);
		mScPre = (ImageView) findViewById(R.id.information_jyzx_sc_pressed);
		//二级标题
		mTitle2 = (TextView) findViewById(R.id.information_jyzx_title2);
		//二级标题的时间
		mTime = (TextView) findViewById(R.id.information_jyzx_time);
		//二级界面内容
		mContent = (TextView) findViewById(R.id.information_jyzx_detail_content);
		mImageListView = (ListView) findViewById(R.id.information_jyzx_detail_image_listView);
		//评论ListView
		mCommentListView = (ListView) findViewById(R.id.information_jyzx_detail_list_comment);
		//写评论,,,二级界面
		mEt = (EditText) findViewById(R.id.information_jyzx_detail_et);
		//评论和分享布局
		mCommentShareLa = (LinearLayout) findViewById(R.id.information_jyzx_detail_comment_share_layout);
		//评论布局2
		mCommentLayout2 = (LinearLayout) findViewById(R.id.information_jyzx_detail_comment_layout2);
		//分享
		mShare = (ImageView) findViewById(R.id.information_jyzx_detail_share);
		//发送
		mSend = (TextView) findViewById(R.id.information_jyzx_detail_send);
		//滚动试图
		mSv = (PullableScrowView) findViewById(R.id.information_jyzx_detail_scrowView);

		
		// Asynchronous; the views are filled later in resolvingData, and a failed request closes
		// the activity.
		getDataFromNet(url);
		CLLog.iz("url====="+url);
		//点击事件
		mBack.setOnClickListener(this);
		mCommentLayout2.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mEt.addTextChangedListener(this);
		mEt.setOnTouchListener(this);
		mSc.setOnClickListener(this);
		mScPre.setOnClickListener(this);

		// The hint is built from HTML so that imageGetter can place an icon in front of the prompt
		// text.
		mEt.setHint(Html.fromHtml(" <img src=\"2130837925\" /> 写评论：", imageGetter, null));
		// Keeps the keyboard closed on entry; resolvingData opens it later only when
		// isShowKeyBoard is set.
		KeyboardUtils.closeKeybord(mEt, getApplicationContext());
		mWaitDialog = DialogUtil.ShowProgressDialog(this);
		binnerContainerView = (ViewGroup) findViewById(R.id.banner_MTZX);// 广告位
		// initBanner adds the banner to binnerContainerView, so the container must be looked up
		// first.
		initBanner();
		bannerView.loadAD();
	}

	/*
	 *  初始化banner广告
	 * 1.传入Activity,广告类型
	 * 2.联盟广告账号ID
	 * 3.广告ID
	 */
	private void initBanner() {
		// Banner built with this activity, the banner size and the app and placement ids; the
		// listener below only logs whether an ad arrived.
		this.bannerView = new BannerView(this, ADSize.BANNER,  "YOUR_AD_APP_ID", "YOUR_BANNER_POS_ID");
		// Refresh interval of 30 for the banner.
		bannerView.setRefresh(30);
		bannerView.setADListener(new AbstractBannerADListener() {

			@Override
			public void onNoAD(int arg0) {
				 Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
			}
			@Override
			public void onADReceiv() {
				Log.i("AD_DEMO", "ONBannerReceive");
			}
		});
		binnerContainerView.addView(bannerView);
	}
	
	@Override
	protected void onResume()
	{
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		// bannerView is null after onDestroy has run, so it is rebuilt here before loading;
		// otherwise the existing banner is just reloaded on every resume.
		if(bannerView==null){
			initBanner();
		}
		bannerView.loadAD();
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Closes the keyboard and writes a user log entry made of a code, the article id and the
		// current time.
		KeyboardUtils.closeKeybord(mEt, getApplicationContext());
		System.gc();
		//用户行为记录
		ULogManager.writeUserLog(InformationJYZXDetail.this,"C002,1"+",ID:"+ mEducationInfoId+"," + ULogManager.getCurTime());
		// The banner is detached from its container before it is destroyed, and the field is
		// cleared so onResume would build a new one.
		binnerContainerView.removeAllViews();
		// 销毁banner广告位条
		if (bannerView != null) {
			bannerView.destroy();
			bannerView = null;
		}
		super.onDestroy();
	}

	//点击EditText时恢复之前输入的评论内容
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// When the skip flag is set the box is disabled with a toast, but a saved draft re-enables
		// it and puts the text back, so the draft branch wins. Returning false lets the EditText
		// still handle the touch itself.
		switch (v.getId())
		{
			case R.id.information_jyzx_detail_et:
				if(isIsSkip){
					mEt.setEnabled(false);
					Toast.makeText(this, R.string.InformationJYZXDetail_login_str, Toast.LENGTH_SHORT).show();
				}
				if(mEtGetText!=null){
					mEt.setEnabled(true);
					mEt.setText(mEtGetText);
					mEtGetText = null;
				}
				break;

		}
		return false;
	}

	@Override
	public void onBackPressed()
	{
		// Send is visible only while the box holds text. The first back press hides it, saves the
		// draft and clears the box; a second back press leaves the screen.
		if (mSend.getVisibility() == View.VISIBLE)
		{
			//隐藏发布评论
			mSend.setVisibility(View.INVISIBLE);
			//显示分享等按钮
			mCommentShareLa.setVisibility(View.VISIBLE);
			// The draft must be saved before clearing, because setText("") also fires
			// onTextChanged, which resets the bar and background.
			mEtGetText = mEt.getText().toString();
			mEt.setText("");
		} else
		{
			if(mData!=null){
				mData=null;
			}
			super.onBackPressed();
		}
	}

	/**
	 * 发送评论
	 * @param url
	 * @param ed
	 */
	private void sendComment(final String url, String ed)
	{
		// A null url sends nothing and shows no dialog.
		if(url!=null){
			HttpUtils http = new HttpUtils();
			
			RequestParams params = new RequestParams();
			// Form fields: current child id, article id, the Unicode-escaped comment text and the
			// device model plus a fixed suffix.
			params.addBodyParameter("childId", SharePreferenceUtils.getNowBabyId(getApplicationContext()));
			params.addBodyParameter("educationInfoId", mEducationInfoId);
			params.addBodyParameter("content",ed);
			params.addBodyParameter("mobileModel",android.os.Build.MODEL+"机型用户");
			
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
			{
					@Override
					public void onSuccess(ResponseInfo<String> response)
					{
						// The server answers with the full comment list, which reLoadCommentList
						// puts into the adapter.
						mWaitDialog.dismiss();
						reLoadCommentList(response.result);
					}
	
					@Override
					public void onStart()
					{
						super.onStart();
						mWaitDialog.show();
					}
	
					@Override
					public void onFailure(HttpException error, String msg)
					{
						CLLog.iz("error=="+error+"  msg="+msg);
						// On failure the draft stays in the box so it can be sent again.
						Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
						mWaitDialog.dismiss();
					}
				});
		}
	}

	private void getDataFromNet(final String url)
	{
		if(url!=null){
			CLLog.iz(url);
			HttpUtils http = new HttpUtils();
			// Cache expiry 0 makes every GET go to the server, so favorite state and comments are
			// always current.
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>()
			{
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					mWaitDialog.dismiss();
					resolvingData(responseInfo.result);
				}
	
				@Override
				public void onStart()
				{
					super.onStart();
					mWaitDialog.show();
				}
	
				@Override
				public void onFailure(HttpException error, String msg)
				{
					mWaitDialog.dismiss();
					// Without article data there is nothing to show, so a failed load closes the
					// screen.
					InformationJYZXDetail.this.finish();
				}
			});
		}
	}

	/**
	 * @param result 解析数据
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void resolvingData(String result)
	{
		CLLog.iz("result==============" + result);
		Gson gson = new Gson();
		// All views below read from mData.EducationDto, which Gson fills from the JSON object of
		// the same name.
		mData = gson.fromJson(result, InfomationYJZXDetailInfo.class);
		
		//设置二级标题
		mTitle2.setText(mData.EducationDto.name);
		
		//设置二级界面内容
		String content ;
		// The body arrives as Unicode escapes; it is turned back into text and then rendered as
		// HTML.
		content = UnicodeUtil.unicode2String(mData.EducationDto.contentStr);
		mContent.setText(Html.fromHtml(content));
		CLLog.in(Html.fromHtml(content).toString());
		//设置文章时间
		mTime.setText(mData.EducationDto.creTime);
		mCommentCount.setText(mData.EducationDto.comments);
		String isCollection =mData.EducationDto.favoriteFlag;
		// 0、没有点过（收藏）  1、点过（收藏） 
		if(!TextUtils.isEmpty(isCollection)&&isCollection.equals("1")) {
			mSc.setVisibility(View.GONE);//收藏的可见度
			mScPre.setVisibility(View.VISIBLE);
		}else{
			mSc.setVisibility(View.VISIBLE);
			mScPre.setVisibility(View.GONE);
			
		}
		String imageUrl = mData.EducationDto.imageUrl;
		
		// With no image URL the image list is hidden entirely.
		if(TextUtils.isEmpty(imageUrl)){
			mImageListView.setVisibility(View.GONE);
		}else{
			
			List<String> imageUrlList = new ArrayList<String>();
			mImageListView.setVisibility(View.VISIBLE);
			// The field can hold several comma-separated URLs, e.g. "a.jpg,b.jpg" gives two rows
			// and "a.jpg" gives one; split drops trailing empty parts, so "a.jpg,b.jpg," still
			// gives two.
			if(imageUrl.contains(",")){
				String[] imageUrls = imageUrl.split(",");
				imageUrlList = Arrays.asList(imageUrls);
			}else{
				imageUrlList.add(imageUrl);
			}
			InformationJYZUDetImageAdapter  imageAdapter = new InformationJYZUDetImageAdapter(this,imageUrlList);
			mImageListView.setAdapter(imageAdapter);
			// Both lists sit inside a scroll view, so their height is set from their children to
			// show every row instead of a single scrolling row.
			ViewUtil.setListViewHeightBasedOnChildren(mImageListView);
		}

		//设置ListView 评论Apapter
		commentApapter = new InformationJYZUDetCommentAdapter(this,mData.EducationDto.commentList,mCommentListView, mCommentCount,mRefreshColHandler);

		mCommentListView.setAdapter(commentApapter);
		
		ViewUtil.setListViewHeightBasedOnChildren(mCommentListView);
		
		//需要时自动获取焦点并显示键盘
		if(isShowKeyBoard){
			// Opens the keyboard, gives the box its focused background and scrolls down so the
			// comment box is in view.
			KeyboardUtils.openKeybord(mEt, getApplicationContext());
			mEt.setBackground(getResources().getDrawable(R.drawable.information_et_foused));
			mEt.setFocusable(true);
			scrowToDown();
		}
		
	}
	
	
	private void reLoadCommentList(String result) {
		CLLog.iz("发表评论 返回======"+result);
		Gson gson = new Gson();
		// The reply to a posted comment is parsed as comment info; its list replaces the adapter's
		// data, and a null result leaves the old list in place.
		InfomationYJZXDetailInfo.InfomationYJZXCommentInfo  Data = gson.fromJson(result, InfomationYJZXDetailInfo.InfomationYJZXCommentInfo.class);
		if(Data!=null&&Data.EducationCommentList!=null){
			commentApapter.setData(Data.EducationCommentList);
			commentApapter.notifyDataSetChanged();
		}
		
		ViewUtil.setListViewHeightBasedOnChildren(mCommentListView);
		//评论发送之后就设置为空
		mEt.setText("");
		if(mCommentCount!=null&&Data!=null&&Data.EducationCommentList!=null){
			// The label shows the size of the returned list, e.g. 5 comments gives "5"; the same
			// count goes in arg1 to the shared handler, with what left at 0.
			int count = Data.EducationCommentList.size();
			mCommentCount.setText(""+count);
			Message msg = new Message();
			msg.arg1= count ;
			mRefreshColHandler.sendMessage(msg);
		}
	}
	
	
	private void scrowToDown()
	{
		// Delayed by 500 ms so the scroll runs after layout changes, such as list heights or the
		// keyboard, have settled.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mSv.fullScroll(View.FOCUS_DOWN);
			}
		}, 500);
	}

	@Override
	public void onClick(View v)
	{
		// Back works even when the skip flag is set; the keyboard is closed before finishing.
		if(v.getId()==R.id.information_jyzx_back){
			if(mData!=null){
				mData=null;
			}
			KeyboardUtils.closeKeybord(mEt, getApplicationContext());
			finish();
		}else{
			// Every other click is gated by the skip flag.
			if(isIsSkip){
				Toast.makeText(this,R.string.login_str, Toast.LENGTH_SHORT).show();
			}else{
				switch (v.getId())
				{
					case  R.id.information_jyzx_sc:
						// Tapping the plain icon adds the favorite; tapping the pressed icon
						// removes it.
						String url = "http://203.0.113.1:8080/lbjy-project/addInfoFavorite.action?infoId="+mEducationInfoId+"&childId="+SharePreferenceUtils.getNowBabyId(InformationJYZXDetail.this);
						CLLog.iz("二级界面添加收藏======url=========="+url);
						addCollection(url);
						break;
					case R.id.information_jyzx_sc_pressed:
						String url2 = "http://203.0.113.1:8080/lbjy-project/delInfoFavorite.action?childId="+SharePreferenceUtils.getNowBabyId(InformationJYZXDetail.this)+"&infoId="+mEducationInfoId;
						CLLog.iz("二级界面取消收藏===url=========="+url2);
						deleteCollection(url2);
						break;
					case R.id.information_jyzx_detail_comment_layout2:
						scrowToDown();
						break;
					case R.id.information_jyzx_detail_share:
						ShareUtils.share();
						break;
					case R.id.information_jyzx_detail_send:
						//确认发布评论
						String ed = UnicodeUtil.string2Unicode(mEt.getText().toString());

						sendComment("http://203.0.113.1:8080/lbjy-project/addEducComment.action",ed);
						CLLog.iz("http://203.0.113.1:8080/lbjy-project/addEducComment.action" +SharePreferenceUtils.getNowBabyId(getApplicationContext())+"&educationInfoId="+mEducationInfoId+"&content="+ed+" 型号："+Build.BRAND);
						break;
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Non-empty text swaps the share bar for send. INVISIBLE keeps the bar's space, so the
		// layout does not jump as the buttons swap.
		if (s.length() > 0)
		{
			mCommentShareLa.setVisibility(View.INVISIBLE);
			mSend.setVisibility(View.VISIBLE);
			mEt.setCursorVisible(true);
			mEt.setBackground(getResources().getDrawable(R.drawable.information_et_foused));
		} else
		{
			// Empty text hides the cursor and restores the unfocused background.
			mEt.setCursorVisible(false);
			mEt.setBackground(getResources().getDrawable(R.drawable.information_et_un));
			mCommentShareLa.setVisibility(View.VISIBLE);
			mSend.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	//添加收藏
	private void addCollection(String url)
	{
		if(url!=null){
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>()
	        {
	            @Override
	            public void onSuccess(ResponseInfo<String> responseInfo)
	            {
	            	 // Icons change only after the server confirms; on failure only a toast is
	            	 // shown and the icons stay as they were.
	            	 mSc.setVisibility(View.GONE);//收藏的可见度
	            	 mScPre.setVisibility(View.VISIBLE);
	            	 Message msg = new Message();
	 	            // arg1 -1 with REFRESH_COLLECTION_PRE tells the shared handler that the
	 	            // article was favorited.
	 	            msg.arg1 = -1;
	 	            msg.what = InformationJYZUAdapter.REFRESH_COLLECTION_PRE;
	 	            mRefreshColHandler.sendMessage(msg);
	            }
	            @Override
	            public void onFailure(HttpException error, String msg)
	            {
	            	Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
	            }
	        });
		}
	}
	
	//取消收藏
	private void deleteCollection(String url)
	{
		if(url!=null){
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>()
	        {
	            @Override
	            public void onSuccess(ResponseInfo<String> responseInfo)
	            {
	            	mSc.setVisibility(View.VISIBLE);//收藏的可见度
	     		    mScPre.setVisibility(View.GONE);
	     		   Message msg = new Message();
	 	            msg.arg1 = -1;
	 	            // Same message shape as in addCollection, but with REFRESH_COLLECTION for a
	 	            // removal.
	 	            msg.what = InformationJYZUAdapter.REFRESH_COLLECTION;
	 	            mRefreshColHandler.sendMessage(msg);
	 	           // Set only when this screen was opened with the isEssayFavoriteActivity extra.
	 	           if(isEssayFavoriteActivity){
	 	        	  SharePreferenceUtils.putRefreshJYZX(getApplicationContext(),true);
	 	           }
	            }
	            
	            
	            @Override
	            public void onFailure(HttpException error, String msg)
	            {
	            	Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
	            }
	        });
		}
	}
}
