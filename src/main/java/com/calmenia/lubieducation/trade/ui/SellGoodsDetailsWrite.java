/*
 * Lets a user fill in a second-hand item for sale and submit it, either as a new listing or as an
 * edit of an existing one, as chosen by the "fromGoodsInfo" extra ("2" for new, "1" for edit). In
 * edit mode the stored item is fetched and written back into the form. Pictures are taken with the
 * camera and uploaded in the background. A broadcast receiver, a progress callback and a Handler
 * track these uploads, sharing viewList, picUrls and mProgressMap. Submission needs every field,
 * at least one picture and no upload still running. Each request carries a numeric key that
 * callBackSwitch uses to route its response.
 */
package com.calmenia.lubieducation.trade.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.internet.FileUpEntity;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.PoiAddress;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.CreateBmpFactory;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.softschedule.ui.SearchAndChooseSchool;
import com.calmenia.lubieducation.trade.adapter.GridViewSellAdapter;
import com.calmenia.lubieducation.trade.bean.CollectSellDetailsBean;
import com.calmenia.lubieducation.trade.bean.GoodsListBean;
import com.calmenia.lubieducation.trade.utils.PriceFormatUtils;
import com.calmenia.lubieducation.utils.BitmapRotateCompat;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 二手商品出售信息填写界面
 */
public class SellGoodsDetailsWrite extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack {
	private TextView tv_titleName;
	private TextView tv_titleComplete;
	private ImageView img_back;
	private RelativeLayout ac_sell_goods_details_title;
	private LinearLayout ac_sell_goods_details_price;
	private RelativeLayout ac_sell_goods_details_sort;
	private RelativeLayout ac_sell_goods_details_old;
	private RelativeLayout ac_sell_goods_details_school;
	private RelativeLayout ac_sell_goods_details_address;
	private EditText ac_sell_goods_details_edittext;// 输入介绍信息
	private RelativeLayout ac_sell_goods_details_relative;// 没有进行编辑前的条目
	private GridView sell_gridView;// 自定义的带删除按钮的GridView
	private CreateBmpFactory mCreateBmpFactory;
	private GridViewSellAdapter adapterSell;
	/**
	 * Pictures shown in the grid, newest first, ending with the null placeholder added in
	 * initView, so the picture count is size() minus one.
	 */
	private ArrayList<FilesBrowseBean> viewList;

	private EditText ac_sell_goods_details_title_textview;
	private EditText ac_sell_goods_details_price_textview;
	private TextView ac_sell_goods_details_sort_textview;
	private TextView ac_sell_goods_details_old_textview;
	private TextView ac_sell_goods_details_school_textview;
	private TextView ac_sell_goods_details_address_textview;

	private GoodsListBean goodsListBean;// 商品的实体类
	private String flagActivity;// 判断是从哪两个入口进来的
	private CollectSellDetailsBean collectSellBean;
	/**
	 * Raw price without thousands commas. It is first set from the loaded details, then kept
	 * current by the price watcher's afterTextChanged, and sent as is in both submit requests.
	 */
	private String price;// 用来获取价格的。

	/**
	 * Only these entries feed the filePath list at submit. Server pictures loaded in edit mode
	 * (dbId -1) go into viewList only, never here.
	 */
	private List<FilesBrowseBean> picUrls = new ArrayList<FilesBrowseBean>();// 已上传成功的图片
	/**
	 * Keyed by the picture's dbId as a string. Any entry left here blocks submit; entries are
	 * dropped when an upload reports success or reaches 100 percent, and on delete or failure.
	 */
	public HashMap<String, Integer> mProgressMap = new LinkedHashMap<String, Integer>();// 正在上传的图片进度
	/**
	 * Index last chosen for a server-side delete. getPosition stores it, but the delete response
	 * relies on pendingDeleteBean instead.
	 */
	private int position;
	/**
	 * The server picture whose delete is waiting for confirmation.
	 */
	private FilesBrowseBean pendingDeleteBean;
	/**
	 * Wheel-picker settings shared through the application object. The sort and condition rows
	 * overwrite its row count, asset path, target view and title before each popup.
	 */
	private WheelConfig mWheelConfig = null;
	/**
	 * Coordinates of the place chosen on the address screen. While this is null, submit falls back
	 * to the coordinates of the loaded details.
	 */
	private PoiAddress.Location addrLocation;
	private MyReceive receiver = null;
	/**
	 * tempSchool holds the school shown before a new choice and school holds the one just
	 * returned; comparing them decides whether the address must be cleared.
	 */
	private String tempSchool, school;
	/**
	 * City of the chosen school or address. It is passed to both pickers so they search in that
	 * city, and it is sent as place.
	 */
	private String cityName = null;

