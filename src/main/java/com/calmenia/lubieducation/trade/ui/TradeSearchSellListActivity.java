/*
 * Shows a paged list of items for sale that match a keyword, a category, a school or distance
 * range and a sort order, and lets the user change each filter from a drop-down menu. The first
 * window focus asks the pull layout to refresh. Its refresh and load-more listeners go through
 * skipsell, and a menu choice goes through menulistclick; both build requests keyed 302, whose
 * answers reach callBackSwitch, which fills mList and finishes the refresh or load-more indicator.
 * The flagHttp and flagPull fields carry the pending operation between the listener, a ten-second
 * fallback handler and the callback. whereButton records which of the three filter buttons opened
 * the single shared PopupWindow, and each button's tag string tracks which way its arrow is
 * turned.
 */
package com.calmenia.lubieducation.trade.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.calmenia.lubieducation.trade.adapter.TradeSearchListMenuAdapter;
import com.calmenia.lubieducation.trade.adapter.TradeSellListAdapter;
import com.calmenia.lubieducation.trade.bean.TradeSellListBean;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the back, compare, search-box and three filter-button clicks in onClick; the result rows
 * and the menu entries use anonymous item listeners instead.
 */
public class TradeSearchSellListActivity extends BaseActivity implements View.OnClickListener{
	
  
	/*** 筛选关键字添加布局 **/
	private LinearLayout ac_index_selectType_sorting,ac_index_selectType_top,ac_index_selectType_promotions;
    
    /*** 筛选选择按钮 **/
   private TextView ac_index_selectButton1,ac_index_selectButton2,ac_index_selectButton3;
   
   /*** 筛选选择左右箭头 ***/
   private ImageView ac_index_isMenu1,ac_index_isMenu2,ac_index_isMenu3 ;
   
   /*** 悬浮框 ***/
   private ListView ac_listview_search_menu_list;
   
 //判断SearchMenu是第几个按钮点击的
   private String whereButton = "1";	
   
   /*** 弹出框 ***/
   private PopupWindow popupWindow;
   
   /*** 排序数据源 **/
   private  List<String> sortlist;
   
   /*** 院校数据源 **/
   private List<String> schoollist;
   /*** 类目数据源 **/
   private  List<String> arraylist;
   
   /**
    * Adapter of the menu that is currently shown; popWindow replaces it each time a menu opens,
    * and menulistclick notifies it after rewriting the entry flags.
    */
   private TradeSearchListMenuAdapter menuAdapter;
   
   /*** 院校 **/
   private String schoolName;
   /*** 排序 **/
   private String sortcode = "0";
   /*** 距离 **/
   private String distancecode = "1";
   
   /**
    * Which pending operation the timeout fallback should fail: "NoRefresh" for a pull refresh,
    * "NoLoad" for load more, and "YES" once a response has arrived or no further page exists,
    * which makes the fallback do nothing.
    */
   private String flagHttp;
   
   /**
    * Which indicator callBackSwitch closes: "1" for refresh, also set by a menu choice, and "2"
    * for load more.
    */
   private String flagPull;
   /**
    * Layout handed in by the latest refresh or load-more callback through getRefresh or getLoad;
    * it stays null until one of them has run.
    */
   private PullToRefreshLayout pullToRefreshLayout;

   /*** 用于关键字的传递 **/
   private String froming;
   
   /**
    * Pull layout from the content view; the first-focus handler calls autoRefresh on it, while
    * closing indicators goes through pullToRefreshLayout.
    */
   private PullToRefreshLayout ptrl;
   
   /**
    * categorynum is the category sent to the server, "" for all and "1" to "7" for the menu
    * entries; distance_tag switches the school menu and the request to range mode when it equals
    * "8"; longitude and latitude are filled from the location bean only when categorynum is "8".
    */
   private String categorynum,distance_tag,longitude,latitude;
   /**
    * Makes onWindowFocusChanged start the automatic refresh on the first focus gain only.
    */
   private Boolean isFirstIn = true;
   
   /**
    * pageCount and pageNow are copied from the page info of the last successful response; load
    * more asks for pageNow + 1 only while that does not exceed pageCount.
    */
   private int pageCount =1,pageNow = 1;
   
   private ImageView img_back_trade_search,ac_imageview_trade_comper;
   private EditText ac_edittext_search_title;
   private TextView ac_textview_trade_comper;
   private ListView ac_list_trade_sell_search;
   private TradeSellListAdapter madapter;
   /**
    * mList holds every row shown and is the list the row click indexes into; listItem is the page
    * from the last response.
    */
   private List<TradeSellListBean.TradeSellBean> mList,listItem;
   /**
    * searchname is the keyword, read only when the caller is TradeSelectIndexActivity; areacode is
    * the place code from the intent, sent as place and used as the prefix for the school lookup.
    */
   private String searchname,areacode,menuclisktype,cityNmae;
   /**
    * Database handle from DB.getDbUtils(1), used in initview for the school query.
    */
   private DbUtils mOutDbUtils;
   
