/*
 * Provides the screen for posting a buy request, or for editing one when the launching intent
 * carries fromact "tobuylistact" and a buyId. In edit mode the stored request is fetched first and
 * callBackSwitch fills the fields from it. Title, price, category, school, address and details are
 * collected. Pickers started for a result report back through onActivityResult, and the category
 * wheel reports back through dataBack. On submit, every field is checked and the details text is
 * escaped before the create or update request is sent. Each request carries an int key, and
 * callBackSwitch uses that key to route the response back to the matching case.
 */
package com.calmenia.lubieducation.trade.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.PoiAddress;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.base.ui.CommonOperator;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.personal.ui.MyUpdata;
import com.calmenia.lubieducation.softschedule.ui.SearchAndChooseSchool;
import com.calmenia.lubieducation.trade.bean.GoodsListBean;
import com.calmenia.lubieducation.trade.utils.PriceFormatUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Function:发布求购
 */
public class ReleaseToBuyAct extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack {

	private EditText edit_release_tobuy_title, edit_release_tobuy_amount, edit_release_tobuy_other_demand;// 标题，价格，其他要求，
	/**
	 * goodsType holds the id last chosen in the category wheel. price holds the amount text with
	 * thousands commas removed. Submit sends this field, not the raw EditText text, and it is
	 * written both by the price watcher and by the detail load.
	 */
	private String goodsType, price;
	private TextView text_release_tobuy_address, text_release_tobuy_goods_type, text_release_tobuy_school;// 详细地址，商品分类，商品所在学校
	private TextView tv_titleName;// 标题栏名称
	private TextView tv_titleComplete;// 完成按钮
	/**
	 * Comes from the school picker result or from the loaded request's place, and is sent as the
	 * "place" parameter. It is also passed on to the school and address pickers.
	 */
	private String cityName; // 所在城市
	/**
	 * Used only in onActivityResult, to tell whether a newly picked school differs from the one
	 * already shown.
	 */
	private String school, tempSchool;// 所选学校，和比较学校的临时变量
	/**
	 * Set only when the detail fetch succeeds. On submit it supplies the coordinates if no new
	 * address location has been picked.
	 */
	private GoodsListBean goodsListBean;// 商品对象
	private String longitude, latitude;//地址精度、纬度
	/**
	 * Replaced on every requestCode 0 / resultCode 1 result, so it becomes null if that result's
	 * bundle does not hold "addrLocation".
	 */
	private PoiAddress.Location addrLocation;//地址对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_release_tobuy);
		// All views and listeners must be wired here before any network callback or picker result
		// tries to touch them.
		initView();
	}

	@SuppressLint("NewApi")
	public void initView() {
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setText(R.string.trade_submit);
		tv_titleName.setText(R.string.trade_buy);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.lay_release_tobuy_goods_type).setOnClickListener(this);
		findViewById(R.id.lay_release_tobuy_address).setOnClickListener(this);
		findViewById(R.id.lay_release_tobuy_school).setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);
		
		edit_release_tobuy_other_demand = (EditText) findViewById(R.id.edit_release_tobuy_other_demand);
		text_release_tobuy_address = (TextView) findViewById(R.id.text_release_tobuy_address);
		text_release_tobuy_school = (TextView) findViewById(R.id.text_release_tobuy_school);
		text_release_tobuy_goods_type = (TextView) findViewById(R.id.text_release_tobuy_goods_type);
		edit_release_tobuy_title = (EditText) findViewById(R.id.edit_release_tobuy_title);
		edit_release_tobuy_amount = (EditText) findViewById(R.id.edit_release_tobuy_amount);

		// The detail request is asynchronous, so the fields stay empty until callBackSwitch
		// handles the EDIT_GETGOODSLISTINFO response.
		if ("tobuylistact".equals(getIntent().getStringExtra("fromact"))) {
			//来自于求购列表的修改
			getBuyDetails(getIntent().getStringExtra("buyId")); // 调用接口获取所求详情
		}
		// The view's maxEms value is reused as the character count above which the price watcher
		// stops reformatting.
		setPriceEditText(edit_release_tobuy_amount, edit_release_tobuy_amount.getMaxEms());
		// Clips the title to a byte budget rather than a character count, so mixed Chinese and
		// Latin text is limited fairly.
		edit_release_tobuy_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String trim = edit_release_tobuy_title.getText().toString().trim();
				try {
					// GB2312 counts a Chinese character as 2 bytes and ASCII as 1, so the cap is
					// 30 bytes; e.g. 15 Chinese characters or 30 letters. When the count goes over
					// 30, characters are removed from the end until it fits again.
					if (trim.getBytes("GB2312").length > 30) { // 一个汉字中文占两个字节
						// 英文占一个字节
						String text = edit_release_tobuy_title.getText().toString();
						// The trimmed text is measured, but one character is dropped from the end
						// of the untrimmed text each time. Trailing spaces are therefore removed
						// first without lowering the count.
						while (text.trim().getBytes("GB2312").length > 30) {
							text = text.substring(0, text.length() - 1);
						}
						// setText fires this watcher again, but the second pass finds 30 bytes or
						// fewer and does nothing, so the recursion ends after one level.
						edit_release_tobuy_title.setText(text);
						// setText moves the cursor to the start, so it is put back at the end of
						// the clipped text.
						edit_release_tobuy_title.setSelection(text.length());
					}
				} catch (UnsupportedEncodingException e) {
					// If GB2312 is not available, the exception is only printed and the title
					// stays unclipped.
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
	}

	// 发布求购
	private void releaseToBuy(String place, String commodityTitle, String commodityCategory, String price,
			String commodityDetails, String school, String longitude, String latitude, String address) {
		// LinkedHashMap keeps the parameters in insertion order when the request is built.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("place", place);
		params.put("commodityTitle", commodityTitle);
		params.put("commodityCategory", commodityCategory);
		params.put("price", price);
		// Only the create request sends the user's real name; updateBuyInfo leaves it out.
		params.put("realName", ThinkCooApp.mUserBean.getName());// 用户的真实姓名
		params.put("commodityDetails", commodityDetails);
		params.put("school", school);
		params.put("longitude", longitude);//地址精度
		params.put("latitude", latitude);//地址纬度
		params.put("address", address);//详细地址
		// The base address is looked up in the app's web-node map under the trade prefix, and the
		// endpoint name is appended to it.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "addbuy.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
		};
		// The key SUBMIT_GOODINFOR comes back on the response, and callBackSwitch uses it to pick
		// the publish branch.
		RequestNetBean rnb = new RequestNetBean(this, url, params, SUBMIT_GOODINFOR, true, 1, typeToken,
				ReleaseToBuyAct.class);
		ThinkCooApp.getInstance().get(rnb);
	}

	// 修改求购信息
	public void updateBuyInfo(String place, String buyId, String commodityTitle, String commodityCategory, String price,
			String commodityDetails, String school, String longitude, String latitude, String address) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());// 用户Id
		params.put("place", place);
		// buyId picks which existing request the server overwrites. The rest of the parameters
		// match the create call.
		params.put("buyId", buyId);
		params.put("commodityTitle", commodityTitle);
		params.put("commodityCategory", commodityCategory);
		params.put("price", price);
		params.put("commodityDetails", commodityDetails);
		params.put("school", school);
		params.put("longitude", longitude);//地址精度
		params.put("latitude", latitude);//地址纬度
		params.put("address", address);//详细地址
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "updatebuy.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
		};
		// The key EDIT_BUY_INFO sends the reply to the update branch of callBackSwitch.
		RequestNetBean rnb = new RequestNetBean(this, url, params, EDIT_BUY_INFO, true, 1, typeToken,
				ReleaseToBuyAct.class);
		ThinkCooApp.getInstance().get(rnb);
	}

	// 获取所求详情。在这里就是修改的，主要是把数据填充
	public void getBuyDetails(String buyId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());// 用户Id
		params.put("buyId", buyId);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "/querybuydetails.json";
		// The response is parsed as a GoodsListBean, which callBackSwitch casts back before
		// filling the form.
		TypeToken<BaseResponse<GoodsListBean>> typeToken = new TypeToken<BaseResponse<GoodsListBean>>() {
		};
		RequestNetBean rnb = new RequestNetBean(this, url, params, EDIT_GETGOODSLISTINFO, true, 1, typeToken,
				ReleaseToBuyAct.class);
		ThinkCooApp.getInstance().get(rnb);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with pauseAnalyze in onPause, so each visible period of the screen is reported as
		// a start and an end.
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}
	
	@Override
	public void onClick(View v) {
		// Built on every click, though only the picker cases below use them.
		Bundle mBundle = new Bundle();
		Intent intent = new Intent(this, MyUpdata.class);
		switch (v.getId()) {
		case R.id.img_back://返回
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleComplete://求购提交
			String fromact = getIntent().getStringExtra("fromact");
			// Coordinates come from the most recent address pick if there is one, and otherwise
			// from the loaded request. For a new request with no pick, both stay null.
			if (addrLocation != null) {
				longitude = addrLocation.getLng();
				latitude = addrLocation.getLat();
			} else {
				if (goodsListBean != null) {
					longitude = goodsListBean.getLongitude();
					latitude = goodsListBean.getLatitude();
				}
			}
			// Both branches validate and escape in the same way. They differ only in calling
			// updateBuyInfo with the intent's buyId or calling releaseToBuy.
			if ("tobuylistact".equals(fromact)) {
				// Submission goes ahead only when all six fields are non-blank after trimming. The
				// details text is sent untrimmed.
				if (!isEmpty(edit_release_tobuy_title.getText().toString().trim())
						&& !isEmpty(text_release_tobuy_goods_type.getText().toString().trim())
						&& !isEmpty(edit_release_tobuy_amount.getText().toString().trim())
						&& !isEmpty(text_release_tobuy_school.getText().toString().trim())
						&& !isEmpty(text_release_tobuy_address.getText().toString().trim())
						&& !isEmpty(edit_release_tobuy_other_demand.getText().toString().trim())) {
					String commodityDetails = edit_release_tobuy_other_demand.getText().toString();
					// '%' is escaped before '+' and '&' so that the escapes added later are not
					// escaped again. For example, "a+b%" becomes "a+b%25" and then "a%2Bb%25".
					if (commodityDetails.contains("%")) {
						commodityDetails = commodityDetails.replace("%", "%25");
					}
					if (commodityDetails.contains("+")) {
						commodityDetails = commodityDetails.replace("+", "%2B");
					} 
					if (commodityDetails.contains("&")) {
						commodityDetails = commodityDetails.replace("&", "%26");
					}
					updateBuyInfo(cityName, getIntent().getStringExtra("buyId"), 
							edit_release_tobuy_title.getText().toString().trim(),
							CommonOperator.getGoodsTypeName(text_release_tobuy_goods_type.getText().toString()),
							price, 
							commodityDetails,
							text_release_tobuy_school.getText().toString().trim(), 
							longitude,
							latitude, 
							text_release_tobuy_address.getText().toString().trim());
				} else {
					// The toast chain checks the fields in a different order from the condition
					// above. Only the first blank field in this order gets a message, so at most
					// one toast is shown.
					if (TextUtils.isEmpty(edit_release_tobuy_title.getText().toString().trim())) {
						Toast.makeText(this, R.string.trade_no_title, Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(edit_release_tobuy_amount.getText().toString().trim())) {
						Toast.makeText(this, R.string.trade_no_price, Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(text_release_tobuy_goods_type.getText().toString().trim())) {
						Toast.makeText(this, R.string.trade_no_categary, Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(text_release_tobuy_school.getText().toString().trim())) {
						Toast.makeText(this, R.string.trade_no_school, Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(text_release_tobuy_address.getText().toString().trim())) {
						Toast.makeText(this, R.string.trade_no_address, Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(edit_release_tobuy_other_demand.getText().toString().trim())) {
						Toast.makeText(this, R.string.trade_no_discription, Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				if (!isEmpty(edit_release_tobuy_title.getText().toString().trim())
						&& !isEmpty(text_release_tobuy_goods_type.getText().toString().trim())
						&& !isEmpty(edit_release_tobuy_amount.getText().toString().trim())
						&& !isEmpty(text_release_tobuy_school.getText().toString().trim())
						&& !isEmpty(text_release_tobuy_address.getText().toString().trim())
						&& !isEmpty(edit_release_tobuy_other_demand.getText().toString().trim())) {
					String commodityDetails = edit_release_tobuy_other_demand.getText().toString();
					if (commodityDetails.contains("%")) {
						commodityDetails = commodityDetails.replace("%", "%25");
					}
					if (commodityDetails.contains("+")) {
						commodityDetails = commodityDetails.replace("+", "%2B");
					} 
					if (commodityDetails.contains("&")) {
						commodityDetails = commodityDetails.replace("&", "%26");
					}
					// Same escaping as in the edit branch; a missing fromact extra also ends up
					// here and creates a new request.
					releaseToBuy(cityName, 
							edit_release_tobuy_title.getText().toString().trim(),
							CommonOperator.getGoodsTypeName(text_release_tobuy_goods_type.getText().toString()), 
							price, 
							commodityDetails, 
							text_release_tobuy_school.getText().toString().trim(), 
							longitude, 
							latitude,
							text_release_tobuy_address.getText().toString().trim());
				} else {
					if (TextUtils.isEmpty(edit_release_tobuy_title.getText().toString().trim())) {
						Toast.makeText(this, R.string.trade_no_title, Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(edit_release_tobuy_amount.getText().toString().trim())) {
						Toast.makeText(this, R.string.trade_no_price, Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(text_release_tobuy_goods_type.getText().toString().trim())) {
						Toast.makeText(this, R.string.trade_no_categary, Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(text_release_tobuy_school.getText().toString().trim())) {
						Toast.makeText(this, R.string.trade_no_school, Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(text_release_tobuy_address.getText().toString().trim())) {
						Toast.makeText(this, R.string.trade_no_address, Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(edit_release_tobuy_other_demand.getText().toString().trim())) {
						Toast.makeText(this, R.string.trade_no_discription, Toast.LENGTH_SHORT).show();
					}
				}
			}

			break;

		case R.id.lay_release_tobuy_goods_title://标题输入框
			// The picker is given code 31 and the current text. The value it returns comes back
			// with stringFlag "31" and is written into the title.
			intent.putExtra("code", 31);
			intent.putExtra("context", edit_release_tobuy_title.getText().toString());
			startActivityForResult(intent, 0);
			break;

		case R.id.lay_release_tobuy_goods_price://价格输入框
			intent.putExtra("code", 32);
			intent.putExtra("context", edit_release_tobuy_amount.getText().toString());
			startActivityForResult(intent, 0);
			break;
			
		case R.id.lay_release_tobuy_school://学校选择框
			// Request code 3 is used, but onActivityResult switches on resultCode, so the school
			// is handled only when the picker returns result 3.
			mBundle.putString("flagactivity", "ReleaseToBuyAct");
			mBundle.putString("content", text_release_tobuy_school.getText().toString());
			mBundle.putString("chooseType", "1");
			mBundle.putString("cityName", cityName);
			Tools.T_Intent.startActivityForResult(this, SearchAndChooseSchool.class, mBundle, 3);
			break;
		case R.id.lay_release_tobuy_address://地址选择框
			// The address picker needs a school first, because the school name and city are its
			// search context.
			if(!isEmpty(text_release_tobuy_school.getText().toString().trim())) {
				//选中学校以后，进入地址选择页面
				Intent intentChooseAddress = new Intent(this, SchoolChooseAddress.class);
				intentChooseAddress.putExtra("context", text_release_tobuy_school.getText().toString());
				intentChooseAddress.putExtra("cityName", cityName);
				intentChooseAddress.putExtra("froming", "ReleaseToBuyAct");
				// A result with code 2 is read as a LocationBean. A result with code 1 goes
				// through the requestCode 0 bundle branch.
				startActivityForResult(intentChooseAddress, 0);
			} else {
				//未选中学校的弹框 
				Toast.makeText(this, R.string.trade_school_completed_select_address, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lay_release_tobuy_goods_type://选择商品分类框
			// The wheel config is obtained from the app object and every setting is reset here.
			// The chosen item comes back through dataBack.
			WheelConfig config = ThinkCooApp.getInstance().getWheelConfig();
			config.setRowNum(1);
			config.setJsonPath("json/goods_type.json");
			config.setView(text_release_tobuy_goods_type);
			config.setTitle(getString(R.string.trade_select_goods_categary));
			config.setShow(true);
			String type = text_release_tobuy_goods_type.getText().toString();
			if (!TextUtils.isEmpty(type)) {
				// substring(0) returns the whole label, so the wheel opens on the category already
				// shown.
				config.getDefaultDatas().put(0, type.substring(0));
			}
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			break;
			
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode, so any child screen returning 2 or 3 is
		// treated as an address or a school.
		switch (resultCode) {
		case 2://地址选择
			if (data == null) {
				return;
			} else {
				LocationBean location = (LocationBean) data.getSerializableExtra("location");
				String city = location.getCity();
				String mAddress = location.getAddrStr();
				// The city name and the street address are joined with no separator and shown as
				// one line.
				String mCityResult = city + mAddress;
				text_release_tobuy_address.setText(mCityResult);
			}
			break;
		case 3://学校选择
			if (data == null) {
				return;
			} else {
				school = data.getStringExtra("school");
				tempSchool = text_release_tobuy_school.getText().toString().trim();
				// The address is cleared only when a school was shown before and the new one
				// differs. The first school pick keeps any address already entered.
				if (school != null && !TextUtils.isEmpty(tempSchool) && !school.equals(tempSchool)) {
					// 如果改变了学校，就清除地址
					text_release_tobuy_address.setText("");
				}
				// The city is taken from the school result even if the school did not change, so
				// it follows the picker.
				cityName = data.getStringExtra("cityName");
				text_release_tobuy_school.setText(school);
			}
			break;
		default:
			break;
		}
		// This runs after the switch above, so a resultCode 1 reply to request 0 is handled only
		// here.
		if (requestCode == 0) {
			if (resultCode == 1) {
				Bundle bundle = data.getBundleExtra("bundle");
				String stringFlag = bundle.getString("stringFlag");
				String flagEdit = bundle.getString("flagEdit");
				addrLocation = (PoiAddress.Location) bundle.getSerializable("addrLocation");
				switch (stringFlag) {
				case "31":// 标题
					// Titles returned longer than 15 characters are cut to their first 15, and a
					// toast explains the limit.
					if (flagEdit.length() > 15) {
						Toast.makeText(this,  getString(R.string.trade_maxlength_15), Toast.LENGTH_SHORT).show();
						//把剩余多的去掉
						edit_release_tobuy_title.setText(flagEdit.subSequence(0, 15));
					} else {
						edit_release_tobuy_title.setText(flagEdit);
					}
				
					break;
				case "32":// 价格
					// setText fires the price watcher, which formats the value and updates the
					// price field.
					edit_release_tobuy_amount.setText(flagEdit);
					break;
				case "36":// 地址
					text_release_tobuy_address.setText(flagEdit);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Each key is passed with its request and read back from response.getKey(), so the three
	 * values must stay distinct.
	 */
	private static final int SUBMIT_GOODINFOR = 300;// 发布求购
	private static final int EDIT_GETGOODSLISTINFO = 305;// 获取求购详情
	private static final int EDIT_BUY_INFO = 310;// 修改

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case SUBMIT_GOODINFOR:// 发布求购
			// Statuses 0, -1 and -2 all show the server's message. Status 1 is success and closes
			// the screen through the activity manager.
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				Toast.makeText(this, "发布成功！", Toast.LENGTH_SHORT).show();
				AppActivityManager.getAppActivityManager().finishActivity();
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case EDIT_GETGOODSLISTINFO:// 获取所求详情信息
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				if (response.getData() == null) {
					return;
				} else {
					// Kept in a field so that a later submit without a new address pick can reuse
					// its coordinates.
					goodsListBean = (GoodsListBean) response.getData(); 

					if (goodsListBean != null) {
						edit_release_tobuy_title.setText(goodsListBean.getCommodityName());
						edit_release_tobuy_title.setSelection(goodsListBean.getCommodityName().length());
						price = goodsListBean.getPrice();
						String priceStr = "";
						// A price that already contains commas is shown as it is, and otherwise it
						// is passed through FormatPriceToShow. Either way, the setText below runs
						// the price watcher, which stores the comma-free value back into price.
						if (price.contains(",")) {
							priceStr = price;
						} else {
							priceStr = PriceFormatUtils.FormatPriceToShow(price);
						}
						edit_release_tobuy_amount.setText(priceStr);
						edit_release_tobuy_amount.setSelection(priceStr.length());
						//处理转义
						String commodityDetails = goodsListBean.getCommodityDetails();
						// This reverses the submit escaping, with %25 undone last. For example, a
						// literal "%2B" typed by the user is sent as "%252B", which has no "%2B"
						// substring, so it comes back as "%2B".
						if (commodityDetails.contains("%2B")) {
							commodityDetails = commodityDetails.replace("%2B", "+");
						} 
						if (commodityDetails.contains("%26")) {
							commodityDetails = commodityDetails.replace("%26", "&");
						}
						if (commodityDetails.contains("%25")) {
							commodityDetails = commodityDetails.replace("%25", "%");
						}
						edit_release_tobuy_other_demand.setText(commodityDetails);
						text_release_tobuy_address.setText(goodsListBean.getAddress());
						text_release_tobuy_school.setText(goodsListBean.getSchool());
						// Converts the stored category back into the label shown on screen.
						CommonOperator.setGoodsTypeName(text_release_tobuy_goods_type, goodsListBean.getCommodityCategory());
						// Restoring the place keeps the city passed to the pickers the same as the
						// one the request was saved with.
						cityName = goodsListBean.getPlace();
					}
				}
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case EDIT_BUY_INFO:// 修改信息
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show();
				AppActivityManager.getAppActivityManager().finishActivity();
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 填充所选商品分类
	 */
	@Override
	public void dataBack(TextView textView, ArrayList<SelectItem> selectItems) {
		// Only the first item is used, because the wheel is set to a single row.
		goodsType = selectItems.get(0).getId();
		// If the chosen id differs from the shown text, CommonOperator sets the label for that id
		// on the category view.
		if (!selectItems.get(0).getId().equals(text_release_tobuy_goods_type.getText().toString())) {
			CommonOperator.setGoodsTypeName(text_release_tobuy_goods_type, goodsType);
		}
	}
	
	public boolean isEmpty(String result) {
		// True only for null or "". Whitespace counts as content, so callers trim first.
		return result == null || "".equals(result) ? true : false;
	}
	
	
	/**
	 * The watcher strips commas into price, blocks a second decimal point and reformats the text
	 * for display. An isChanged flag stops its own setText calls from formatting again.
	 */
	public void setPriceEditText(final EditText editText, final int maxLength) {
		editText.addTextChangedListener(new TextWatcher() {

			// Set while this watcher rewrites the text, so the nested afterTextChanged call
			// returns at once.
			private boolean isChanged = false;// 表示改变

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 不允许出现第二个小数点
				if (s.toString().endsWith(".")) {
					String substring = s.toString().substring(0, s.length() - 1);
					if (substring.contains(".")) {
						editText.setText(s.toString().substring(0, s.length() - 1));
					}
				}
			}

			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s) {
				// price is updated on every change, even when the length check below skips
				// formatting.
				price = s.toString();
				if (price.contains(",")) {
					price = price.replace(",", "");
				} 
				// s为最终结果
				if (s.toString().length() > maxLength) {
					return;
				}
				if (isChanged) {
					return;
				} else {
					EditText cmText = editText;
					String nowStr = cmText.getText().toString();
					if (nowStr.contains(",")) {
						nowStr = nowStr.replace(",", "");
					} 
					isChanged = true;
					// 如果最后字符已经是小数点了，就记住
					if (s.toString().endsWith(".")) {
						editText.setText(s.toString());
						if (s.toString().length() <= maxLength) {
							editText.setSelection(editText.getText().toString().length());
						}
					} else {
						// 否则往下走格式化
						if (nowStr.length() > 0) {
							// Formats the comma-free text and puts the cursor at the end of the
							// formatted string.
							String FormatPriceToShow = PriceFormatUtils.FormatPriceToShow(nowStr);
							editText.setText(FormatPriceToShow);
							editText.setSelection(FormatPriceToShow.length());
						}
					}
					// Cleared afterwards, so the user's next edit is formatted again.
					isChanged = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});
	}
	
	
	/**
	 * Shows a toast on each change once the text reaches textLength characters. It does not
	 * shorten the text.
	 */
	public void textSetLimit(final EditText text, final int textLength) {
		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() >= textLength) {
					Toast.makeText(ReleaseToBuyAct.this, "最多只能输入" + textLength + "个字符！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
