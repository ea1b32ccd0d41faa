/*
 * Shows the current child's diary as an expandable list grouped by year, then month, under a
 * header with the child's name, age, photo and gender icon. getDataFromNet fetches the diary with
 * a GET request for the child id stored in preferences. Gson parses the reply into DiaryInfo, and
 * loadData turns it into DiaryNianInfo/DiaryYueInfo objects that back DiaryNianAdapter. The shared
 * flag isShowFirstItem is set on creation, on refresh and after a publish, and is cleared once the
 * first year group is expanded automatically 50 ms after loading. A menu opens the photo or text
 * publishing screens, and onResume reloads when a preference flag reports a new post.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.DiaryNianAdapter;
import com.calmenia.lubieducation.bean.DiaryInfo;
import com.calmenia.lubieducation.bean.DiaryNianInfo;
import com.calmenia.lubieducation.bean.DiaryYueInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.view.CircularImage;
import com.calmenia.lubieducation.view.DiaryMenu;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @ClassName DiaryFragment
 * @Description 日记界面嵌套的fragment类
 */
public class DiaryFragment extends Fragment implements ExpandableListView.OnGroupExpandListener, View.OnClickListener {

	/** 页面标识 */
	private final String mPageName = "DiaryFragment";

	/**
	 * Year groups; only one stays expanded because of onGroupExpand.
	 */
	private ExpandableListView mList;
	private DiaryNianAdapter mNianAdapter;
	private ImageView mGender;
	private TextView mName;
	private TextView mAge;
	/**
	 * Replaced on every load; onGroupExpand iterates over its size.
	 */
	private ArrayList<DiaryNianInfo> mParents;
	private Context mContext;
	private ImageView mRefresh;
	private CircularImage mIvPhoto;
	/** 记录是否是首次进入日记界面 */
	private boolean isShowFirstItem;
	private Dialog mWaitDialog;
	/**
	 * Used to delay the first-group expansion and the menu actions.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Index order decides the menu action: 0 opens photo publishing, 1 opens text publishing, 2 is
	 * added but hidden.
	 */
	private static final int[] ITEM_DRAWABLES = { R.drawable.riji_camera,
			R.drawable.riji_text, R.drawable.riji_viedo_1 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mContext = getActivity();
		isShowFirstItem = true;// 每次进入都为true
		View mDairyView = inflater.inflate(R.layout.fragment_diary, container,
				false);
		initView(mDairyView);
		//获得网络数据
		getDataFromNet(false);
		// Shown only for requests made with isShowDialog true, which is the manual refresh; the
		// first load and the resume reload run without it.
		mWaitDialog = DialogUtil.ShowProgressDialog(getActivity());
		return mDairyView;
	}