   // 数据集合
  	private List<SchoolInfo> dataList = null;
	/**
	 * The intent must carry extras, since getExtras() is dereferenced directly; areacode is read
	 * here before initview because the school query needs it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_trade_search_sell_list);
		
		froming = this.getIntent().getExtras().getString("froming");
		areacode = this.getIntent().getExtras().getString("areacode");
		initview();
		
	}
	
	/**
	 * Closes any menu still open when the activity returns to the foreground, before analytics
	 * resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Posts message 1 to handler, which calls autoRefresh on ptrl, and flips isFirstIn so
		// later focus changes do nothing.
		if (isFirstIn) {
			handler.sendEmptyMessage(1);
			isFirstIn = !isFirstIn;
		}
	}
	
	/**
	 * Created with the default constructor while the activity is built, so it runs on the main
	 * thread; the message contents are ignored.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			ptrl.autoRefresh();
		};
	};
	
	/**
	 * Fallback fired ten seconds after a refresh or load more starts: if flagHttp still names that
	 * operation, no response has arrived, so the matching indicator is closed as failed; any other
	 * value, such as "YES" from callBackSwitch, leaves it alone.
	 */
	private Handler refreshTimeoutHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			if (flagHttp.equals("NoRefresh")) {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			} else if (flagHttp.equals("NoLoad")) {
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			} 
		};
	};
      
    /**
     * Loads schools, binds views and listeners, builds the three menu lists from the intent
     * extras, and attaches the refresh listener and an empty adapter.
     */
    private void initview() {
    	// 初始化集合
    	mList = new ArrayList<TradeSellListBean.TradeSellBean>();
    	// 初始化集合
    	dataList = new ArrayList<SchoolInfo>();
    			// 初始化数据库
    			mOutDbUtils = DB.getDbUtils(1);
    			// Schools are read only when a located city exists and areacode is non-empty; the
    			// query is a prefix match, so areacode "12" selects every school whose areaCode
    			// starts with "12". Otherwise dataList stays empty and the school menu offers only
    			// the all entry.
    			if (TradeIndexActivity.mLocationBean != null && TradeIndexActivity.mLocationBean.getCity() != null) {
    				if (!TextUtils.isEmpty(areacode)) {
    					// 查询数据
    					dataList = mOutDbUtils.findAll(Selector
    							.from(SchoolInfo.class).where("areaCode", "like",
    									areacode+"%"));
    				}
    			}
    	
    	ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view_trade_search);
    	ac_list_trade_sell_search = (ListView) findViewById(R.id.ac_list_trade_sell_search);
    	ac_edittext_search_title = (EditText) findViewById(R.id.ac_edittext_search_title);
    	img_back_trade_search = (ImageView) findViewById(R.id.img_back_trade_search);
    	ac_imageview_trade_comper = (ImageView) findViewById(R.id.ac_imageview_trade_comper);
    	ac_textview_trade_comper = (TextView) findViewById(R.id.ac_textview_trade_comper);
    	ac_index_selectType_sorting = (LinearLayout) findViewById(R.id.ac_index_selectType_sorting);
		ac_index_selectType_top = (LinearLayout) findViewById(R.id.ac_index_selectType_top);
		ac_index_selectType_promotions = (LinearLayout) findViewById(R.id.ac_index_selectType_promotions);
		ac_index_selectButton1 = (TextView) findViewById(R.id.ac_index_selectButton1);
        ac_index_selectButton2 = (TextView) findViewById(R.id.ac_index_selectButton2);
        ac_index_selectButton3 = (TextView) findViewById(R.id.ac_index_selectButton3);
        ac_index_isMenu1= (ImageView) findViewById(R.id.ac_index_isMenu1);
        ac_index_isMenu2= (ImageView) findViewById(R.id.ac_index_isMenu2);
        ac_index_isMenu3= (ImageView) findViewById(R.id.ac_index_isMenu3);
		ac_index_selectType_sorting.setOnClickListener(this);
		ac_index_selectType_top.setOnClickListener(this);
		ac_index_selectType_promotions.setOnClickListener(this);
		
		// Each filter layout keeps its arrow state as the tag string "false" or "true"; every
		// toggle below compares against these exact strings.
		ac_index_selectType_sorting.setTag("false");
		ac_index_selectType_top.setTag("false");
		ac_index_selectType_promotions.setTag("false");
		
		// The search box is not edited here; a click on it hands the text over to
		// TradeSelectIndexActivity.
		ac_edittext_search_title.setCursorVisible(false);
    	ac_textview_trade_comper.setVisibility(View.GONE);
    	ac_imageview_trade_comper.setVisibility(View.VISIBLE);
    	ac_imageview_trade_comper.setOnClickListener(this);
    	img_back_trade_search.setOnClickListener(this);
    	ac_edittext_search_title.setOnClickListener(this);
    	
    	// Opens the detail of the clicked row; position indexes mList, the list the adapter was
    	// last refreshed with.
    	ac_list_trade_sell_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TradeSellListBean.TradeSellBean bean = mList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("SellList", "2");
				bundle.putString("sellId", bean.getCommodityId());
				Tools.T_Intent.startActivity(mContext, SellGoodsDetails.class,bundle);
			}
		});
    	
      /*---------获取Fragment传递的参数-------------*/
		froming = getIntent().getExtras()
				.getString("froming");
		// Only the TradeSellFragment caller preselects a category: categorynum "1" to "7" marks
		// that entry true and labels the button from Constant.goodsTypes at index categorynum - 1,
		// so "3" marks 生活用品 and uses index 2. Any other value, and any other caller, selects the
		// all entry.
		if ("TradeSellFragment".equals(froming)) {
			categorynum = getIntent().getExtras()
					.getString("categorynum");
			// distance_tag is read from the same categorynum extra, so a categorynum of "8" from
			// this caller turns on range mode.
			distance_tag = getIntent().getExtras()
					.getString("categorynum");
			
			ac_index_selectButton1.setTextColor(getResources().getColor(R.color.color_orange));
			ac_index_isMenu1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.trade_filter_orange_down));
			switch (categorynum) {
			case "1":
				// Menu entries are "label,flag" strings; the flag after the comma marks the
				// selected entry, and menulistclick rewrites it by splitting on the comma.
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
			case "2":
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
			case "3":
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
			case "4":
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
			case "5":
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
			case "6":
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
			case "7":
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
		}else{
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
        schoollist = new ArrayList<String>();
		  // Range mode offers 1, 3 and 5 km and later sends distancecode instead of a school;
		  // otherwise the menu is the all entry followed by each school name from dataList.
		  if ("8".equals(distance_tag)) {
			ac_index_selectButton2.setText("范围");
			schoollist.add("1千米,true");
	        schoollist.add("3千米,false");
	        schoollist.add("5千米,false");
		}else {
			ac_index_selectButton2.setText("全部院校");
			schoollist.add(0, "全部,true");		
			for (int i = 0; i < dataList.size(); i++) {
				schoollist.add(dataList.get(i).getSchoolName()+",false");//逐一取出学校名加入院校列表
			}
			
		}
		// Sort entries, in the order menulistclick maps to sortcode "0" to "3".
		sortlist = new ArrayList<String>();
    	sortlist.add("智能排序,true");
		sortlist.add("价格由高到低,false");
		sortlist.add("价格由低到高,false");
		sortlist.add("时间最新,false");
		
	    // Pull down reloads page 1; pull up asks for the next page.
	    ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作				
				flagHttp = "NoRefresh";//用于区分那个刷新操作
				flagPull = "1";
				// Reset before the request so the callback's page-1 check clears old rows even
				// when the response carries no page info.
				pageNow =1;
				getRefresh(pullToRefreshLayout);
				// Cancels a fallback left from an earlier operation, so only the one just started
				// can fail the indicator.
				refreshTimeoutHandler.removeCallbacksAndMessages(null);
				// 在指定的方法中传入延迟的时间段
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The new thread only posts; the delayed runnable runs on refreshTimeoutHandler's
						// looper, the one it was created on.
						refreshTimeoutHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshTimeoutHandler.sendEmptyMessage(1);
							}

						}, 10000);
					}
				}).start();
				// skipsell adds the keyword and coordinates when they apply and sends the request
				// for page 1.
				skipsell(froming, pageNow);
			}
			@Override
			public void onLoadMore(
					PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				flagHttp = "NoLoad";
				flagPull = "2";
				getLoad(pullToRefreshLayout);
				// Same fallback arming as for refresh, with flagHttp "NoLoad" so a timeout closes
				// the load-more indicator.
				refreshTimeoutHandler.removeCallbacksAndMessages(null);
				// 在指定的方法中传入延迟的时间段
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
				// With pageCount 3 and pageNow 2, page 3 is requested; once pageNow is 3 nothing
				// is sent and flagHttp "YES" disarms the fallback.
				if (pageCount>=pageNow+1) {
					skipsell(froming, pageNow+1);
				}else {
					flagHttp = "YES";
					pullToRefreshLayout.loadmoreFinish(10);
				}
			}
		});
      // Starts empty; callBackSwitch hands mList to refresh once data arrives.
      madapter = new TradeSellListAdapter(this,Collections.EMPTY_LIST);
      ac_list_trade_sell_search.setAdapter(madapter);
	}
	
	/**
	 * Sends the request for page ponow with the current filters, or shows a toast when no location
	 * is known, in which case no request is sent and the pull indicator is left to the ten-second
	 * fallback.
	 */
	private void skipsell(String from,int ponow){
    	if(TradeIndexActivity.mLocationBean!=null){
			// Coordinates are refreshed only for categorynum "8"; otherwise they keep earlier
			// values, null at first.
			if ("8".equals(categorynum)) {
	    		longitude = TradeIndexActivity.mLocationBean.getLongitude();
	    		latitude = TradeIndexActivity.mLocationBean.getLatitude();
			}
    		// For this caller the keyword is reread from the intent on every request and written
    		// back into the search box.
    		if ("TradeSelectIndexActivity".equals(from)) {
    			searchname = getIntent().getExtras()
    					.getString("searchname");
    			ac_edittext_search_title.setText(searchname);
			}
    		// The range request takes no page argument and sends the pageNow field, so that field
    		// holds the requested page while the request is built.
    		if ("8".equals(distance_tag)) {
    			int savedPage = pageNow;
    			pageNow = ponow;
    			httpgetselllist_scope(areacode,categorynum,distancecode,searchname,sortcode,longitude,latitude);
    			pageNow = savedPage;
			}else{
	    		httpgetselllistFirst(areacode,categorynum,searchname,sortcode,longitude,latitude,schoolName,ponow);
			}
    	}else{
    		Toast.makeText(this, getString(R.string.please_check_location_or_internet), Toast.LENGTH_SHORT).show();
    	}
    	
    	
    }
	
	/**
	 * Each filter case highlights its own button and arrow, closes another filter's open menu and
	 * turns back that filter's arrow, records itself in whereButton, flips its own arrow, and then
	 * either closes its own open menu or opens a new one with its list.
	 */
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_trade_search:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.ac_imageview_trade_comper:
			Tools.T_Intent.startActivity(mContext, TradeCenterAct.class, null);
			break;
		// Passes the current text, the place code and this screen's name to the search screen,
		// then finishes this activity.
		case R.id.ac_edittext_search_title:
			Bundle bundle = new Bundle();
			bundle.putString("froming", "TradeSearchSellListActivity");      
			bundle.putInt("operationType", 1);
			bundle.putString("fromcitycode", areacode);
			bundle.putString("searchsellName", ac_edittext_search_title.getText().toString().trim());
      	   	Tools.T_Intent.startActivity(mContext, TradeSelectIndexActivity.class,bundle);
      	   	AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.ac_index_selectType_sorting:
			ac_index_selectButton1.setTextColor(getResources().getColor(R.color.color_orange));
			ac_index_selectButton2.setTextColor(getResources().getColor(R.color.color_smoke));
			ac_index_selectButton3.setTextColor(getResources().getColor(R.color.color_smoke));
			ac_index_isMenu1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.trade_filter_orange_down));
			ac_index_isMenu2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.trade_filter_gray_down));
			ac_index_isMenu3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.trade_filter_gray_down));
			// whereButton is the only record of which filter owns the open popup, so it is checked
			// before being overwritten below.
			if("2".equals(whereButton)){
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					if (ac_index_selectType_top.getTag().equals("false")) {
	        			ac_index_selectType_top.setTag("true");
	        			ac_index_isMenu2.startAnimation(setAnimationSet().getAnimations().get(0));
	        		}else if(ac_index_selectType_top.getTag().equals("true")){
	        			ac_index_selectType_top.setTag("false");
	        			ac_index_isMenu2.startAnimation(setAnimationSet().getAnimations().get(1));
	        		}
				}
    		}
			if("3".equals(whereButton)){
				if (popupWindow != null && popupWindow.isShowing()) {
		    		popupWindow.dismiss();
		        	if (ac_index_selectType_promotions.getTag().equals("false")) {
	        			ac_index_selectType_promotions.setTag("true");
	        			ac_index_isMenu3.startAnimation(setAnimationSet().getAnimations().get(0));
	        		}else if(ac_index_selectType_promotions.getTag().equals("true")){
	        			ac_index_selectType_promotions.setTag("false");
	        			ac_index_isMenu3.startAnimation(setAnimationSet().getAnimations().get(1));
	        		}
				}
    		}
			whereButton ="1";
          if(ac_index_selectType_sorting.getTag().equals("false")) {
    			ac_index_selectType_sorting.setTag("true");
    			ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(0));
    		}else if(ac_index_selectType_sorting.getTag().equals("true")){
    			ac_index_selectType_sorting.setTag("false");
    			ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(1));
    		}
			// Any menu of another filter was already dismissed above, so isShowing is true here
			// only when this filter's own menu is open, and a second click closes it.
			if (popupWindow != null) {
	    		if (popupWindow.isShowing()) {
	    			popupWindow.dismiss();
	    			ac_index_selectType_sorting.setTag("false");
				}else {
					popWindow(ac_index_selectType_sorting,arraylist);
					ac_index_selectType_sorting.setTag("true");
				}
	    	}else {
				popWindow(ac_index_selectType_sorting,arraylist);
				ac_index_selectType_sorting.setTag("true");
			}
    		break;
		case R.id.ac_index_selectType_top:
			menuclisktype = "院校";
			ac_index_isMenu1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.trade_filter_gray_down));
			ac_index_isMenu2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.trade_filter_orange_down));
			ac_index_isMenu3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.trade_filter_gray_down));
			ac_index_selectButton1.setTextColor(getResources().getColor(R.color.color_smoke));
			ac_index_selectButton2.setTextColor(getResources().getColor(R.color.color_orange));
			ac_index_selectButton3.setTextColor(getResources().getColor(R.color.color_smoke));
			if("1".equals(whereButton)){
				if (popupWindow != null && popupWindow.isShowing()) {
	    			popupWindow.dismiss();
					if(ac_index_selectType_sorting.getTag().equals("false")) {
	        			ac_index_selectType_sorting.setTag("true");
	        			ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(0));
	        		}else if(ac_index_selectType_sorting.getTag().equals("true")){
	        			ac_index_selectType_sorting.setTag("false");
	        			ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(1));
	        		}
	    		}
			}else if("3".equals(whereButton)){
				if (popupWindow != null && popupWindow.isShowing()) {
		    		popupWindow.dismiss();
		        	if (ac_index_selectType_promotions.getTag().equals("false")) {
	        			ac_index_selectType_promotions.setTag("true");
	        			ac_index_isMenu3.startAnimation(setAnimationSet().getAnimations().get(0));
	        		}else if(ac_index_selectType_promotions.getTag().equals("true")){
	        			ac_index_selectType_promotions.setTag("false");
	        			ac_index_isMenu3.startAnimation(setAnimationSet().getAnimations().get(1));
	        		}
				}
			}
			whereButton ="2";
    		// The arrow flips whether the menu is about to open or close; the tag is then
    		// overwritten below to match the popup's new state.
    		if (ac_index_selectType_top.getTag().equals("false")) {
    			ac_index_selectType_top.setTag("true");
    			ac_index_isMenu2.startAnimation(setAnimationSet().getAnimations().get(0));
    		}else if(ac_index_selectType_top.getTag().equals("true")){
    			ac_index_selectType_top.setTag("false");
    			ac_index_isMenu2.startAnimation(setAnimationSet().getAnimations().get(1));
    		}
			if(popupWindow != null){
				if (popupWindow.isShowing()) {
	    			popupWindow.dismiss();
	    			ac_index_selectType_top.setTag("false");
				}else {
					popWindow(ac_index_selectType_top,schoollist);
					ac_index_selectType_top.setTag("true");
				}
			}else {
				popWindow(ac_index_selectType_top,schoollist);
				ac_index_selectType_top.setTag("true");
			}
			break;
		case R.id.ac_index_selectType_promotions:
			menuclisktype = "排序";
        	ac_index_isMenu1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.trade_filter_gray_down));
        	ac_index_isMenu2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.trade_filter_gray_down));
        	ac_index_isMenu3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.trade_filter_orange_down));
			ac_index_selectButton1.setTextColor(getResources().getColor(R.color.color_smoke));
			ac_index_selectButton2.setTextColor(getResources().getColor(R.color.color_smoke));
			ac_index_selectButton3.setTextColor(getResources().getColor(R.color.color_orange));
			if("1".equals(whereButton)){
				if (popupWindow != null && popupWindow.isShowing()) {
	    			popupWindow.dismiss();
					if(ac_index_selectType_sorting.getTag().equals("false")) {
	        			ac_index_selectType_sorting.setTag("true");
	        			ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(0));
	        		}else if(ac_index_selectType_sorting.getTag().equals("true")){
	        			ac_index_selectType_sorting.setTag("false");
	        			ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(1));
	        		}
	    		}
			}
			if("2".equals(whereButton)){
				if (popupWindow != null && popupWindow.isShowing()) {
	    			popupWindow.dismiss();
					if(ac_index_selectType_top.getTag().equals("false")) {
	        			ac_index_selectType_top.setTag("true");
	        			ac_index_isMenu2.startAnimation(setAnimationSet().getAnimations().get(0));
	        		}else if(ac_index_selectType_top.getTag().equals("true")){
	        			ac_index_selectType_top.setTag("false");
	        			ac_index_isMenu2.startAnimation(setAnimationSet().getAnimations().get(1));
	        		}
	    		}
			}
			whereButton ="3";
    		if (ac_index_selectType_promotions.getTag().equals("false")) {
    			ac_index_selectType_promotions.setTag("true");
    			ac_index_isMenu3.startAnimation(setAnimationSet().getAnimations().get(0));
    		}else if(ac_index_selectType_promotions.getTag().equals("true")){
    			ac_index_selectType_promotions.setTag("false");
    			ac_index_isMenu3.startAnimation(setAnimationSet().getAnimations().get(1));
    		}
			
			if(popupWindow != null){
				if (popupWindow.isShowing()) {
	    			popupWindow.dismiss();
	    			ac_index_selectType_promotions.setTag("false");
				}else {
					popWindow(ac_index_selectType_promotions,sortlist);
					ac_index_selectType_promotions.setTag("true");
				}
			}else {
				popWindow(ac_index_selectType_promotions,sortlist);
				ac_index_selectType_promotions.setTag("true");
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 旋转动画设置
	 */
private AnimationSet setAnimationSet(){
  	// Builds a fresh set on each call; callers never start the set itself, only one member: index
  	// 0 turns the arrow from 0 to 180 degrees about its centre and index 1 from 180 to 360, each
  	// in 200 ms, and fillAfter keeps the end angle so the arrow stays turned.
  	AnimationSet animationSet = new AnimationSet(false);
  	
  	RotateAnimation rotateAnimation1 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF, 0.5f);
      rotateAnimation1.setDuration(200);
      rotateAnimation1.setFillAfter(true);
      
  	RotateAnimation rotateAnimation2 = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      rotateAnimation2.setDuration(200);
      rotateAnimation2.setFillAfter(true);
      
      animationSet.addAnimation(rotateAnimation1);
      animationSet.addAnimation(rotateAnimation2);
      return animationSet;
}  
    
    /*******弹出对话框popwindows***/
	public void popWindow(LinearLayout linearLayout,final List<String> arraylist){
    	// Builds a new popup and menu adapter for the given list on each call, replacing
    	// popupWindow and menuAdapter; menulistclick later rewrites the flags in the same list
    	// passed here.
    	final View view = LayoutInflater.from(this).inflate(R.layout.ac_search_menu,null);
    	ac_listview_search_menu_list = (ListView) view.findViewById(R.id.ac_listview_search_menu_list);
    	menuAdapter = new TradeSearchListMenuAdapter(arraylist, mContext);
    	ac_listview_search_menu_list.setAdapter(menuAdapter);
    	
    	// Fills the space below the anchor; the constructor's focusable true is then replaced by
    	// setFocusable(false).
    	popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
    	popupWindow.setOutsideTouchable(false);
    	popupWindow.setFocusable(false);
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	popupWindow.showAsDropDown(linearLayout);
    	popupWindow.update();
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	popupWindow.showAsDropDown(linearLayout, 0, 5);
    	// The list passed to popWindow reaches menulistclick, while whereButton decides which
    	// filter field is updated.
    	ac_listview_search_menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	       @Override  
	       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
	    	   menulistclick(arraylist,position);
	       }

       });
    }

	/**
	 * Applies the chosen entry for the filter named by whereButton, closes the menu, flips that
	 * filter's arrow back, and reloads page 1 with all current filters. Rows are cleared at once
	 * and flagPull becomes "1", so the response closes the refresh indicator and replaces the
	 * list.
	 */
	private void menulistclick(	List<String> arraylist,int positon){
		mList.clear();
		listItem = null;
		flagPull = "1";
		if ("1".equals(whereButton)) {
			if (ac_index_selectType_sorting.getTag().equals("false")) {
    			ac_index_selectType_sorting.setTag("true");
    			ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(0));
    		}else if(ac_index_selectType_sorting.getTag().equals("true")){
    			ac_index_selectType_sorting.setTag("false");
    			ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(1));
    		}
			// Only one entry stays true: every flag is reset, then the chosen one is set.
			for (int i = 0; i < arraylist.size(); i++) {
	          arraylist.set(i, (arraylist.get(i).split(",")[0]+",false"));
	        }
			arraylist.set(positon, arraylist.get(positon).split(",")[0]+",true");
			menuAdapter.notifyDataSetChanged();
			ac_index_selectButton1.setText(arraylist.get(positon).split(",")[0]);
			popupWindow.dismiss();
			// The category code is the menu position, with position 0, the all entry, sent as "":
			// position 2 gives "2".
			String str = String.valueOf(positon);
			categorynum = str.equals("0")?"":str;
		}else if("2".equals(whereButton)){
			if (ac_index_selectType_top.getTag().equals("false")) {
    			ac_index_selectType_top.setTag("true");
    			ac_index_isMenu2.startAnimation(setAnimationSet().getAnimations().get(0));
    		}else if (ac_index_selectType_top.getTag().equals("true")) {
    			ac_index_selectType_top.setTag("false");
    			ac_index_isMenu2.startAnimation(setAnimationSet().getAnimations().get(1));
    		}
			for (int i = 0; i < schoollist.size(); i++) {
	          schoollist.set(i, (schoollist.get(i).split(",")[0]+",false"));
	        }
			schoollist.set(positon, schoollist.get(positon).split(",")[0]+",true");
			menuAdapter.notifyDataSetChanged();
			schoolName = schoollist.get(positon).split(",")[0];
			ac_index_selectButton2.setText(schoolName);
			
			 // In range mode the label maps to distancecode: 1 km to "1", 3 km to "2", 5 km to
			 // "3"; schoolName still holds the label but is not sent, since the range request
			 // takes no school.
			 if ("8".equals(distance_tag)) {
			   switch (schoollist.get(positon).split(",")[0]) {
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
			 }else{
				 // When the label equals the all string resource, an empty school is sent.
				 if(schoolName.equals(getString(R.string.all))){
						schoolName = "";
					}
					popupWindow.dismiss();
					String str = String.valueOf(positon);
			 }
		}else if("3".equals(whereButton)){
			if (ac_index_selectType_promotions.getTag().equals("false")) {
    			ac_index_selectType_promotions.setTag("true");
    			ac_index_isMenu3.startAnimation(setAnimationSet().getAnimations().get(0));
    		}else if(ac_index_selectType_promotions.getTag().equals("true")){
    			ac_index_selectType_promotions.setTag("false");
    			ac_index_isMenu3.startAnimation(setAnimationSet().getAnimations().get(1));
    		}
			for (int i = 0; i < sortlist.size(); i++) {
		          sortlist.set(i, (sortlist.get(i).split(",")[0]+",false"));
		        }
			sortlist.set(positon, sortlist.get(positon).split(",")[0]+",true");
			menuAdapter.notifyDataSetChanged();
			ac_index_selectButton3.setText(sortlist.get(positon).split(",")[0]);
			popupWindow.dismiss();
			
			// The sort label maps to sortcode: 智能排序 "0", 价格由高到低 "1", 价格由低到高 "2", 时间最新 "3".
			String str1 = sortlist.get(positon).split(",")[0];
	        switch (str1) {
	        case "智能排序":
	        	sortcode = "0";
	            break;
	        case "价格由高到低":
	        	sortcode = "1";
	            break;
	        case "价格由低到高":
	        	sortcode = "2";
	            break;
	        case "时间最新":
	        	sortcode = "3";
	        }
		}
		
		// Sends directly rather than through skipsell, so the intent keyword is not reread and no
		// timeout fallback is armed for this request.
		if(TradeIndexActivity.mLocationBean!=null){
			if ("8".equals(categorynum)) {
	    		longitude = TradeIndexActivity.mLocationBean.getLongitude();
	    		latitude = TradeIndexActivity.mLocationBean.getLatitude();
			}
			pageNow = 1;
			if ("8".equals(distance_tag)) {
				httpgetselllist_scope(areacode,categorynum,distancecode,searchname,sortcode,longitude,latitude);
			}else{
				httpgetselllist(areacode,categorynum,searchname,sortcode,longitude,latitude,schoolName);
			}
		}else{
			Toast.makeText(this, getResources().getString(R.string.please_check_location_or_internet), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * A touch that reaches the activity while a menu is open closes it and turns back the arrow of
	 * the filter that opened it; the event is still passed to the superclass.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		 if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
    		if("1".equals(whereButton)){
    			if(ac_index_selectType_sorting.getTag().equals("false")) {
        			ac_index_selectType_sorting.setTag("true");
        			ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(0));
        		}else if(ac_index_selectType_sorting.getTag().equals("true")){
        			ac_index_selectType_sorting.setTag("false");
        			ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(1));
        		}
    		}else if("2".equals(whereButton)){
    			if (ac_index_selectType_top.getTag().equals("false")) {
        			ac_index_selectType_top.setTag("true");
        			ac_index_isMenu2.startAnimation(setAnimationSet().getAnimations().get(0));
        		}else if(ac_index_selectType_top.getTag().equals("true")){
        			ac_index_selectType_top.setTag("false");
        			ac_index_isMenu2.startAnimation(setAnimationSet().getAnimations().get(1));
        		}
    		}else if("3".equals(whereButton)){
    			if (ac_index_selectType_promotions.getTag().equals("false")) {
        			ac_index_selectType_promotions.setTag("true");
        			ac_index_isMenu3.startAnimation(setAnimationSet().getAnimations().get(0));
        		}else if(ac_index_selectType_promotions.getTag().equals("true")){
        			ac_index_selectType_promotions.setTag("false");
        			ac_index_isMenu3.startAnimation(setAnimationSet().getAnimations().get(1));
        		}
    		}
		}
        return super.onTouchEvent(event);
    }
	
	/**
	 * Range search: sends distance instead of a school and takes the page from the pageNow field,
	 * which skipsell sets for the duration of the call. LinkedHashMap keeps the parameters in
	 * insertion order, and pages hold 10 rows.
	 */
	private void httpgetselllist_scope(String place,String commoditycate,String distance,String keyword,String orderby,String longitude,String latitude){
    	Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());	
		map.put("type", "1");
		map.put("place", place);
		map.put("commodityCategory", commoditycate);
		map.put("distance", distance);
		map.put("keyWord", keyword);
		map.put("orderBy", orderby);
		map.put("longitude", longitude);
		map.put("latitude", latitude);	
		map.put("pageNow", "" + pageNow);
		map.put("pageSize", "10");		
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "querycommodityseachv7.json";
		TypeToken<BaseResponse<TradeSellListBean>> typeToken = new TypeToken<BaseResponse<TradeSellListBean>>() {};
		RequestNetBean request = new RequestNetBean(this, url, map, 302,false, 1, typeToken, TradeSearchSellListActivity.class);
		ThinkCooApp.getInstance().get(request);
    }
    
    
    /******* 筛选商品接口 ***/
    private void httpgetselllist(String place,String commoditycate,String keyword,String orderby,String longitude,String latitude,String schoolName){
    	// Filter request used after a menu choice; it sends the school and the pageNow field,
    	// which menulistclick has just set to 1.
    	Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());	
		map.put("type", "1");
		map.put("place", place);
		map.put("school", schoolName);
		map.put("commodityCategory", commoditycate);
		map.put("keyWord", keyword);
		map.put("orderBy", orderby);
		map.put("longitude", longitude);
		map.put("latitude", latitude);		
		map.put("pageNow", "" + pageNow);
		map.put("pageSize", "10");		
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "querycommodityseach.json";
		TypeToken<BaseResponse<TradeSellListBean>> typeToken = new TypeToken<BaseResponse<TradeSellListBean>>() {};
		RequestNetBean request = new RequestNetBean(this, url, map, 302,true, 1, typeToken, TradeSearchSellListActivity.class);
		ThinkCooApp.getInstance().get(request);
    }
    
    /**
     * Same request as httpgetselllist but with the page passed in, for the refresh and load-more
     * path; it also passes false rather than true as the fifth RequestNetBean argument.
     */
    private void httpgetselllistFirst(String place,String commoditycate,String keyword,String orderby,String longitude,String latitude,String schoolName,int pageNow){
    	Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());	
		map.put("type", "1");
		map.put("place", place);
		map.put("school", schoolName);
		map.put("commodityCategory", commoditycate);
		map.put("keyWord", keyword);
		map.put("orderBy", orderby);
		map.put("longitude", longitude);
		map.put("latitude", latitude);		
		map.put("pageNow", "" + pageNow);
		map.put("pageSize", "10");		
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "querycommodityseach.json";
		TypeToken<BaseResponse<TradeSellListBean>> typeToken = new TypeToken<BaseResponse<TradeSellListBean>>() {};
		RequestNetBean request = new RequestNetBean(this, url, map, 302,false, 1, typeToken, TradeSearchSellListActivity.class);
		ThinkCooApp.getInstance().get(request);
    }

	/**
	 * Handles answers to the three list requests, all keyed 302, updating paging, rows and the
	 * pull indicator.
	 */
	@Override
	public void callBackSwitch(BaseResponse<?> params) {
		int requestCode = params.getKey();
		int states = params.getStatus();
		switch (requestCode) {
		case 302:
			// Set first so the ten-second fallback in refreshTimeoutHandler no longer finishes the indicator
			// for this request.
			flagHttp = "YES";
			if (states ==1) {
				// Without page info both pageCount and pageNow keep their earlier values.
				if (params.getPage() != null) {
					pageCount = params.getPage().getPageCount();
					pageNow =  params.getPage().getPageNo();
				}
				if (params.getData() != null) {
					listItem = ((TradeSellListBean)params.getData()).getList();
					// Page 1 replaces the rows and later pages append: a load more that returns
					// page 2 keeps the rows of page 1 and adds the new ones.
					if (pageNow == 1) {
						mList.clear();
					}
					// Refreshing before the append shows the cleared list even when the page turns
					// out empty.
					madapter.refresh(mList);
					if (listItem!=null&&listItem.size()>0) {
						mList.addAll(listItem);
						madapter.refresh(mList);
					}else{
						Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();		
					}
				}
				// flagPull picks which indicator to close; a menu choice sets it to "1".
				if ("1".equals(flagPull)) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}else if ("2".equals(flagPull)) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}	
				
			}else{
				// A failed load more keeps the rows already shown.
				if (!"2".equals(flagPull)) {
					mList.clear();
				}
				madapter.refresh(mList);
				if ("1".equals(flagPull)) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				}else if ("2".equals(flagPull)) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}	
				Toast.makeText(this, "没有您搜索的商品", Toast.LENGTH_SHORT).show();				
			}
			break;
		}
	}
	
	
	
	
	 /**
	  * Back first closes an open menu and turns back its arrow; only with no menu showing does it
	  * finish the activity through AppActivityManager.
	  */
	 @Override
	  public void onBackPressed() {
	  if (popupWindow != null && popupWindow.isShowing()) {
	            popupWindow.dismiss();
	    		if("1".equals(whereButton)){
	    			if(ac_index_selectType_sorting.getTag().equals("false")) {
	        			ac_index_selectType_sorting.setTag("true");
	        			ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(0));
	        		}else if(ac_index_selectType_sorting.getTag().equals("true")){
	        			ac_index_selectType_sorting.setTag("false");
	        			ac_index_isMenu1.startAnimation(setAnimationSet().getAnimations().get(1));
	        		}
	    		}else if("2".equals(whereButton)){
	    			if (ac_index_selectType_top.getTag().equals("false")) {
	        			ac_index_selectType_top.setTag("true");
	        			ac_index_isMenu2.startAnimation(setAnimationSet().getAnimations().get(0));
	        		}else if(ac_index_selectType_top.getTag().equals("true")){
	        			ac_index_selectType_top.setTag("false");
	        			ac_index_isMenu2.startAnimation(setAnimationSet().getAnimations().get(1));
	        		}
	    		}else if("3".equals(whereButton)){
	    			if (ac_index_selectType_promotions.getTag().equals("false")) {
	        			ac_index_selectType_promotions.setTag("true");
	        			ac_index_isMenu3.startAnimation(setAnimationSet().getAnimations().get(0));
	        		}else if(ac_index_selectType_promotions.getTag().equals("true")){
	        			ac_index_selectType_promotions.setTag("false");
	        			ac_index_isMenu3.startAnimation(setAnimationSet().getAnimations().get(1));
	        		}
	    		}
		}else {
			AppActivityManager.getAppActivityManager().finishActivity();
		}
	 }
	
	 
	 @SuppressWarnings("deprecation")
	 public void getLoad(PullToRefreshLayout pullToRefreshLayout){
		 // Stores the layout that callBackSwitch and refreshTimeoutHandler finish later; it must be set before
		 // any response arrives.
		 this.pullToRefreshLayout = pullToRefreshLayout;
	 }
	 
	 /**
	  * Same as getLoad; onRefresh calls it before the request is sent.
	  */
	 @SuppressWarnings("deprecation")
	 public void getRefresh(PullToRefreshLayout pullToRefreshLayout){
		 this.pullToRefreshLayout = pullToRefreshLayout;
	 }

	/**
	 * Pairs with resumeAnalyze in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

}
