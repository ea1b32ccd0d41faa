/*
 * Shows one bill's details, loaded from the server when the screen opens. onCreate binds the
 * views, then initData reads the "type" and "billid" extras and sends one of two GET requests.
 * When type is "1" it sends the profit-detail request (code 10043), which also carries "profitId";
 * otherwise it sends the plain bill-detail request (code 10016). The reply comes back through
 * callBackSwitch, which picks the request by its key and fills the same text views with either
 * onBindView or onBindProfitView.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.personal.bean.BillBean;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_amount_title; // 标题 收入  支出 已有
	
	private TextView tv_amount; // 收入金额  支出金额  已有金额
	
	private TextView tvRecomendUsers;//交易单号 / 推荐客户 标题
	private TextView tv_type; // 类   型
	
	private TextView tv_time; // 时     间
	
	private TextView tv_remark; // 备    注
	
	private TextView tv_titleName; // title 名字
	
	private TextView tv_transactio_num;//交易单号
	
	/**
	 * Set only by a successful 10016 reply and read by onBindView; the profit path passes its bean
	 * directly and leaves this field untouched.
	 */
	private BillBean billBean;//账单bean
	
	private String billid;  //账单id
	
	/**
	 * Raw "type" extra: "1" selects the profit-detail request and any other value selects the
	 * plain bill request; BillListActivity launches this screen with "1".
	 */
	private String mType;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_bill_detail);
		// initView must run before initData, because the reply handlers write into the views it
		// looks up.
		initView();
		initData();
	}
	
	private void initData(){
		mType = getIntent().getStringExtra("type");
		billid = getIntent().getStringExtra("billid");
		if(mType.equals("1")){
			String profitId = getIntent().getStringExtra("profitId");
			queryMyBillProfitDetails(profitId);
		}else{
			queryMyBillDetails();
		}
	}
	
	/**
	 * 初始化界面
	 */
	public void initView() {
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.bill_detail);
		tv_amount_title= (TextView) findViewById(R.id.tv_amount_title);
		tv_amount= (TextView) findViewById(R.id.tv_amount);
		tv_type= (TextView) findViewById(R.id.tv_type);
		tv_time= (TextView) findViewById(R.id.tv_time);
		tvRecomendUsers= (TextView) findViewById(R.id.tvRecomendUsers);
		tv_transactio_num= (TextView) findViewById(R.id.tv_transactio_num);
		tv_remark= (TextView) findViewById(R.id.tv_remark);
		findViewById(R.id.img_back).setOnClickListener(this);
	}
	
	/**
	 * For a plain bill, type "0" shows income and every other value, null included, shows outlay;
	 * the second row is labelled as transaction number and shows the bill's transaction number.
	 */
	private void onBindView(){
		if(billBean != null){
			tv_amount.setText(billBean.getAmount());
			if ("0".equals(billBean.getType())) {
				tv_type.setText(getString(R.string.income));
			} else {
				tv_type.setText(getString(R.string.outlay));
			}
			tvRecomendUsers.setText(getResources().getString(R.string.transactio_num));
			tv_time.setText(billBean.getCreateTime());
			tv_transactio_num.setText(billBean.getTransactionNumber());
			tv_remark.setText(billBean.getRemarks());
		}
	}
	
	/**
	 * Maps type "0" to "3" onto income, outlay, unsettled and settled, and leaves tv_type as laid
	 * out for any other value; the same second row is relabelled "推荐客户" and shows the recommender
	 * instead of a transaction number.
	 */
	private void onBindProfitView(BillBean billBean){
		if (billBean != null) {
			tv_amount.setText(billBean.getAmount());
			String businessType = billBean.getType();
			if ("0".equals(businessType)) {
				tv_type.setText(getString(R.string.income));
			} else if ("1".equals(businessType)) {
				tv_type.setText(getString(R.string.outlay));
			} else if ("2".equals(businessType)) {
				tv_type.setText(getString(R.string.stayUnsetted));

			} else if ("3".equals(businessType)) {
				tv_type.setText(getString(R.string.setted));
			}
			tvRecomendUsers.setText("推荐客户");
			tv_time.setText(billBean.getCreateTime());
			tv_transactio_num.setText(billBean.getRecommender());
			tv_remark.setText(billBean.getRemarks());
		}
	}
	/**
	 * 获取账单详情
	 */
	public void queryMyBillDetails() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The bill id from the "billid" extra is the only parameter.
		params.put("id", billid);
		String mURL = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2) + "bill/queryMyBillDetails.json";
		// The anonymous subclass keeps the full generic type BaseResponse<BillBean>, which is why
		// callBackSwitch can cast the data to BillBean.
		TypeToken<?> type = new TypeToken<BaseResponse<BillBean>>() {
		};
		// 10016 is the key callBackSwitch matches, so a change here needs the same change there.
		RequestNetBean requestNetBean = new RequestNetBean(this, mURL, params,
				10016, true, 1, type, BillDetailActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	public void queryMyBillProfitDetails(String profitId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Sends the bill id together with the profit id; both come from the extras that started
		// this screen.
		params.put("id", billid);
		params.put("profitId", profitId);
		String mURL = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2) + "bill/queryMyBillProfitDetails.json";
		TypeToken<?> type = new TypeToken<BaseResponse<BillBean>>() {
		};
		// 10043 must match its case in callBackSwitch.
		RequestNetBean requestNetBean = new RequestNetBean(this, mURL, params,
				10043, true, 1, type,BillDetailActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	/**
	 * Listener回调接口
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			//返回
			case R.id.img_back:
				AppActivityManager.getAppActivityManager().finishActivity();
				break;
		}
	}
	
	/**
	 * 数据回调
	 */
	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// The key tells the two requests apart, and the status is the server's result for that
		// request.
		int requestCode = response.getKey();
		int resultCode = response.getStatus();
		switch (requestCode) {
			case 10016:
				// For 10016, status 1 binds the data and 0, -1 and -2 each show the server
				// message; any other status is ignored without feedback.
				if (0 == resultCode) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				} else if (1 == resultCode) {
					// A success with no data leaves the screen as laid out.
					if (null == response.getData())
						return;
					billBean = (BillBean) response.getData();
					onBindView();
				} else if (-1 == resultCode) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				} else if (-2 == resultCode) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				}
				break;
			case 10043:
				// For 10043, every status other than 1 shows the server message.
				if (1 == resultCode) {
					if (null == response.getData())
						return;
					onBindProfitView((BillBean) response.getData());
				} else {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
				}
				break;
			default:
				break;
		}
	}
	
	
}
