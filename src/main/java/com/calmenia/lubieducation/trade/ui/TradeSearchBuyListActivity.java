/*
 * Shows a paged list of buy requests from the trade service and lets the user narrow it by goods
 * category and by school or, in one mode, by distance. onCreate reads the origin and area code
 * from the intent, initview builds both filter menus and wires the pull-to-refresh layout, and the
 * first window focus triggers an automatic refresh through handler. Refresh, menu picks and
 * load-more (while pages remain) send their query through one of three request builders that all
 * use key 303, and callBackSwitch merges the reply into mlist, which backs the list adapter.
 * Filter and paging state lives in fields shared by these paths, and each pull arms a ten-second
 * timer that closes the pull header if no reply has arrived.
 */
package com.calmenia.lubieducation.trade.ui;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.softschedule.bean.SchoolInfo;
import com.calmenia.lubieducation.trade.adapter.TradeBuyAdapter;
import com.calmenia.lubieducation.trade.adapter.TradeSearchListMenuAdapter;
import com.calmenia.lubieducation.trade.bean.TradeSellListBean;
import com.calmenia.lubieducation.train.bean.AreaInfo;
import com.calmenia.lubieducation.utils.IoUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as its own click listener, so the search box, back button, trade-center icon and the two
 * visible filter tabs share one onClick dispatcher; the third tab is hidden in initview and has no
 * case there.
 */
public class TradeSearchBuyListActivity extends BaseActivity implements View.OnClickListener{
	/** 返回按钮 **/
	private ImageView img_back_trade_search; 
	/** 搜索输入框 **/
	private EditText ac_edittext_search_title;
	/*** 买家列表 **/
	private ListView ac_list_trade_buy_search;
	/** 选择分类 **/
	private LinearLayout ac_index_selectType_sorting;
	/** 选择专享 **/
	private LinearLayout ac_index_selectType_top;
	/** 选择推广 **/
	private LinearLayout ac_index_selectType_promotions;
	/**
	 * The three tab labels; the category and school tabs turn orange or grey as they are opened,
	 * and ac_textview_trade_comper is hidden in initview in favour of the matching image.
	 */
	private TextView ac_index_selectButton1,ac_index_selectButton2,ac_index_selectButton3,
		ac_textview_trade_comper;
	/**
	 * Arrow icons beside each tab; they are swapped between orange and grey drawables and rotated
	 * by the animations from setAnimationSet.
	 */
	private ImageView ac_index_isMenu1,ac_index_isMenu2,ac_index_isMenu3,ac_imageview_trade_comper;
	/**
	 * Schools whose areaCode starts with the area code from the intent, read from the local
	 * database in initview; each name becomes one entry of the school menu.
	 */
	private List<SchoolInfo> dataList;
	//弹出选择菜单
	private PopupWindow popupWindow;
	//菜单的ListView
	private ListView ac_listview_search_menu_list;
	//菜单List
	private List<String> arraylist,sortlist,schoollist;
	/**
	 * Recreated on every popWindow call, so it always wraps the list that is currently shown;
	 * menulistclick notifies it after rewriting the flags.
	 */
	private TradeSearchListMenuAdapter menuAdapter;
	/**
	 * "1" after the category tab was last tapped, "2" after the school or range tab;
	 * menulistclick, onTouchEvent and onBackPressed use it to pick which list and which tab tag to
	 * update.
	 */
	private String wherebutton = "1";
	/** 买家列表 **/
	private List<TradeSellListBean.TradeSellBean> mlist;
	/**
	 * Holds the last page taken from a reply; menu picks reset it to null before a new query.
	 */
	private List<TradeSellListBean.TradeSellBean> listItem;
	/**
	 * Wraps the same mlist instance, so mlist must only be cleared or appended to, never replaced,
	 * for changes to show after notifyDataSetChanged.
	 */
	private TradeBuyAdapter madapter;
	/**来自哪**/
	private String froming;
	/**经度**/
	private String longitude;
	/**纬度**/
	private String latitude;
	/**地区**/
	private String cityName,areacode;
	/**
	 * Only assigned in skipbuy when the origin is "TradeSelectIndexActivity"; until then it stays
	 * null and is sent as the keyWord value as is.
	 */
	private String searchname;
	/**类别**/
	private String category,categorynum;
	/**打开父控件的下拉刷新**/
	private PullToRefreshLayout pullToRefreshLayout,ptrl; 
	/**
	 * flagHttp is "NoRefresh" or "NoLoad" while a pull waits and "YES" once a reply arrives or no
	 * request is needed; refreshTimeoutHandler reads it. flagPull is "1" for a refresh and "2" for
	 * a load-more, telling callBackSwitch which finish call to make.
	 */
	private String flagHttp,flagPull;
	/**菜单点击的是哪个**/
	private String menuclisktype;
	/**
	 * Taken from the same "categorynum" extra as categorynum and only set for the TradeBuyFragment
	 * origin; when it equals "8" the second tab offers 1, 3 and 5 km and queries go to the range
	 * endpoint.
	 */
	private String distance_tag;
	/**
	 * Code sent as the distance value: "1", "2" or "3" for the 1, 3 or 5 km entry; the default "1"
	 * matches the preselected 1 km entry.
	 */
	private String distancecode = "1";
	/**
	 * Both are overwritten from the page info of each successful reply; onLoadMore asks for
	 * pageNow + 1 only while pageCount reaches it, e.g. pageCount 3 and pageNow 3 send nothing.
	 */
	private int pageCount = 1;
	private int pageNow = 1;
	/**
	 * Database handle from DB.getDbUtils(1), used for the school lookup in initview and for
	 * queryCityCode.
	 */
	private DbUtils mOutDbUtils;
	
