/*
 * Lists the current user's bills of one category and opens a bill's detail when it is tapped.
 * initView reads the "billTitle" and int "type" extras, turns type into a prefix label for the
 * adapter, and wires up the list, adapter and empty view. onResume reloads through loadData every
 * time the screen returns. The reply (code 10015) arrives in callBackSwitch, which refills the
 * shared billList before refreshing the adapter.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.personal.adapter.AllRecordBillAdapter;
import com.calmenia.lubieducation.personal.bean.BillBean;
import com.calmenia.lubieducation.personal.bean.BillListBean;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BillListActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * The same list object is handed to the adapter, so callBackSwitch clears and refills it in
	 * place rather than replacing it.
	 */
	private ArrayList<BillListBean> billList;

	private AllRecordBillAdapter adapter;

	private ListView billListView;

	private TextView titleTextView;

	private String billTitle;
	/**
	 * Category from the "type" extra, -1 when absent; it is sent as the "type" request parameter
	 * and also chooses mTypeStr.
	 */
	private int type;
	private String mTypeStr = "";
	
	private EmptyViewController emptyViewController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_bill_list);
		initView();
	}

	public void loadData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		// This reads the int field; the local TypeToken named type declared just below shadows it
		// only from that point on.
		params.put("type", type + "");
		String mURL = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2) + "bill/settlementList.json";
		TypeToken<?> type = new TypeToken<BaseResponse<List<BillListBean>>>() {
		};
		// 10015 is the key that callBackSwitch matches.
		RequestNetBean requestNetBean = new RequestNetBean(this, mURL, params, 10015,
				true, 2, type, BillListActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	public void initView() {
		billTitle = getIntent().getStringExtra("billTitle");
		type = getIntent().getIntExtra("type", -1);
		// Example: type 5 gets "已结算：" like 3, and type 6 gets "待结算：" like 4; -1 or any unlisted
		// value keeps the empty prefix.
		switch (type) {
		case 1:
			mTypeStr = "收入：";
			break;
		case 2:
			mTypeStr = "支出：";
			break;
		case 3:
		case 5:
			mTypeStr = "已结算：";
			break;
		case 4:
		case 6:
			mTypeStr = "待结算：";
			break;
		default:
			break;
		}
		billList = new ArrayList<BillListBean>();
		titleTextView = (TextView) findViewById(R.id.tv_titleName);
		titleTextView.setText(billTitle);
		billListView = (ListView) findViewById(R.id.billListView);
		findViewById(R.id.img_back).setOnClickListener(this);
		billListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 视图类型 1 为账单明细项
				if (1 == adapter.getItemViewType(position)) {
					// Rows of any other view type are ignored, so only detail rows are cast to
					// BillBean.
					BillBean bean = (BillBean) adapter.getItem(position);
					// A row whose id is null or empty opens nothing.
					if (bean.getId() != null && !bean.getId().equals("")) {
						Bundle bundle = new Bundle();
						bundle.putString("billid", bean.getId());
						bundle.putString("profitId", bean.getProfitId());
						// The value is stored as a String, so BillDetailActivity's
						// getStringExtra("type") reads "1" and sends the profit-detail request.
						bundle.putSerializable("type", "1");
						Tools.T_Intent.startActivity(BillListActivity.this, BillDetailActivity.class, bundle);
					}
				}

			}
		});
		// Created only after billList and mTypeStr are set, since both are passed in here.
		adapter = new AllRecordBillAdapter(this, billList,mTypeStr,type);
		billListView.setAdapter(adapter);
		emptyViewController=EmptyController(this,billListView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 页面统计 */
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// Loading here rather than in onCreate refreshes the list each time the user comes back,
		// for example from the detail screen.
		loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		/** 页面统计 */
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * 数 据 回 调
	 */
	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		int requestCode = response.getKey();
		int resultCode = response.getStatus();
		switch (requestCode) {
		case 10015:
			if (1 == resultCode) {
				// Null data shows the empty view and keeps whatever rows billList already held.
				if (null == response.getData()){
					emptyViewController.showEmpty();
					return;
				}
				List<BillListBean> tempList = (List<BillListBean>) response.getData();
				// Cleared before refilling so that a reload replaces rows instead of appending
				// duplicates.
				billList.clear();
				if (tempList != null && tempList.size() > 0) {
					billList.addAll(tempList);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
				}
				// An empty reply therefore gives both the no-data toast and the empty view.
				if(billList.size()==0){
					emptyViewController.showEmpty();
				}else{
					emptyViewController.dismissEmptyView();
				}
			} else {
				// Any status other than 1 shows the empty view and the server message.
				emptyViewController.showEmpty();
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}


}