	// 在这里处理上传进度条
	public Handler handler = new Handler() {

		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// 更新进度
				String type = ((String) msg.obj);

				// Only the first two parts are used; the dbId part is not read here.
				String[] info = type.split("-");
				if (adapterSell != null) {
					adapterSell.updateProbarView(Integer.parseInt(info[0]), Integer.parseInt(info[1]));
				}

				break;

			default:
				break;
			}
		}

	};

	// 上传文件页面可以使用通知
	public class MyReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if ("refresh_gridview_image_self_harvestadd".equals(action)) {// 成功上传照片到服务器
					FilesBrowseBean bean = (FilesBrowseBean) intent.getExtras().getSerializable("data");
					String type = intent.getExtras().getString("type");
					int dbid = bean.getDbId();

					if ("1".equals(type)) {// 这是显示本地图片
						// Inserting at index 0 keeps the null placeholder last. The count passed
						// to the adapter is 5 minus the list size; for example, two pictures plus
						// the placeholder give 5 - 3 = 2.
						viewList.add(0, bean);
						adapterSell.setPicNums(5 - viewList.size());
						adapterSell.notifyDataSetChanged();
					} else if ("2".equals(type)) {// 这是请求成功,返回路径
						// Clearing the progress entry lets submit go ahead once every picture has
						// reported, and adding the bean to picUrls makes its path part of the
						// request.
						mProgressMap.remove(String.valueOf(dbid));
						picUrls.add(bean);
						mProgressMap.remove("" + dbid);// 从map里删除
						// 判断是否显示完成按钮
						if (picUrls.size() > 0) {
							tv_titleComplete.setVisibility(View.VISIBLE);
						}
					}

				} else if ("pic_upload_failure".equals(action)) {
					// For this action the "type" extra carries the dbId, not a kind.
					// Integer.valueOf throws on a non-number, and the catch below absorbs that.
					String dbid = intent.getExtras().getString("type");// 返回数据库的表示
					deletePictureByDbid(Integer.valueOf(dbid));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The mode is read first because initView and the edit branch both depend on it. In edit
		// mode the details request needs goodsListBean, and its response fills the form through
		// setGoodsInfo, which writes into the views that initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sell_goods_details_write);
		// getExtras() is used without a null check, so the starting intent must carry extras.
		flagActivity = getIntent().getExtras().getString("fromGoodsInfo");
		if ("1".equals(flagActivity)) {// 修改条目进来的
			goodsListBean = (GoodsListBean) getIntent().getExtras().getSerializable("updateSellGoodsInfo");
			httpGetSellGoodsDetails();// 请求商品详情
		}
		if (receiver == null) {// 进来就是获取通知
			receiver = new MyReceive();
			IntentFilter filter = new IntentFilter("refresh_gridview_image_self_harvestadd");
			filter.addAction("pic_upload_failure");
			// From Android 13 a receiver registered at runtime can be marked not exported, so
			// other apps cannot reach it. On older versions, senders are limited to holders of the
			// given permission instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
			}
		}
		initView();
		// Fetched after initView; only the sort and condition rows use it.
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();// 点击基本信息填写界面的条目，该条目弹出选择框
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// Each resume shows the placeholder row again and makes the description unfocusable, so
		// the keyboard appears only after that row is tapped.
		ac_sell_goods_details_relative.setVisibility(View.VISIBLE);
		ac_sell_goods_details_edittext.setFocusable(false);
	}

	@SuppressLint("NewApi")
	public void initView() {
		// Built fresh here, so initView must run before anything adds pictures to the grid.
		viewList = new ArrayList<FilesBrowseBean>();
		viewList.add(null);// 要在viewlist里面放一个空的占位。用于gridveiw占一个的问题
		img_back = (ImageView) findViewById(R.id.img_back);
		ac_sell_goods_details_edittext = (EditText) findViewById(R.id.ac_sell_goods_details_edittext);
		ac_sell_goods_details_relative = (RelativeLayout) findViewById(R.id.ac_sell_goods_details_relative);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		// 获取GridView对象
		sell_gridView = (GridView) findViewById(R.id.sell_gridView);
		// 解决单击选项时，背景灰色的问题
		sell_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.trade_sell);

		ac_sell_goods_details_title = (RelativeLayout) findViewById(R.id.ac_sell_goods_details_title);
		ac_sell_goods_details_price = (LinearLayout) findViewById(R.id.ac_sell_goods_details_price);
		ac_sell_goods_details_sort = (RelativeLayout) findViewById(R.id.ac_sell_goods_details_sort);
		ac_sell_goods_details_old = (RelativeLayout) findViewById(R.id.ac_sell_goods_details_old);
		ac_sell_goods_details_school = (RelativeLayout) findViewById(R.id.ac_sell_goods_details_school);
		ac_sell_goods_details_address = (RelativeLayout) findViewById(R.id.ac_sell_goods_details_address);
		ac_sell_goods_details_title_textview = (EditText) findViewById(R.id.ac_sell_goods_details_title_textview);
		ac_sell_goods_details_price_textview = (EditText) findViewById(R.id.ac_sell_goods_details_price_textview);
		ac_sell_goods_details_sort_textview = (TextView) findViewById(R.id.ac_sell_goods_details_sort_textview);
		ac_sell_goods_details_old_textview = (TextView) findViewById(R.id.ac_sell_goods_details_old_textview);
		ac_sell_goods_details_school_textview = (TextView) findViewById(R.id.ac_sell_goods_details_school_textview);
		ac_sell_goods_details_address_textview = (TextView) findViewById(R.id.ac_sell_goods_details_address_textview);
		ac_sell_goods_details_title.setOnClickListener(this);
		ac_sell_goods_details_price.setOnClickListener(this);
		ac_sell_goods_details_sort.setOnClickListener(this);
		ac_sell_goods_details_old.setOnClickListener(this);
		ac_sell_goods_details_school.setOnClickListener(this);
		ac_sell_goods_details_address.setOnClickListener(this);
		ac_sell_goods_details_relative.setOnClickListener(this);
		ac_sell_goods_details_edittext.setOnClickListener(this);

		ac_sell_goods_details_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only warns once the trimmed text reaches 200 characters; this watcher does not
				// shorten the text.
				if (ac_sell_goods_details_edittext.getText().toString().trim().length() >= 200) {
					Toast.makeText(SellGoodsDetailsWrite.this, "最多只能输入" + 200 + "个字符！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});

		tv_titleComplete.setOnClickListener(this);
		img_back.setOnClickListener(this);
		// The submit button starts visible in both modes.
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setText(R.string.trade_submit);

		mCreateBmpFactory = new CreateBmpFactory(this);

		// Both modes build the same adapter; with only the placeholder in the list, the count
		// passed is 5 - 1 = 4.
		if (flagActivity.equals("1")) {
			adapterSell = new GridViewSellAdapter(this, viewList, mCreateBmpFactory, 5 - viewList.size());
		} else if (flagActivity.equals("2")) {
			adapterSell = new GridViewSellAdapter(this, viewList, mCreateBmpFactory, 5 - viewList.size());
		}
		sell_gridView.setAdapter(adapterSell);
		adapterSell.setGridView(sell_gridView);
		// Server pictures are deleted through a request. getPosition must store the target before
		// httpDeleteImage runs, because the key 204 response looks that bean up again.
		adapterSell.getCallBackHttp(new GridViewSellAdapter.HttpCallBack() {

			@Override
			public void getDrawableHttp(int position) {
				getPosition(position);
				httpDeleteImage(position);
			}
		});

		// Local pictures are removed at once, with no request.
		adapterSell.getCallBack(new GridViewSellAdapter.KaiCallBack() {
			@Override
			public void getDrawable(int position) {
				deletePicture(position);
			}
		});

		// 添加一个文本框的监视器
		ac_sell_goods_details_title_textview.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String editable = ac_sell_goods_details_title_textview.getText().toString().trim();
				try {
					// GB2312 counts a Chinese character as 2 bytes and an ASCII character as 1. So
					// 15 Chinese characters or 30 letters make 30 bytes. When the count goes over
					// 30, characters are removed from the end until it fits again.
					if (editable.getBytes("GB2312").length > 30) {
						String text = ac_sell_goods_details_title_textview.getText().toString();
						// The loop measures the trimmed text but cuts from the untrimmed end, so
						// trailing spaces go first and then visible characters. The setText below
						// fires this watcher again, but the text then fits, so nothing more
						// changes.
						while (text.trim().getBytes("GB2312").length > 30) {
							text = text.substring(0, text.length() - 1);
						}
						ac_sell_goods_details_title_textview.setText(text);
						ac_sell_goods_details_title_textview.setSelection(text.length());
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The EditText's maximum ems value serves as the length limit up to which the price is
		// reformatted.
		this.setPriceEditText(ac_sell_goods_details_price_textview, ac_sell_goods_details_price_textview.getMaxEms());// 添加价格的监听

	}

	/**
	 * 回填商品信息
	 * 
	 * @param bean
	 */
	public void setGoodsInfo(CollectSellDetailsBean bean) {
		// Null details leave the form as it is.
		if (bean != null) {
			ac_sell_goods_details_title_textview.setText(bean.getCommodityName());
			ac_sell_goods_details_title_textview.setSelection(bean.getCommodityName().length());// 进行一个光标定位
			// The setText of the price below also fires the price watcher, which overwrites this
			// field with the shown text minus its commas.
			price = bean.getPrice();
			// 在界面上显示时添加格式
			String formatPrice;
			// A price already containing a comma is treated as formatted and shown unchanged.
			if (price.contains(",")) {
				formatPrice = price;
			} else {
				formatPrice = PriceFormatUtils.FormatPriceToShow(price);
			}
			ac_sell_goods_details_price_textview.setText(formatPrice);
			// getSorts turns the stored code back into its name; for example, "5" becomes "电脑/配件".
			// A code outside 1 to 7 gives null, which leaves the field empty.
			ac_sell_goods_details_sort_textview.setText(getSorts(bean.getCommodityCategory()));
			ac_sell_goods_details_old_textview.setText(bean.getQuality());
			ac_sell_goods_details_school_textview.setText(bean.getSchool());
			// Recorded so a later school choice can be compared with it.
			this.tempSchool = bean.getSchool();
			ac_sell_goods_details_address_textview.setText(bean.getAddress());
			// 在界面上显示时还原转义字符
			String introduce;
			// Undoes the escaping applied before sending, decoding %25 last so an escaped percent
			// is not decoded twice. For example, a user's literal "%26" is sent as "%2526" and
			// comes back as "%26", not "&".
			if (bean.getIntroduce().contains("%2B")) {
				introduce = bean.getIntroduce().replace("%2B", "+");
			} else {
				introduce = bean.getIntroduce();
			}
			if (introduce.contains("%26")) {
				introduce = introduce.replace("%26", "&");
			}
			if (introduce.contains("%25")) {
				introduce = introduce.replace("%25", "%");
			}
			ac_sell_goods_details_edittext.setText(introduce);
			cityName = bean.getPlace();

			List<CollectSellDetailsBean.CollectSellDetailsImagePath> list = bean.getCimmodityImgList();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					FilesBrowseBean newBean = new FilesBrowseBean();
					newBean.setDbId(-1);// 默认设置为-1，表示服务器上的图片
					newBean.setDownloadPath(list.get(i).getFilePath());
					newBean.setFileId(list.get(i).getImgId());
					newBean.setFileType("-1");
					// Each server picture goes to the front, so they end up in reverse order and
					// the placeholder stays last. Their dbId of -1 keeps them out of picUrls and
					// progress tracking.
					viewList.add(0, newBean);
				}
				adapterSell.setPicNums(5 - viewList.size());
				adapterSell.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.img_back:// 返回按钮
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleComplete:// 提交按钮
			String title = ac_sell_goods_details_title_textview.getText().toString().trim();// 二手商品的标题
			String prices = ac_sell_goods_details_price_textview.getText().toString().trim();// 二手商品的价格
			String sort = ac_sell_goods_details_sort_textview.getText().toString().trim();// 二手商品的分类
			String old = ac_sell_goods_details_old_textview.getText().toString().trim();// 二手商品的新旧
			String school = ac_sell_goods_details_school_textview.getText().toString().trim();// 二手商品的学校
			String address = ac_sell_goods_details_address_textview.getText().toString().trim();// 二手商品的交易地点
			String sell_goods_details_edittext = ac_sell_goods_details_edittext.getText().toString().trim();// 二手商品的介绍
			// A new listing requires every field, a description and at least one picture besides
			// the placeholder. The toast chain reports the first missing field and otherwise the
			// picture.
			if ("2".equals(flagActivity)) {// 代表闲置区发起交易
				if (TextUtils.isEmpty(title) || TextUtils.isEmpty(prices) || TextUtils.isEmpty(sort) || TextUtils.isEmpty(old)
						|| TextUtils.isEmpty(school) || TextUtils.isEmpty(address) || TextUtils.isEmpty(sell_goods_details_edittext) || viewList == null
						|| viewList.size() <= 1) {

					if (TextUtils.isEmpty(title)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_title, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(prices)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_price, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(sort)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_categary, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(old)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_new, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(school)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_school, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(address)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_address, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(sell_goods_details_edittext)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_discription, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(sell_goods_details_edittext) && viewList.size() <= 1) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_image, Toast.LENGTH_SHORT).show();;
					} else {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_image, Toast.LENGTH_SHORT).show();;
					}

				} else {
					// Any upload still in progress blocks submission.
					if (mProgressMap.size() == 0) {// 强制要求上传照片到服务器上，如果没有则进行弹框提示
						StringBuilder stringBuilder = new StringBuilder();
						for (int i = 0; i < picUrls.size(); i++) {
							// Only the part after "upload/" is sent. For example, paths ending in
							// upload/a.jpg and upload/b.jpg build ",a.jpg,b.jpg", and the leading
							// comma is cut off below.
							stringBuilder.append("," + picUrls.get(i).getDownloadPath().split("upload/")[1]);
						}
						// When no picture has finished uploading, the builder stays empty and
						// nothing is sent, with no message.
						if (stringBuilder.toString().length() > 1) {
							httpSellGoodsDetailsWrite(stringBuilder.toString().substring(1));// 商品交易，提交页面
						}
					} else {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_image_uploading, Toast.LENGTH_SHORT).show();
					}

				}
			} else if ("1".equals(flagActivity)) {// 代表二手页面修改信息，条目
				// Pictures excluding the placeholder, server pictures included.
				int num = viewList.size() - 1;
				if (TextUtils.isEmpty(title) || TextUtils.isEmpty(prices) || TextUtils.isEmpty(sort) || TextUtils.isEmpty(old)
						|| TextUtils.isEmpty(school) || TextUtils.isEmpty(address) || TextUtils.isEmpty(sell_goods_details_edittext) || num <= 0) {
					if (TextUtils.isEmpty(title)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_title, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(prices)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_price, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(sort)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_categary, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(old)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_new, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(school)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_school, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(address)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_address, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(sell_goods_details_edittext)) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_discription, Toast.LENGTH_SHORT).show();;
					} else if (TextUtils.isEmpty(sell_goods_details_edittext) && num <= 1) {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_image, Toast.LENGTH_SHORT).show();;
					} else {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_no_image, Toast.LENGTH_SHORT).show();;
					}
				} else {

					if (mProgressMap.size() == 0) {// 强制要求上传照片到服务器上，如果没有则进行弹框提示
						StringBuilder stringBuilder = new StringBuilder();
						for (int i = 0; i < picUrls.size(); i++) {
							stringBuilder.append("," + picUrls.get(i).getDownloadPath().split("upload/")[1]);// 获取到图片的收尾标志
						}
						if (viewList.size() > 1) {

							// With no new uploads, filePath is sent as null, so only the pictures
							// already on the server remain listed.
							if (picUrls.size() > 0) {
								httpSellGoodsDetailsUpdateWrite(stringBuilder.toString().substring(1));// 修发二手页面的条目
							} else {
								httpSellGoodsDetailsUpdateWrite(null);// 修发二手页面的条目
							}
						} else {
							Toast.makeText(this, R.string.trade_no_image, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_image_uploading, Toast.LENGTH_SHORT).show();
					}

				}
			}

			break;
		case R.id.ac_sell_goods_details_relative:
			// Swaps the preview row for the real editor. Focus is enabled and requested before
			// showSoftInput, which acts on the focused view.
			ac_sell_goods_details_relative.setVisibility(View.GONE);
			ac_sell_goods_details_edittext.setFocusable(true);
			ac_sell_goods_details_edittext.setFocusableInTouchMode(true);
			ac_sell_goods_details_edittext.requestFocus();
			InputMethodManager mInputMethodManager = (InputMethodManager) ac_sell_goods_details_edittext.getContext().getSystemService(
					INPUT_METHOD_SERVICE);
			mInputMethodManager.showSoftInput(ac_sell_goods_details_edittext, 0);
			break;
		case R.id.ac_sell_goods_details_title:
			break;
		case R.id.ac_sell_goods_details_price:
			break;
		case R.id.ac_sell_goods_details_sort:// 选择二手商品分类
			// The shared WheelConfig is reconfigured on every open, because the condition row uses
			// the same object with a different asset and target view.
			mWheelConfig.setRowNum(1);
			mWheelConfig.setJsonPath("json/tradesort.json");
			mWheelConfig.setView(ac_sell_goods_details_sort_textview);// 这样写，是为了能更新
			mWheelConfig.setTitle(getString(R.string.trade_select_goods_categary));
			mWheelConfig.setShow(true);
			String trim = ac_sell_goods_details_sort_textview.getText().toString();
			// Putting the current text at row 0 of the default data preselects the present choice;
			// an empty field leaves the defaults as they are.
			SparseArray<String> mSparseArray = mWheelConfig.getDefaultDatas();
			if (!TextUtils.isEmpty(trim)) {
				mSparseArray.put(0, trim);
			}
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			break;
		case R.id.ac_sell_goods_details_old:// 选择二手商品的新旧程度
			mWheelConfig.setRowNum(1);
			mWheelConfig.setJsonPath("json/tradeold.json");
			mWheelConfig.setView(ac_sell_goods_details_old_textview);// 这样写，是为了能更新
			mWheelConfig.setTitle(getString(R.string.trade_select_goods_new));
			mWheelConfig.setShow(true);
			String oldTrim = ac_sell_goods_details_old_textview.getText().toString();
			SparseArray<String> mOldSparseArray = mWheelConfig.getDefaultDatas();
			if (!TextUtils.isEmpty(oldTrim)) {
				mOldSparseArray.put(0, oldTrim);
			}
			WidgetTools.WT_PopupWindow.showPwSelect(this);// 弹出框请求型
			break;
		case R.id.ac_sell_goods_details_school:// 选择二手商品交易地点所在学校
			// Request code 3 pairs with the result code 3 branch of onActivityResult, which fills
			// in the school and city.
			Bundle bundle1 = new Bundle();
			bundle1.putString("flagactivity", "sellGoodsDetailsWrite");
			bundle1.putString("content", ac_sell_goods_details_school_textview.getText().toString());
			bundle1.putString("chooseType", "1");
			bundle1.putString("cityName", cityName);// 指定一下，获取的城市是哪个城市
			Tools.T_Intent.startActivityForResult(this, SearchAndChooseSchool.class, bundle1, 3);

			break;
		case R.id.ac_sell_goods_details_address:// 选择二手商品交易地点
			// The address picker is given the school to search from, so an empty school only shows
			// a hint.
			if (!"".equals(ac_sell_goods_details_school_textview.getText().toString().trim())) {// 如果学校不为空
				Intent intent = new Intent(this, SchoolChooseAddress.class);
				intent.putExtra("context", ac_sell_goods_details_school_textview.getText().toString());
				intent.putExtra("froming", "SellGoodsDetailsWrite");
				intent.putExtra("cityName", cityName);

				// Request code 0; its result is handled when the result code is 1.
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(this, R.string.trade_school_completed_select_address, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is the camera result. The photo file is rotated in place and then handed
		// to the background uploader as a one-item list; the uploader's broadcasts and progress
		// callbacks later add it to the grid.
		if (requestCode == 10 && resultCode == RESULT_OK) {// 是打开摄像头
			String toConvertPath = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data);
			// 对图片进行旋转
			BitmapRotateCompat.rotateBitmapByPath(toConvertPath);
			List<FilesBrowseBean> list = new ArrayList<FilesBrowseBean>();
			if (toConvertPath != null) {
				File file = new File(toConvertPath);
				FilesBrowseBean bean = new FilesBrowseBean();
				bean.setDbId(-1);
				bean.setFileName(file.getName());
				bean.setFilePath(file.getAbsolutePath());
				bean.setFileSize(file.length() + "");
				bean.setThumbnailPath(file.getAbsolutePath());
				bean.setFileType("-1");
				list.add(bean);
			}
			// In edit mode the submit button is hidden until the grid holds a picture; the
			// receiver shows it again when an upload completes.
			if ("1".equals(flagActivity)) {
				if (viewList != null && viewList.size() > 1) {
					tv_titleComplete.setVisibility(View.VISIBLE);
				} else {
					tv_titleComplete.setVisibility(View.GONE);
				}
			}
			ThinkCooApp.getInstance().upLoadForBack(this, "SellGoodsDetailsWrite", list, "", null);
		}
		if (requestCode == 3 && resultCode == 3) {
			tempSchool = ac_sell_goods_details_school_textview.getText().toString().trim();
			school = data.getStringExtra("school");
			// Clears the address only when a different school replaces a non-empty one. For
			// example, a change from A to B clears it, while a first choice keeps it.
			if (school != null && !TextUtils.isEmpty(tempSchool) && !school.equals(tempSchool)) {
				ac_sell_goods_details_address_textview.setText("");
			}
			cityName = data.getStringExtra("cityName");
			ac_sell_goods_details_school_textview.setText(school);// 进行学校的显示
		}
		// The flag names which field flagEdit fills. Location and city are taken from every such
		// result, whatever the flag.
		if (requestCode == 0 && resultCode == 1) {
			Bundle bundle = data.getBundleExtra("bundle");
			String flag = bundle.getString("stringFlag");
			String flagEdit = bundle.getString("flagEdit");
			addrLocation = (PoiAddress.Location) bundle.getSerializable("addrLocation");
			cityName = bundle.getString("cityName");

			switch (flag) {
			case "31":
				ac_sell_goods_details_title_textview.setText(flagEdit);
				break;
			case "32":
				ac_sell_goods_details_price_textview.setText(flagEdit);
				break;
			case "33":
				ac_sell_goods_details_sort_textview.setText(flagEdit);
				break;
			case "34":
				ac_sell_goods_details_old_textview.setText(flagEdit);
				break;
			case "36":
				ac_sell_goods_details_address_textview.setText(flagEdit);
				break;

			}
		}
	}

	/**
	 * 删除图片时触发，这是用于编辑删除
	 * 
	 * @param position
	 */
	private void deletePicture(int position) {
		// Used both for local removal and after the server confirms a delete. Server pictures have
		// dbId -1, so removeItemFromList skips them and only the grid entry at position is
		// removed.
		int dbId = viewList.get(position).getDbId();
		removeItemFromList(picUrls, dbId);// 从已上传路径集合中移除
		mProgressMap.remove("" + dbId);
		viewList.remove(position);
		adapterSell.setPicNums(5 - viewList.size());
		adapterSell.notifyDataSetChanged();

		// Clears the uploader's entry for this id, as updateProgress also does after a finished
		// upload.
		FileUpEntity.clearById("" + dbId);// 根据ID进行移出

	}

	/**
	 * 依据dbid删除上传的图片信息，用于删除后续上传的图片失败处理。
	 * 
	 * @param id
	 */
	private void deletePictureByDbid(int id) {
		// Unlike deletePicture, this finds the picture by id, since the failure notice carries no
		// grid position.
		removeItemFromList(viewList, id);
		removeItemFromList(picUrls, id);
		mProgressMap.remove("" + id);
		adapterSell.setPicNums(5 - viewList.size());
		adapterSell.notifyDataSetChanged();
		FileUpEntity.clearById("" + id);// 根据ID进行移出
	}

	/**
	 * 删除对应的元素
	 * 
	 * @param list
	 * @param id
	 */
	private void removeItemFromList(List<FilesBrowseBean> list, int id) {
		if (id < 0) {// 服务器上的图片没有本地dbId
			return;
		}
		// Removes only the first match and does nothing when none is found.
		for (int i = 0; i < list.size(); i++) {
			if (id == list.get(i).getDbId()) {
				list.remove(i);
				break;
			}
		}
	}

	// 某人发布商品
	public void httpSellGoodsDetailsWrite(String string) {
		// Builds the new-listing request under key 200. getSort turns the category name into its
		// code, and string holds the comma-joined file names.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("commodityName", ac_sell_goods_details_title_textview.getText().toString());// 标题
		map.put("price", price);// 商品价格
		map.put("commodityCategory", getSort(ac_sell_goods_details_sort_textview.getText().toString()));// 类别
		map.put("quality", ac_sell_goods_details_old_textview.getText().toString());// 成色
		map.put("school", ac_sell_goods_details_school_textview.getText().toString());// 学校
		map.put("address", ac_sell_goods_details_address_textview.getText().toString());// 地址
		String introduce;
		// Percent is escaped first so that the %2B and %26 added afterwards are not escaped again.
		// For example, "5% & +1" becomes "5%25 %26 %2B1"; setGoodsInfo reverses this.
		if (ac_sell_goods_details_edittext.getText().toString().contains("+")) {
			introduce = ac_sell_goods_details_edittext.getText().toString().replace("%", "%25").replace("+", "%2B");
		} else {
			introduce = ac_sell_goods_details_edittext.getText().toString().replace("%", "%25");
		}
		if (introduce.contains("&")) {
			introduce = introduce.replace("&", "%26");
		}
		map.put("introduce", introduce);// 介绍
		map.put("place", cityName);// 城市
		// Coordinates come from a newly picked address, or else from the loaded details; a new
		// listing with neither sends none.
		if (addrLocation != null) {
			map.put("longitude", addrLocation.getLng());// 经度
			map.put("latitude", addrLocation.getLat());// 纬度
		} else if (collectSellBean != null) {// 回填条目
			map.put("longitude", collectSellBean.getLongitude());// 经度 必须要有值进行接收参数，要不然请求数据后会失败
			map.put("latitude", collectSellBean.getLatitude());// 纬度 必须要有值进行接收参数，要不然请求数据后会失败
		}

		map.put("filePath", string);// 字符串
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "addsell.json";
		TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, url, map, 200, true, 1, type, SellGoodsDetailsWrite.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	public void httpGetSellGoodsDetails() {
		// Sent under key 201; it needs goodsListBean, which is set only in edit mode.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("sellId", goodsListBean.getOnSaleId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "queryselldetails.json";
		TypeToken<BaseResponse<CollectSellDetailsBean>> type = new TypeToken<BaseResponse<CollectSellDetailsBean>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, url, map, 201, true, 1, type, SellGoodsDetailsWrite.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	public void httpSellGoodsDetailsUpdateWrite(String string) {
		// Same fields and escaping as a new listing plus the sellId, sent under key 203. A null
		// string leaves filePath null.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());// 用户ID
		map.put("sellId", goodsListBean.getOnSaleId());// 设置ID
		map.put("commodityName", ac_sell_goods_details_title_textview.getText().toString());// 标题
		map.put("price", price);// 商品价格
		map.put("commodityCategory", getSort(ac_sell_goods_details_sort_textview.getText().toString()));// 类别
		map.put("quality", ac_sell_goods_details_old_textview.getText().toString());// 成色
		map.put("school", ac_sell_goods_details_school_textview.getText().toString());// 学校
		map.put("address", ac_sell_goods_details_address_textview.getText().toString());// 地址
		String introduce;
		if (ac_sell_goods_details_edittext.getText().toString().contains("+")) {
			introduce = ac_sell_goods_details_edittext.getText().toString().replace("%", "%25").replace("+", "%2B");
		} else {
			introduce = ac_sell_goods_details_edittext.getText().toString().replace("%", "%25");
		}
		if (introduce.contains("&")) {
			introduce = introduce.replace("&", "%26");
		}
		map.put("introduce", introduce);
		map.put("place", cityName);// 城市
		if (addrLocation != null) {
			map.put("longitude", addrLocation.getLng());// 经度
			map.put("latitude", addrLocation.getLat());// 纬度
		} else if (collectSellBean != null) {// 回填条目
			map.put("longitude", collectSellBean.getLongitude());// 经度 必须要有值进行接收参数，要不然请求数据后会失败
			map.put("latitude", collectSellBean.getLatitude());// 纬度 必须要有值进行接收参数，要不然请求数据后会失败
		}
		map.put("filePath", string);// 字符串

		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "updatesell.json";
		TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, url, map, 203, true, 1, type, SellGoodsDetailsWrite.class);
		ThinkCooApp.getInstance().get(netBean);

	}

	/**
	 * 删除服务器上的图片
	 * 
	 * @param position 删除图片 编号
	 */
	private void httpDeleteImage(int position) {

		// Sent under key 204. The attachmentId is the fileId that setGoodsInfo copied from the
		// server image id.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("attachmentId", viewList.get(position).getFileId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "delattachment.json";// 接口地址
		TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, url, map, 204, true, 1, type, SellGoodsDetailsWrite.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/*************************** 网络请求数据处理模块 ************************************/

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// Routes each response by the key given when its request was made; status 1 means success.
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case 200:// 发布商品
			// The screen closes only on success. Otherwise the server message is shown and the
			// form is kept.
			if (1 == status) {
				Toast.makeText(this, R.string.trade_release_success, Toast.LENGTH_SHORT).show();
				AppActivityManager.getAppActivityManager().finishActivity();
			} else {
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 201:// 查询条目信息
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				if (response.getData() != null) {
					// Stored so later submits can reuse its coordinates.
					collectSellBean = (CollectSellDetailsBean) response.getData();
					setGoodsInfo(collectSellBean);
				}
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 203:// 修改条目信息
			if (1 == status) {
				Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show();
				AppActivityManager.getAppActivityManager().finishActivity();
			} else {
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 204:// 删除服务器图片
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (status == 1) {
				// This looks up the picture stored by getPosition when the delete was requested, so
				// its current index is used even if viewList changed meanwhile.
				deletePicture(viewList.indexOf(pendingDeleteBean));
				Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		this.unregisterReceiver(receiver);
	}

	@Override
	public void dataBack(TextView textView, ArrayList<SelectItem> list) {
		// Called with the view stored in WheelConfig, so the popup's first selected item is
		// written to whichever row opened it.
		if (ac_sell_goods_details_sort_textview.equals(textView)) {
			ac_sell_goods_details_sort_textview.setText(list.get(0).getName());
		}
		if (ac_sell_goods_details_old_textview.equals(textView)) {
			ac_sell_goods_details_old_textview.setText(list.get(0).getName());
		}
	}

	/**
	 * 分类名称转换为分类编号
	 * 
	 * @param sortname
	 * @return
	 */
	public String getSort(String sortname) {
		// Inverse of getSorts. A name not listed, such as an empty field, yields null, and that
		// null is sent as the category.
		String sort = null;
		switch (sortname) {
		case "图书/音像":
			sort = "1";
			break;
		case "文体户外":
			sort = "2";
			break;
		case "生活用品":
			sort = "3";
			break;
		case "小家电":
			sort = "4";
			break;
		case "电脑/配件":
			sort = "5";
			break;
		case "数码产品":
			sort = "6";
			break;
		case "其他":
			sort = "7";
			break;
		}
		return sort;

	}

	public String getSorts(String sort) {
		String sorts = null;
		switch (sort) {
		case "1":
			sorts = "图书/音像";
			break;
		case "2":
			sorts = "文体户外";
			break;
		case "3":
			sorts = "生活用品";
			break;
		case "4":
			sorts = "小家电";
			break;
		case "5":
			sorts = "电脑/配件";
			break;
		case "6":
			sorts = "数码产品";
			break;
		case "7":
			sorts = "其他";
			break;
		}
		return sorts;

	}

	/**
	 * @param position 用于获得点击删除的位置,这样就可以控制删除是正确
	 */
	public void getPosition(int position) {
		// Keeping the bean as well as the index lets the delete response find the picture even
		// after the grid has shifted.
		this.position = position;
		this.pendingDeleteBean = viewList.get(position);
	}

	/**
	 * 
	 * 设置价格EditText，以便于控制如何选择
	 * 
	 * @param editText
	 * @param maxlength
	 */
	public void setPriceEditText(final EditText editText, final int maxlength) {
		// Reformats the price with thousands separators as it is typed, and keeps the price field
		// as the same text without commas.
		editText.addTextChangedListener(new TextWatcher() {
			// Set while this watcher calls setText itself. setText fires the watcher again at
			// once, and the nested call then returns without reformatting.
			private boolean isChanged = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A second dot is dropped; for example, "12.5." becomes "12.5".
				if (s.toString().endsWith(".")) {
					if (s.toString().substring(0, s.length() - 1).contains(".")) {
						editText.setText(s.toString().substring(0, s.length() - 1));
					}
				}
				// Only warns at 14 characters; the input is not cut.
				if (s.length() >= 14) {
					Toast.makeText(SellGoodsDetailsWrite.this, R.string.trade_maxlength_15, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 去掉千分位逗号后保存价格
				price = s.toString().contains(",") ? s.toString().replace(",", "") : s.toString();
				// Longer text is still stored in price but is not reformatted.
				if (s.toString().length() <= maxlength) {// 结束输入进行操作
					if (isChanged) {
						return;
					}
					String string = editText.getText().toString();
					if (string.contains(",")) {
						string = string.replace(",", "");
					}
					isChanged = true;// 防止setText后再次进入格式化
					// A trailing dot is put back unformatted with the cursor at the end, so
					// decimals can follow.
					if (s.toString().endsWith(".")) {
						editText.setText(s.toString());
						if (s.toString().length() <= maxlength) {
							editText.setSelection(editText.getText().toString().length());
						}
					} else if (string.length() > 0) {
						// Commas are removed first, so the formatter receives the number without
						// earlier separators.
						String formatString = PriceFormatUtils.FormatPriceToShow(string);// 这里接收返回的参数。
						editText.setText(formatString);
						editText.setSelection(formatString.length());
					}
					isChanged = false;
				}
			}
		});
	}

	/*************************** 关于读取图片操作，使用到的操作 ****************************************/

	public void openCamera() {// 打开摄像头，先请求权限
		// The camera opens only after the permission step calls location with type 2.
		authorityPermissions(2);
	}

	@Override
	protected void location(int type) {
		// Type 2 is the value openCamera passes; type 1 does nothing here.
		switch (type) {
		case 1:
			break;
		case 2:
			mCreateBmpFactory.OpenCamera(this);
			break;
		}
	}

	/*************************** 监听进度的回调 ****************************************/
	@Override
	public void progress(ResponseEntity response, int cur) {
		// The upload's message id is the picture's dbId as a string, which updateProgress matches
		// against the grid.
		updateProgress(cur, response.getConfig().getMessageId());
	}

	/**
	 * 更新进度
	 * 
	 * @param progress
	 */
	private void updateProgress(int progress, String fileUUid) {

		// Finds the grid cell holding the picture with this dbId, records its progress and posts
		// the cell index to the handler, so the bar is redrawn on the handler's thread.
		for (int i = 0; i < viewList.size(); i++) {
			if (fileUUid.equals("" + viewList.get(i).getDbId())) {
				String index = "" + i;
				if (mProgressMap.containsKey(fileUUid)) {
					this.mProgressMap.remove(fileUUid);
				}
				this.mProgressMap.put(fileUUid, progress);// 记录正在上传的图片进度
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = index + "-" + progress + "-" + fileUUid;
				this.handler.sendMessage(msg);
				// At 100 percent the entry is dropped, so submit is no longer blocked even before
				// the success broadcast arrives.
				if (progress == 100) {// 上传成功,清理UrL
					this.mProgressMap.remove(fileUUid);
					FileUpEntity.clearById(fileUUid);
				}
				break;
			}
		}
	}

	/***
	 * 检测是不是有表情
	 * 
	 * @param source
	 * @return
	 */
	public static boolean containsEmoji(String source) {
		// Returns true as soon as one char lies outside the ranges isEmojiCharacter accepts.
		// Characters above U+FFFF are stored as surrogate pairs in 0xD800–0xDFFF, which fall
		// outside those ranges, so they are reported.
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) {
				// 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * 这里判断每一个字符
	 * 
	 * @param codePoint
	 * @return 如果不能匹配,则该字符是Emoji表情
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// True for NUL, tab, line feed, carriage return and the ranges 0x20–0xD7FF and
		// 0xE000–0xFFFD. Surrogates, other control chars, 0xFFFE and 0xFFFF give false.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
	}

}