	/**
	 * Lets the automatic first refresh fire once, on the first focus gain only.
	 */
	private Boolean isFirstIn = true;
	/**
	 * Empty means no school filter; picking the "全部" school entry maps back to empty.
	 */
	private String schoolName = "";

	/**
	 * The intent must carry extras, since getExtras() is dereferenced without a null check here
	 * and again in initview and skipbuy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_trade_search_buy_list);
		froming = getIntent().getExtras().getString("froming");
		areacode = getIntent().getExtras().getString("areacode");
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes any menu still open when the activity comes back to the front, for example after
		// TradeCenterAct was opened from the trade-center icon.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Paired with pauseAnalyze in onPause so the analytics session spans the visible time.
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first load waits for focus instead of running in onCreate; sending a message makes
		// ptrl.autoRefresh run on a later main-loop turn, and clearing the flag keeps later focus
		// changes from reloading.
		if (isFirstIn) {
			handler.sendEmptyMessage(1);
			isFirstIn = false;
		}
	}

	/**
	 * 初始化界面控件并设置事件
	 */
	@SuppressWarnings("deprecation")
	private void initview() {
		// Created first because the adapter built at the end of initview keeps this same instance.
		mlist = new ArrayList<TradeSellListBean.TradeSellBean>();
		ptrl = (PullToRefreshLayout)findViewById(R.id.refresh_view_search_buy);
		/**买家信息列表**/
		ac_list_trade_buy_search = (ListView) findViewById(R.id.ac_list_trade_buy_search);
		/**搜索输入框**/
		ac_edittext_search_title = (EditText)findViewById(R.id.ac_edittext_search_title);
		/**返回按钮**/
		img_back_trade_search= (ImageView) findViewById(R.id.img_back_trade_search);
		ac_imageview_trade_comper = (ImageView) findViewById(R.id.ac_imageview_trade_comper);
		ac_textview_trade_comper = (TextView) findViewById(R.id.ac_textview_trade_comper);
		//顶部选择状态
		/**导航选择-分类**/
		ac_index_selectType_sorting = (LinearLayout) findViewById(R.id.ac_index_selectType_sorting);
		/**导航选择-专享**/
		ac_index_selectType_top = (LinearLayout) findViewById(R.id.ac_index_selectType_top);
		/**导航选择-推广**/
		ac_index_selectType_promotions = (LinearLayout) findViewById(R.id.ac_index_selectType_promotions);
		ac_index_selectButton1 = (TextView) findViewById(R.id.ac_index_selectButton1);
		ac_index_selectButton2 = (TextView) findViewById(R.id.ac_index_selectButton2);
		ac_index_selectButton3 = (TextView) findViewById(R.id.ac_index_selectButton3);
		ac_index_isMenu1 = (ImageView) findViewById(R.id.ac_index_isMenu1);
		ac_index_isMenu2 = (ImageView) findViewById(R.id.ac_index_isMenu2);
		ac_index_isMenu3 = (ImageView) findViewById(R.id.ac_index_isMenu3);
		ac_index_selectType_sorting.setOnClickListener(this);
		ac_index_selectType_top.setOnClickListener(this);
		ac_index_selectType_promotions.setOnClickListener(this);
		// Each tab's tag, "true" or "false", records whether its arrow is turned and its menu
		// counts as open; every tap toggles it and then syncs it with the popup state.
		ac_index_selectType_sorting.setTag("false");
		ac_index_selectType_top.setTag("false");
		ac_index_selectType_promotions.setTag("false");
		
		// The trade-center entry appears as an icon, not as text, and the third tab is not offered
		// on this screen.
		ac_textview_trade_comper.setVisibility(View.GONE);
		ac_imageview_trade_comper.setVisibility(View.VISIBLE);
		ac_index_selectType_promotions.setVisibility(View.GONE);
		
		ac_imageview_trade_comper.setOnClickListener(this);
		img_back_trade_search.setOnClickListener(this);
		ac_edittext_search_title.setOnClickListener(this);
		dataList = new ArrayList<SchoolInfo>();
		mOutDbUtils = DB.getDbUtils(1);
		// Schools are only loaded when the location has a city and an area code was passed; the
		// "like" prefix match means an area code of "31" would also return schools coded "3101".
		if (TradeIndexActivity.mLocationBean.getCity() != null && !TextUtils.isEmpty(areacode)) {
			dataList = mOutDbUtils.findAll(Selector.from(SchoolInfo.class).where("areaCode", "like", areacode + "%"));
		}
		froming = getIntent().getExtras().getString("froming");
		// When opened from TradeBuyFragment the category tab starts highlighted with the passed
		// category marked; any other origin starts at "全部" with the default colours.
		if ("TradeBuyFragment".equals(froming)) {
			categorynum = getIntent().getExtras().getString("categorynum");
			// distance_tag reads the same "categorynum" extra, so one value both picks the
			// category entry and decides whether range mode is on.
			distance_tag = getIntent().getExtras().getString("categorynum");
			ac_index_selectButton1.setTextColor(getResources().getColor(
					R.color.color_orange));
			ac_index_isMenu1.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.trade_filter_orange_down));
			// A switch on a String throws NullPointerException for null, so this origin must pass
			// a "categorynum" extra.
			switch (categorynum) {
			// Each menu entry is "label,flag" where the flag marks the selected row; the true
			// row's index equals the code, and the tab shows goodsTypes[code - 1], e.g. "3" marks
			// index 3 and shows goodsTypes[2].
			case "1": //图书/音像
				arraylist = new ArrayList<String>();
				arraylist.add("全部,false");
				arraylist.add("图书/音像,true");
				arraylist.add("文体户外,false");
				arraylist.add("生活用品,false");
				arraylist.add("小家电,false");
				arraylist.add("电脑/配件,false");
				arraylist.add("数码产品,false");
				arraylist.add("其他,false");
				ac_index_selectButton1.setText(Constant.goodsTypes[0]);
				break;
			case "2": //文体户外
				arraylist = new ArrayList<String>();
				arraylist.add("全部,false");
				arraylist.add("图书/音像,false");
				arraylist.add("文体户外,true");
				arraylist.add("生活用品,false");
				arraylist.add("小家电,false");
				arraylist.add("电脑/配件,false");
				arraylist.add("数码产品,false");
				arraylist.add("其他,false");
				ac_index_selectButton1.setText(Constant.goodsTypes[1]);
				break;
			case "3": //生活用品
				arraylist = new ArrayList<String>();
				arraylist.add("全部,false");
				arraylist.add("图书/音像,false");
				arraylist.add("文体户外,false");
				arraylist.add("生活用品,true");
				arraylist.add("小家电,false");
				arraylist.add("电脑/配件,false");
				arraylist.add("数码产品,false");
				arraylist.add("其他,false");
				ac_index_selectButton1.setText(Constant.goodsTypes[2]);
				break;
			case "4": //小家电
				arraylist = new ArrayList<String>();
				arraylist.add("全部,false");
				arraylist.add("图书/音像,false");
				arraylist.add("文体户外,false");
				arraylist.add("生活用品,false");
				arraylist.add("小家电,true");
				arraylist.add("电脑/配件,false");
				arraylist.add("数码产品,false");
				arraylist.add("其他,false");
				ac_index_selectButton1.setText(Constant.goodsTypes[3]);
				break;
			case "5": //电脑/配件
				arraylist = new ArrayList<String>();
				arraylist.add("全部,false");
				arraylist.add("图书/音像,false");
				arraylist.add("文体户外,false");
				arraylist.add("生活用品,false");
				arraylist.add("小家电,false");
				arraylist.add("电脑/配件,true");
				arraylist.add("数码产品,false");
				arraylist.add("其他,false");
				ac_index_selectButton1.setText(Constant.goodsTypes[4]);
				break;
			case "6": //数码产品
				arraylist = new ArrayList<String>();
				arraylist.add("全部,false");
				arraylist.add("图书/音像,false");
				arraylist.add("文体户外,false");
				arraylist.add("生活用品,false");
				arraylist.add("小家电,false");
				arraylist.add("电脑/配件,false");
				arraylist.add("数码产品,true");
				arraylist.add("其他,false");
				ac_index_selectButton1.setText(Constant.goodsTypes[5]);
				break;
			case "7": //其他
				arraylist = new ArrayList<String>();
				arraylist.add("全部,false");
				arraylist.add("图书/音像,false");
				arraylist.add("文体户外,false");
				arraylist.add("生活用品,false");
				arraylist.add("小家电,false");
				arraylist.add("电脑/配件,false");
				arraylist.add("数码产品,false");
				arraylist.add("其他,true");
				ac_index_selectButton1.setText(Constant.goodsTypes[6]);
				break;
			// Any other code, including "8", starts with "全部" selected and the tab showing the
			// "all" string.
			default:
				arraylist = new ArrayList<String>();
				arraylist.add("全部,true");
				arraylist.add("图书/音像,false");
				arraylist.add("文体户外,false");
				arraylist.add("生活用品,false");
				arraylist.add("小家电,false");
				arraylist.add("电脑/配件,false");
				arraylist.add("数码产品,false");
				arraylist.add("其他,false");
				ac_index_selectButton1.setText(R.string.all);
				break;
			}
		} else {
			// Same list as the default case, with "全部" selected.
			arraylist = new ArrayList<String>();
			arraylist.add("全部,true");
			arraylist.add("图书/音像,false");
			arraylist.add("文体户外,false");
			arraylist.add("生活用品,false");
			arraylist.add("小家电,false");
			arraylist.add("电脑/配件,false");
			arraylist.add("数码产品,false");
			arraylist.add("其他,false");
			ac_index_selectButton1.setText(R.string.all);
		}
		
		//这团是专享的， 专享的数据
		schoollist = new ArrayList<String>();
		// distance_tag is null for every origin but TradeBuyFragment, so those always get the
		// school list: "全部" first and selected, then one unselected row per school from dataList.
		if("8".equals(distance_tag)){
			ac_index_selectButton2.setText("范围");
			schoollist .add("1千米,true");
			schoollist .add("3千米,false");
			schoollist .add("5千米,false");
		}else{
			ac_index_selectButton2.setText("全部院校");
			schoollist .add(0, "全部,true");
			for (int i = 0; i < dataList.size(); i++) {
				schoollist.add(dataList.get(i).getSchoolName() + ",false");
			}
		}
		
		// 下拉刷新、上拉加载，刷新数据
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// getRefresh stores the layout so callBackSwitch and refreshTimeoutHandler can close the header
				// later. The flags tell them a refresh is pending.
				flagHttp = "NoRefresh";
				// The flags must be set before skipbuy so both the reply and the timer know a
				// refresh is pending.
				flagPull = "1";
				getRefresh(pullToRefreshLayout);
				// Page 1 makes callBackSwitch clear mlist before adding the reply, so a refresh
				// replaces the list instead of appending.
				pageNow = 1 ;
				// Drops the timer of any earlier pull so only the latest pull can be failed by a
				// timeout.
				refreshTimeoutHandler.removeCallbacksAndMessages(null);
				// The thread only schedules a runnable on refreshTimeoutHandler; after 10000 ms it
				// sends message 1, which fails the pull unless a reply set flagHttp to "YES"
				// first.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						refreshTimeoutHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								refreshTimeoutHandler.sendEmptyMessage(1);
							}
						}, 10000);
					}
				}).start();
				// Always asks for page 1 with the origin read in initview.
				skipbuy(froming, pageNow);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Same timer set-up as onRefresh, but flagged as a load-more.
				flagHttp = "NoLoad";
				flagPull = "2";
				getLoad(pullToRefreshLayout);
				refreshTimeoutHandler.removeCallbacksAndMessages(null);
				new Thread(new Runnable() {

					@Override
					public void run() {
						refreshTimeoutHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								refreshTimeoutHandler.sendEmptyMessage(1);
							}
						}, 10000);
					}
				}).start();
				// Requests the next page only while it exists; e.g. pageCount 4 and pageNow 2 ask
				// for page 3, and pageNow stays 2 until the reply updates it.
				if (pageCount >= (pageNow + 1)) {
					skipbuy(froming, (pageNow + 1));
				} else {
					// No request is sent, so flagHttp is set to "YES" to make the pending timer a
					// no-op and the footer is closed at once.
					flagHttp = "YES";
					pullToRefreshLayout.loadmoreFinish(10);
				}
			}
		});
		//Listview点击事件 
		ac_list_trade_buy_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position is used directly as an index into mlist, the list backing the adapter.
				Bundle bundles = new Bundle();
				bundles.putString("buyId", mlist.get(position).getCommodityId());
				bundles.putString("userId",mlist.get(position).getUserId());
				Tools.T_Intent.startActivity(TradeSearchBuyListActivity.this,AskToBuyDetails.class,bundles);
			}
		});
		//买家列表适配
		madapter = new TradeBuyAdapter(TradeSearchBuyListActivity.this,mlist);
		ac_list_trade_buy_search.setAdapter(madapter);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the search box hands the current text, area code and operationType 2 to
		// TradeSelectIndexActivity and finishes this screen instead of editing in place.
		case R.id.ac_edittext_search_title:
			Bundle b1 = new Bundle();
			b1.putString("froming", "TradeSearchBuyListActivity");
			b1.putInt("operationType", 2);
			b1.putString("searchbuyName", ac_edittext_search_title.getText().toString().trim());
			b1.putString("fromcitycode", areacode);
			Tools.T_Intent.startActivity(mContext, TradeSelectIndexActivity.class, b1);
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.img_back_trade_search:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.ac_imageview_trade_comper:
			Tools.T_Intent.startActivity(mContext, TradeCenterAct.class, null);
			break;
		// Only one popupWindow field exists, so opening one tab first closes the other tab's menu
		// and turns its arrow back before this tab's own toggle.
		case R.id.ac_index_selectType_sorting: // 导航按钮-分类
			ac_index_isMenu1.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.trade_filter_orange_down));
			ac_index_isMenu2.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.trade_filter_gray_down));
			ac_index_selectButton1.setTextColor(getResources().getColor(
					R.color.color_orange));
			ac_index_selectButton2.setTextColor(getResources().getColor(
					R.color.color_smoke));
			// Example: with the school menu open, tapping the category tab dismisses it and flips
			// the school tag, then flips the category tag and, since nothing is showing any more,
			// opens the category menu and sets its tag to "true".
			if ("2".equals(wherebutton)) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					if (ac_index_selectType_top.getTag().equals("false")) {
						ac_index_selectType_top.setTag("true");
						ac_index_isMenu2.startAnimation(setAnimationSet()
								.getAnimations().get(0));
					} else if (ac_index_selectType_top.getTag().equals("true")) {
						ac_index_selectType_top.setTag("false");
						ac_index_isMenu2.startAnimation(setAnimationSet()
								.getAnimations().get(1));
					}
				}
			}
			wherebutton = "1";
			if (ac_index_selectType_sorting.getTag().equals("false")) {
				ac_index_selectType_sorting.setTag("true");
				ac_index_isMenu1.startAnimation(setAnimationSet()
						.getAnimations().get(0));
			} else if (ac_index_selectType_sorting.getTag().equals("true")) {
				ac_index_selectType_sorting.setTag("false");
				ac_index_isMenu1.startAnimation(setAnimationSet()
						.getAnimations().get(1));
			}
			// The tag written above is then overwritten to match whether a popup is actually
			// showing after this tap.
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					ac_index_selectType_sorting.setTag("false");
				} else {
					popWindow(ac_index_selectType_sorting, arraylist);
					ac_index_selectType_sorting.setTag("true");
				}
			} else {
				popWindow(ac_index_selectType_sorting, arraylist);
				ac_index_selectType_sorting.setTag("true");
			}
			break;
		case R.id.ac_index_selectType_top: // 导航按钮-专享
			ac_index_isMenu1.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.trade_filter_gray_down));
			ac_index_isMenu2.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.trade_filter_orange_down));
			ac_index_isMenu3.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.trade_filter_gray_down));
			ac_index_selectButton1.setTextColor(getResources().getColor(
					R.color.color_smoke));
			ac_index_selectButton2.setTextColor(getResources().getColor(
					R.color.color_orange));
			ac_index_selectButton3.setTextColor(getResources().getColor(
					R.color.color_smoke));
			// Mirror of the category case: an open category menu is closed and its arrow turned
			// back before the school or range menu is toggled.
			if ("1".equals(wherebutton)) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					if (ac_index_selectType_sorting.getTag().equals("false")) {
						ac_index_selectType_sorting.setTag("true");
						ac_index_isMenu1.startAnimation(setAnimationSet()
								.getAnimations().get(0));
					} else if (ac_index_selectType_sorting.getTag().equals("true")) {
						ac_index_selectType_sorting.setTag("false");
						ac_index_isMenu1.startAnimation(setAnimationSet()
								.getAnimations().get(1));
					}
				}
			}
			wherebutton = "2";
			if (ac_index_selectType_top.getTag().equals("false")) {
				ac_index_selectType_top.setTag("true");
				ac_index_isMenu2.startAnimation(setAnimationSet()
						.getAnimations().get(0));
			} else if (ac_index_selectType_top.getTag().equals("true")) {
				ac_index_selectType_top.setTag("false");
				ac_index_isMenu2.startAnimation(setAnimationSet()
						.getAnimations().get(1));
			}
			// Opens the school or range list when nothing is showing and closes the menu when one
			// is, setting the tag to match.
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					ac_index_selectType_top.setTag("false");
				} else {
					popWindow(ac_index_selectType_top, schoollist);
					ac_index_selectType_top.setTag("true");
				}
			} else {
				popWindow(ac_index_selectType_top, schoollist);
				ac_index_selectType_top.setTag("true");
			}
			break;
		}
	}
	
	/**
	 * 导航列表点击后的动画集合
	 */
	private AnimationSet setAnimationSet() {
		// Returns a fresh set each call; callers take get(0) to turn an arrow from 0 to 180
		// degrees and get(1) to turn it from 180 to 360, and setFillAfter keeps the arrow at the
		// end angle.
		AnimationSet at = new AnimationSet(false);
		Animation rotate0 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate0.setDuration(200);
		rotate0.setFillAfter(true);
		Animation rotate1 = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate1.setDuration(200);
		rotate1.setFillAfter(true);
		at.addAnimation(rotate0);
		at.addAnimation(rotate1);
		return at;
	}

	/**
	 * Builds a new menu view, adapter and PopupWindow on every call, replacing the popupWindow
	 * field; the list passed in is captured by the click listener, so a pick acts on the list that
	 * was shown.
	 */
	public void popWindow(LinearLayout str, final List<String> arraylist) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.ac_search_menu, null);
		ac_listview_search_menu_list = (ListView) v.findViewById(R.id.ac_listview_search_menu_list);
		menuAdapter = new TradeSearchListMenuAdapter(arraylist, mContext);
		ac_listview_search_menu_list.setAdapter(menuAdapter);
		popupWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(!true);
		popupWindow.setFocusable(!true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(str);
		popupWindow.update();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(str, 0, 5);
		//点击菜单的时候做相应的处理
		ac_listview_search_menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				menulistclick(arraylist, position);
			}
		});
	}
	
	// 点击菜单时的具体查询动作，控制被点击的颜色，分类菜单下categorynum的值变为被点击菜单项的序号
	private void menulistclick(List<String> arraylist, int i) {
		// A pick always starts a new query from scratch: the current rows are dropped, and
		// flagPull "1" makes callBackSwitch finish it as a refresh on the last stored pull layout.
		mlist.clear();
		listItem = null;
		flagPull = "1";
		if ("1".equals(wherebutton)) {
			if (ac_index_selectType_sorting.getTag().equals("false")) {
				ac_index_selectType_sorting.setTag("true");
				ac_index_isMenu1.startAnimation(setAnimationSet()
						.getAnimations().get(0));
			} else if (ac_index_selectType_sorting.getTag().equals("true")) {
				ac_index_selectType_sorting.setTag("false");
				ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(1));
			}
			// Resets every flag to false and marks only the picked row, so exactly one entry stays
			// selected; e.g. picking index 2 yields "文体户外,true" and categorynum "2".
			for(int j=0;j<arraylist.size();j++)
			{
				arraylist.set(j, arraylist.get(j).split(",") [0] + "," +  "false");
			}
			arraylist.set(i, arraylist.get(i).split(",") [0] + "," +  "true");
			menuAdapter.notifyDataSetChanged();
			ac_index_selectButton1.setText(arraylist.get(i).split(",")[0]);
			popupWindow.dismiss();
			// The row index becomes the category code, so "全部" at index 0 sends "0", the
			// all-categories code.
			categorynum = "" + i;
		} else if ("2".equals(wherebutton)) {
			if (ac_index_selectType_top.getTag().equals("false")) {
				ac_index_selectType_top.setTag("true");
				ac_index_isMenu2.startAnimation(setAnimationSet()
						.getAnimations().get(0));
			} else if (ac_index_selectType_top.getTag().equals("true")) {
				ac_index_selectType_top.setTag("false");
				ac_index_isMenu2.startAnimation(setAnimationSet()
						.getAnimations().get(1));
			}
			for(int j=0;j<schoollist.size();j++)
			{
				schoollist.set(j, schoollist.get(j).split(",") [0] + "," +  "false");
			}
			// Same flag reset on schoollist, which is the list the menu was built from for this
			// tab.
			schoollist.set(i, schoollist.get(i).split(",") [0] + "," +  "true");
			menuAdapter.notifyDataSetChanged();
			schoolName = schoollist.get(i).split(",")[0];
			ac_index_selectButton2.setText(schoolName);
			//这里是专享的范围
			if("8".equals(distance_tag)){
				String selectdistance = schoollist.get(i).split(",")[0];
				// Maps the picked label to its code; no default case, so an unmatched label keeps
				// the previous distancecode.
				switch (selectdistance) {
				case "1千米":
					distancecode = "1";
					break;
				case "3千米":
					distancecode = "2";
					break;
				case "5千米":
					distancecode = "3";
					break;
				}
				popupWindow.dismiss();
			}else {
				// "全部" clears the school filter by sending an empty school name.
				if ("全部".equals(schoolName)) {
					schoolName = "";
				}
				popupWindow.dismiss();
			}
		}
		// Queries need a location; longitude and latitude are refreshed only for category "8" and
		// otherwise keep earlier values, which start as null.
		if (TradeIndexActivity.mLocationBean != null) {
			if("8".equals(categorynum)){
				longitude = TradeIndexActivity.mLocationBean.getLongitude();
				latitude =  TradeIndexActivity.mLocationBean.getLatitude();
			}
			// A new filter restarts at page 1; httpgetbuylist and httpgetbuylist_scope read the
			// pageNow field.
			pageNow = 1;
			//专享的查询走这个
			if("8".equals(distance_tag)){
				httpgetbuylist_scope(areacode,categorynum,distancecode,searchname,"",
						longitude,latitude);
			}else{
				//非专享的查询
				httpgetbuylist(areacode, categorynum, searchname, "", longitude, latitude, schoolName);
			}
		} else {
			Toast.makeText(TradeSearchBuyListActivity.this,getResources().getString(R.string.please_check_location_or_internet), Toast.LENGTH_SHORT).show();
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity while a menu is open closes it and flips the arrow and
		// tag of the tab that opened it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			if ("1".equals(wherebutton)) {
				if (ac_index_selectType_sorting.getTag().equals("false")) {
					ac_index_selectType_sorting.setTag("true");
					ac_index_isMenu1.startAnimation(setAnimationSet()
							.getAnimations().get(0));
				} else if (ac_index_selectType_sorting.getTag().equals("true")) {
					ac_index_selectType_sorting.setTag("false");
					ac_index_isMenu1.startAnimation(setAnimationSet()
							.getAnimations().get(1));
				}
			} else if ("2".equals(wherebutton)) {
				if (ac_index_selectType_top.getTag().equals("false")) {
					ac_index_selectType_top.setTag("true");
					ac_index_isMenu2.startAnimation(setAnimationSet()
							.getAnimations().get(0));
				} else if (ac_index_selectType_top.getTag().equals("true")) {
					ac_index_selectType_top.setTag("false");
					ac_index_isMenu2.startAnimation(setAnimationSet()
							.getAnimations().get(1));
				}
			}
		}
		return super.onTouchEvent(event);
	}
	/** 买 点击 初始化数据 触发查询网络 **/
	private void skipbuy(final String froming,final int pNow) {
		// Without a location no request is sent and only a toast is shown, so the pull is left to
		// the ten-second timer.
		if (TradeIndexActivity.mLocationBean != null) {
			if("8".equals(categorynum)){
				longitude = TradeIndexActivity.mLocationBean.getLongitude();
				latitude =  TradeIndexActivity.mLocationBean.getLatitude();
			}
			// 判断是否来自搜索页面
			if ("TradeSelectIndexActivity".equals(froming)) {
				// The search term is re-read from the intent on each call and also shown in the
				// search box.
				searchname = getIntent().getExtras().getString("searchname");
				ac_edittext_search_title.setText(searchname);
			}
			// The range builder reads the pageNow field, so the requested page is set only while
			// the request map is built and restored right after; callBackSwitch then updates
			// pageNow from the reply.
			if("8".equals(distance_tag)){
				int currentPage = pageNow;
				pageNow = pNow;
				httpgetbuylist_scope(areacode,categorynum,distancecode,searchname,"",
						longitude,latitude);
				pageNow = currentPage;
			}else{
				// This builder takes the page as a parameter, leaving the field untouched.
				httpgetbuylistFirst(areacode, categorynum, searchname, "",
						longitude, latitude, schoolName, pNow);
			}
		} else {
			// 0 is the value of Toast.LENGTH_SHORT.
			Toast.makeText(TradeSearchBuyListActivity.this,
					getString(R.string.please_check_location_or_internet), 0).show();
		}
	}
	/**退出**/
	@Override
	public void onBackPressed() {
		// The first back press only closes an open menu and turns its tab's arrow back; the screen
		// is finished only when no menu is showing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			if ("1".equals(wherebutton)) {
				if (ac_index_selectType_sorting.getTag().equals("false")) {
					ac_index_selectType_sorting.setTag("true");
					ac_index_isMenu1.startAnimation(setAnimationSet()
							.getAnimations().get(0));
				} else if (ac_index_selectType_sorting.getTag().equals("true")) {
					ac_index_selectType_sorting.setTag("false");
					ac_index_isMenu1.startAnimation(setAnimationSet()
							.getAnimations().get(1));
				}
			} else if ("2".equals(wherebutton)) {
				if (ac_index_selectType_top.getTag().equals("false")) {
					ac_index_selectType_top.setTag("true");
					ac_index_isMenu2.startAnimation(setAnimationSet()
							.getAnimations().get(0));
				} else if (ac_index_selectType_top.getTag().equals("true")) {
					ac_index_selectType_top.setTag("false");
					ac_index_isMenu2.startAnimation(setAnimationSet()
							.getAnimations().get(1));
				}
			}
		} else {
			AppActivityManager.getAppActivityManager().finishActivity();
		}
	}
	
	/**
	 * 处理网络请求的返回结果
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void callBackSwitch(BaseResponse<?> ret) {
		// All three request builders register key 303, so one case handles refresh, load-more and
		// menu-pick replies alike.
		int key = ret.getKey();
		int status = ret.getStatus();
		switch (key) {
		case 303: // 查询我要买列表
			// Marking the reply first makes any pending timeout message do nothing.
			flagHttp = "YES";
			if (status == 1) {
				// The reply's page info drives paging; pageNo 1 replaces mlist, and a later page
				// such as 2 of 3 is appended and lets one more load-more through.
				if (ret.getPage() != null) {
					pageCount = ret.getPage().getPageCount();
					pageNow = ret.getPage().getPageNo();
				}
				if (ret.getData() != null) {
					listItem = ((TradeSellListBean) ret.getData()).getList();
					if (pageNow == 1) {
						mlist.clear();
					}
					// An empty page keeps the current rows and only shows a toast.
					if (listItem != null && listItem.size() > 0) {
						mlist.addAll(listItem);
					}else {
						Toast.makeText(TradeSearchBuyListActivity.this,getString(R.string.trade_no_info), Toast.LENGTH_SHORT).show();
					}
				}
				madapter.notifyDataSetChanged();
				// A menu pick also sets flagPull "1", so it closes the refresh header as well.
				if ("1".equals(flagPull)) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else if ("2".equals(flagPull)) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			} else {
				// Any status other than 1 empties the list, unless it answers a load more, and
				// closes the pending pull with failure state 1.
				if (!"2".equals(flagPull)) {
					mlist.clear();
				}
				madapter.notifyDataSetChanged();
				if ("1".equals(flagPull)) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				} else if ("2".equals(flagPull)) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				Toast.makeText(TradeSearchBuyListActivity.this, "没有您搜索的商品", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message starts the layout's own refresh; only onWindowFocusChanged sends one,
			// once.
			ptrl.autoRefresh();
		}
	};

	// 请求超时后结束刷新或加载状态
	@SuppressLint("HandlerLeak")
	private Handler refreshTimeoutHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs ten seconds after a pull; it fails the header or footer only while flagHttp
			// still shows that pull as waiting.
			if (flagHttp.equals("NoRefresh")) {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			} else if (flagHttp.equals("NoLoad")) {
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
		}
	};
	/**
	 * 我要买查询
	 * 
	 * @param place:地区代码
	 * @param commodityCategory:类别码0全部1图书2文体3生活4家电5电脑
	 * @param keyWord
	 *            :关键词
	 * @param orderBy
	 *            :排序方式
	 * @param longitude
	 *            :用户位置的经度
	 * @param latitude
	 *            :用户位置的纬度
	 * @param school
	 *            :学校名字
	 */
	private void httpgetbuylist(String place, String commodityCategory,
			String keyWord, String orderBy, String longitude, String latitude,
			String school) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// Sends the logged-in user's id and type "2" with the filters; orderBy is always passed as
		// an empty string by the callers.
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("type", "2");
		map.put("place", place);
		map.put("school", school);
		map.put("commodityCategory", commodityCategory);
		map.put("keyWord", keyWord);
		map.put("orderBy", orderBy);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		// This variant pages by the pageNow field and asks for 10 items, like the other two.
		map.put("pageNow", "" + pageNow);
		map.put("pageSize", "10");
		// The base address comes from the app's web node map under the trade prefix.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX)
				+ "querycommodityseach.json";
		TypeToken<BaseResponse<TradeSellListBean>> token = new TypeToken<BaseResponse<TradeSellListBean>>() {};
		// Unlike the other two builders this one passes true as the fifth RequestNetBean argument;
		// the reply is routed to callBackSwitch under key 303.
		RequestNetBean<TradeSellListBean> netBean = new RequestNetBean<TradeSellListBean>(this, url, map, 303, true, 1, token, TradeSearchBuyListActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}
	
	/**
	 * Same query and endpoint as httpgetbuylist, but the page number comes from the caller, which
	 * lets refresh and load-more ask for a page without changing pageNow.
	 */
	private void httpgetbuylistFirst(String place, String commodityCategory,
			String keyWord, String orderBy, String longitude, String latitude,
			String school,int mpageNow) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("type", "2");
		map.put("place", place);
		map.put("school", school);
		map.put("commodityCategory", commodityCategory);
		map.put("keyWord", keyWord);
		map.put("orderBy", orderBy);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("pageNow", "" + mpageNow);
		map.put("pageSize", "10");
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX)
				+ "querycommodityseach.json";
		TypeToken<BaseResponse<TradeSellListBean>> token = new TypeToken<BaseResponse<TradeSellListBean>>() {};
		RequestNetBean<TradeSellListBean> netBean = new RequestNetBean<TradeSellListBean>(this, url, map, 303, false, 1, token, TradeSearchBuyListActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}
	
	/**
	 * Range-mode query: a different endpoint, a distance code in place of the school name, and the
	 * page taken from the pageNow field.
	 */
	private void httpgetbuylist_scope(String place, String commodityCategory,String distance,
			String keyWord, String orderBy, String longitude, String latitude) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("userId", ThinkCooApp.mUserBean.getUserId());
			map.put("type", "2");
			map.put("place", place);
			map.put("commodityCategory", commodityCategory);
			map.put("distance", distance);
			map.put("keyWord", keyWord);
			map.put("orderBy", orderBy);
			map.put("longitude", longitude);
			map.put("latitude", latitude);
			map.put("pageNow", "" + pageNow);
			map.put("pageSize", "10");
			String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX)
					+ "querycommodityseachv7.json";
			TypeToken<BaseResponse<TradeSellListBean>> token = new TypeToken<BaseResponse<TradeSellListBean>>() {};
			RequestNetBean<TradeSellListBean> netBean = new RequestNetBean<TradeSellListBean>(this, url, map, 303, false, 1, token, TradeSearchBuyListActivity.class);
			ThinkCooApp.getInstance().get(netBean);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the analytics session opened in onResume.
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}
	
	public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
		// Stores the layout whose footer callBackSwitch and refreshTimeoutHandler close later.
		this.pullToRefreshLayout = pullToRefreshLayout;
	}

	public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Stores the layout whose header callBackSwitch and refreshTimeoutHandler close later;
		// both setters write the same field.
		this.pullToRefreshLayout = pullToRefreshLayout;
	}
	
	/**
	 * Returns the areaCode of the first AreaInfo row whose name equals cityName exactly, or null
	 * when none matches; a null name becomes the text "null" through String.valueOf.
	 */
	private String queryCityCode(String cityName) {
		// 转义单引号，避免拼接SQL时被注入
		String sql = "SELECT areaCode FROM " + Table.get(AreaInfo.class).getTableName() + " WHERE areaName='"
				+ String.valueOf(cityName).replace("'", "''") + "' limit 1";
		Cursor cursor = mOutDbUtils.execQuery(sql);
		// The return inside the loop makes it read at most the first row.
		while (cursor != null && cursor.moveToNext()) {
			return cursor.getString(cursor.getColumnIndex("areaCode"));
		}
		IoUtils.safeIoClose(cursor);
		return null;
	}
}