	/**
	 * @Description 友盟统计页面时长
	 */
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(mPageName);
		// DiaryTextActivity sets this flag after a successful post. It is reset here so each
		// publish causes only one reload.
		if (SharePreferenceUtils.getIsDiaryPublished(getActivity())) {
			isShowFirstItem = true;
			getDataFromNet(false);
			SharePreferenceUtils.putIsDiaryPublished(getActivity(), false);
		}
	}

	/**
	 * @Description 在友盟统计页面时长中用到
	 */
	public void onPause() {
		//友盟统计
		MobclickAgent.onPageEnd(mPageName);
		super.onPause();
	}

	/**
	 * @param isShowDialog
	 * @Description 获得网络数据
	 */
	private void getDataFromNet(final boolean isShowDialog) {
		String url = "http://203.0.113.10:8080/lbjy-project/contentAcrticle.action?childId="
				+ SharePreferenceUtils.getNowBabyId(mContext);
		CLLog.iz("日记一级界面的 url===" + url);
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 makes every call reach the server, so a reload after publishing or
		// refreshing gets fresh entries rather than a cached reply.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				//如果需要显示弹框，就显示
				if (isShowDialog)
					mWaitDialog.show();
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				resolvingData(responseInfo.result);
				//关闭对话框
				if (isShowDialog)
					mWaitDialog.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(),
						R.string.system_network_error, Toast.LENGTH_SHORT)
						.show();
				if (isShowDialog)
					mWaitDialog.dismiss();
			}
		});
	}

	/**
	 * @param result
	 * @Description 解析数据
	 */
	private void resolvingData(final String result) {
		CLLog.iz("日记一级界面的 --------DiaryData--------" + result);
		Gson gson = new Gson();
		// Parsed fields are read only through AcrticleDto in loadData.
		final DiaryInfo DiaryData = gson.fromJson(result, DiaryInfo.class);
		loadData(DiaryData);
		// Expansion waits 50 ms so the list can lay out its rows; right after setAdapter
		// getChildCount() can still be 0, and openNianItemListView would then do nothing.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				openNianItemListView();
			}
		}, 50);
	}

	/**
	 * @Description 打开首个item，并将isShowFirstItem置为false
	 */
	private void openNianItemListView() {
		// With no years in the reply no group is expanded, and the flag stays true until a later
		// load.
		if (mList != null && isShowFirstItem && mList.getChildCount() > 0) {
			// Expands without animation; this also calls onGroupExpand, which collapses every
			// other group.
			mList.expandGroup(0, false);
			isShowFirstItem = false;
		}
	}

	/**
	 * @param menu
	 * @param itemDrawables
	 * @Description 降添加到小菜单的图标和点击事件
	 */
	private void initMenu(DiaryMenu menu, int[] itemDrawables) {
		int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(mContext);
			item.setImageResource(itemDrawables[i]);
			// A final copy of i, so each listener keeps its own index.
			final int position = i;
			if (position == 2) {// 隐藏"待开发"
				item.setVisibility(View.GONE);
			}

			menu.addItem(item, new View.OnClickListener() {
				public void onClick(View v) {
					// The chosen action runs 200 ms after the click.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Position 0 logs B038 and opens DiaryPublishedActivity, position 1
							// logs B025 and opens DiaryTextActivity, and position 2 does nothing.
							if (position == 0) {
								//日记照片封面
								ULogManager.writeUserLog(getActivity(),"B038,"+ULogManager.getCurTime());
								Intent intent = new Intent();
								intent.setClass(mContext,
										DiaryPublishedActivity.class);
								mContext.startActivity(intent);
							} else if (position == 1) {//文字
								ULogManager.writeUserLog(getActivity(),"B025,"+ULogManager.getCurTime());
								Intent intent = new Intent();
								intent.setClass(mContext,
										DiaryTextActivity.class);
								mContext.startActivity(intent);
							} else if (position == 2) {
								
							}
						}
					}, 200);
					
				}
			});
		}
	}

	/**
	 * @param diaryData
	 * @Description 加载数据
	 */
	private void loadData(DiaryInfo diaryData) {
		// A new list on every load, so a refresh rebuilds the whole tree instead of appending to
		// it.
		mParents = new ArrayList<DiaryNianInfo>();
		String name = diaryData.AcrticleDto.name;
		if(!TextUtils.isEmpty(name)){
			// Names longer than six characters go through UnicodeUtil.unicode2String; shorter ones
			// are shown as received.
			if(name.length() > 6){
				mName.setText(UnicodeUtil.unicode2String(name));
			}else{
				mName.setText(name);
			}
		}
		mAge.setText(diaryData.AcrticleDto.age);
		String photourl = diaryData.AcrticleDto.headIcon;
		if(!TextUtils.isEmpty(photourl)){
			ImageLoader.getInstance().displayImage(photourl, mIvPhoto);
		}
		//判断宝宝的性别
		if(diaryData.AcrticleDto.gender.equals("0"))
		{
			// Gender "0" gets the female icon; any other value gets the male icon.
			mGender.setImageDrawable(mContext.getResources().getDrawable(R.drawable.riji_female));
		}
		else
		{
			mGender.setImageDrawable(mContext.getResources().getDrawable(R.drawable.riji_male));
		}
		// Each year in the reply becomes one group, kept in server order.
		for (int i = 0; i < diaryData.AcrticleDto.years.size(); i++) {
			DiaryNianInfo parent = new DiaryNianInfo();
			DiaryInfo.Years years = diaryData.AcrticleDto.years
					.get(i);
			String nianStr = years.year;
			parent.setNian(nianStr);
			ArrayList<DiaryYueInfo> childs = new ArrayList<DiaryYueInfo>();
			for (int j = 0; j < years.monthAcrticle.size(); j++) {
				DiaryInfo.MonthAcrticle months = years.monthAcrticle
						.get(j);
				String yueStr = months.month;
				DiaryYueInfo child = new DiaryYueInfo();
				// One-digit months are padded, so "3" becomes "03" and "12" is left as it is.
				if(yueStr.length() == 1){
					yueStr = "0"+yueStr;
				}
				child.setYue(yueStr);
				//设置月界面的日记详情的数据
				ArrayList<String> detailTitle = new ArrayList<String>();
				// These six lists run in parallel, so index k in each of them describes the same
				// article.
				ArrayList<String> detailTime = new ArrayList<String>();
				ArrayList<String> detailType = new ArrayList<String>();
				ArrayList<String> videoUrlList = new ArrayList<String>();
				ArrayList<String> imageUrlList = new ArrayList<String>();
				ArrayList<String> diaryIdList = new ArrayList<String>();
				for (int k = 0; k < months.acrticles.size(); k++) {
					String str = months.acrticles.get(k).content;
					String typeCode = months.acrticles.get(k).typeCode;
					String videoUrl = months.acrticles.get(k).videoUrl;
					String imageUrl = months.acrticles.get(k).imageUrl;
					String id = months.acrticles.get(k).id;
					// Content is decoded with unicode2String; DiaryTextActivity encodes it with
					// string2Unicode before posting.
					detailTitle.add(UnicodeUtil.unicode2String(str));
					detailTime.add(months.acrticles.get(k).day);
					detailType.add(typeCode);
					videoUrlList.add(videoUrl);
					imageUrlList.add(imageUrl);
					diaryIdList.add(id);
				}
				child.setDetailTitle(detailTitle);
				child.setDetailTime(detailTime);
				child.setDetailType(detailType);
				child.setImageList(imageUrlList);
				child.setVideoList(videoUrlList);
				child.setDiaryIdList(diaryIdList);
				childs.add(child);
			}
			parent.setChilds(childs);
			mParents.add(parent);
			// The adapter is rebuilt and set on each pass of the year loop, so the one left after
			// the last year holds every group. It captures isShowFirstItem at construction time.
			mNianAdapter = new DiaryNianAdapter(getActivity() ,mContext, mParents,
					isShowFirstItem);
			mList.setAdapter(mNianAdapter);
		}
	}

	/**
	 * @param mDairyView
	 * @Description 初始化控件
	 */
	private void initView(View mDairyView) {
		mList = (ExpandableListView) mDairyView.findViewById(R.id.eList);
		mIvPhoto = (CircularImage) mDairyView
				.findViewById(R.id.riji_photo);
		mList.setOnGroupExpandListener(this);
		mName = (TextView) mDairyView.findViewById(R.id.riji_name);
		mGender = (ImageView) mDairyView.findViewById(R.id.riji_gender);
		mAge = (TextView) mDairyView.findViewById(R.id.riji_age);
		mRefresh = (ImageView) mDairyView.findViewById(R.id.iv_refresh);
		DiaryMenu menu = (DiaryMenu) mDairyView.findViewById(R.id.arc_menu_2);
		initMenu(menu, ITEM_DRAWABLES);
		mRefresh.setOnClickListener(this);
	}

	/**
	 * @Description 打开item点击事件
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		// Collapses every group except the one just opened. For example, expanding group 2 of 4
		// collapses groups 0, 1 and 3.
		for (int i = 0; i < mParents.size(); i++) {
			if (i != groupPosition) {
				mList.collapseGroup(i);
			}
		}
	}

	/**
	 * @Description 刷新图标的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_refresh:
				// Re-arms the automatic expansion of the first group and shows the wait dialog
				// while the reload runs.
				isShowFirstItem = true;
				getDataFromNet(true);
				break;

			default:
				break;
		}
	}
}
