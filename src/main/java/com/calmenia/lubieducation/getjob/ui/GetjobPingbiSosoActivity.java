/*
 * Lets the user search companies by name and block one from the results. The search button sends
 * httpSousuo with key 335, and callBackSwitch fills mlist, which the adapter shares. Confirming a
 * row in the action sheet compares its companyId with the blocked list received from the launching
 * screen under the extra "pingbiInfo". A match shows a toast, and otherwise addIgnoreCompany sends
 * key 336. Both the back button and the hardware back key close the screen through
 * AppActivityManager.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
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
import com.calmenia.lubieducation.getjob.adapter.GetjobpingbiAdater;
import com.calmenia.lubieducation.getjob.bean.GetjobPingbiListBean;
import com.calmenia.lubieducation.getjob.bean.GetjobPingbiListBean.GetjobPingbiBean;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.ActionSheetDialog.OnSheetItemClickListener;
import com.calmenia.lubieducation.utils.ActionSheetDialog.SheetItemColor;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能：屏蔽信息搜索页面
 */
@SuppressWarnings("unchecked")
public class GetjobPingbiSosoActivity extends BaseActivity implements OnClickListener {
	/*屏蔽按钮*/
	private Button findjob_pingbi_sobutton;
	/*返回按钮*/
	private ImageView img_back;
	/*回显标题*/
	private TextView tv_titleName;
	/*列表*/
	private ListView findjob_pingbi_listview;
	/*编辑框*/
	private ClearEditText findjob_pingbi_edtext;
	/*适配器*/
	private GetjobpingbiAdater madapter;
	/*接收屏蔽信息*/
	private GetjobPingbiListBean jobBeann;
	/*返回httpBean类*/
	private GetjobPingbiListBean jobBean;
	/*屏蔽信息初始化集合*/
	private List<GetjobPingbiBean> mlist;
	/*屏蔽公司名称*/
	private String CompanyName;
	/*屏蔽公司ID*/
	private String soCompanyId;
	/**
	 * Holds the blocked companyId last looked at by the duplicate check in the row handler. It is
	 * a field, so its value carries over between row taps.
	 */
	private String pbCompanyId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findjob_pingbi_soso);
		initView();
		Intent intent=getIntent();
		// jobBeann is a snapshot of the blocked list from the previous screen and is not changed
		// when this screen blocks a company, so the duplicate check covers only companies blocked
		// before this screen opened.
		jobBeann=(GetjobPingbiListBean) intent.getSerializableExtra("pingbiInfo");
	}

	/**
	 * 功能：初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initView(){
		mlist=new ArrayList<GetjobPingbiBean>();
		findjob_pingbi_sobutton=(Button) findViewById(R.id.findjob_pingbi_sobutton);
		img_back=(ImageView)findViewById(R.id.img_back);
		tv_titleName=(TextView)findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.getjob_pingbi_soso);
		findjob_pingbi_listview=(ListView) findViewById(R.id.findjob_pingbi_listview);
		findjob_pingbi_edtext=(ClearEditText)findViewById(R.id.findjob_pingbi_edtext);
		findjob_pingbi_listview.setDividerHeight(0);
		madapter=new GetjobpingbiAdater(this, mlist);
		findjob_pingbi_listview.setAdapter(madapter);
		findjob_pingbi_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
					new ActionSheetDialog(GetjobPingbiSosoActivity.this).builder().setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem(GetjobPingbiSosoActivity.this.getString(R.string.getjob_pingbi_ss_tishi), SheetItemColor.Blue,new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// The check walks jobBeann and stops at the first matching companyId.
							// Example: with blocked list A, B, tapping A breaks at A, pbCompanyId
							// equals A and a toast is shown. Tapping C runs to the end,
							// pbCompanyId is B, and the block request is sent for C.
							GetjobPingbiBean getjobPingbi=mlist.get(position);
							soCompanyId = getjobPingbi.getCompanyId();
							if(jobBeann!=null){
								for(int i=0;i<jobBeann.getList().size();i++){
									GetjobPingbiBean getjobBean=jobBeann.getList().get(i);
									pbCompanyId =getjobBean.getCompanyId(); 
									// 已在屏蔽列表中则停止查找
									if(pbCompanyId!=null && pbCompanyId.equals(soCompanyId)){
										break;
									}
								}
							}
							// When jobBeann is null or its list is empty, the loop never runs and
							// pbCompanyId keeps whatever an earlier tap left, or null on the first
							// tap, which goes straight to addIgnoreCompany.
							if(pbCompanyId!=null){
								if(pbCompanyId.equals(soCompanyId)){
									Toast.makeText(GetjobPingbiSosoActivity.this, R.string.getjob_pingbi_company, Toast.LENGTH_LONG).show();
								}else{
									addIgnoreCompany(mlist.get(position).getCompanyId());
								}
							}else{
								addIgnoreCompany(mlist.get(position).getCompanyId());
							}
						}
					}).show();
				}
			
		});
		findjob_pingbi_sobutton.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View github) {
		switch (github.getId()) {
		case R.id.findjob_pingbi_sobutton:// 搜索按钮
			// An empty name shakes the field and shows a toast without sending a request.
			CompanyName = findjob_pingbi_edtext.getText().toString();
			if (TextUtils.isEmpty(CompanyName)) {
				findjob_pingbi_edtext.setShakeAnimation();		// 抖动
				showToast(GetjobPingbiSosoActivity.this.getString(R.string.personal_neirong_no_kong));
			} else {
				httpSousuo(CompanyName);
			}
			break;
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}
		
	/**
	 * 功能：搜索信息
	 */
	private void httpSousuo(String companyName){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId()); 
		params.put("companyName", companyName);
		params.put("pageIndex", 1 + "");
		// Page 1 with size 1000 returns all matches at once, and the results list does no paging.
		params.put("pageSize", 1000 + "");
		String method = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "/searchcompany.json";
		TypeToken<BaseResponse<GetjobPingbiListBean>> typeToken = new TypeToken<BaseResponse<GetjobPingbiListBean>>() {};
		// Key 335 routes the reply to the search case in callBackSwitch.
		RequestNetBean requestNetBean = new RequestNetBean(GetjobPingbiSosoActivity.this, method, params, 335, false, 1, typeToken, GetjobPingbiSosoActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	
	/**
	 * 功能：从列表中添加屏蔽信息Http
	 */
	public void addIgnoreCompany(String companyId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("companyId", companyId);	
		String method = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "addshield.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {};
		// Key 336 routes the reply to the block case in callBackSwitch.
		RequestNetBean requestNetBean = new RequestNetBean(GetjobPingbiSosoActivity.this, method, params, 336, true, 1, typeToken, GetjobPingbiSosoActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		int key = baseResponse.getKey();
		int status = baseResponse.getStatus();
		switch (key) {
		case 335://搜索请求
			if(status==1){
				if(baseResponse.getData()!=null){
					jobBean=(GetjobPingbiListBean) baseResponse.getData();
					// A null result list keeps the previous results on screen, and an empty list
					// clears them. Null data shows the no-data toast instead.
					if(jobBean.getList()!=null){
						mlist.clear();
						mlist.addAll(jobBean.getList());
						madapter.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(this, R.string.getjob_no_data, Toast.LENGTH_SHORT).show();
				}
			}else if(status==0){
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}else if(-1==status){
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}else if(-2==status){
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 336://屏蔽
			if(status==1){
				// A successful block only shows the message and redraws. The searched rows and
				// jobBeann stay as they were.
				showToast(baseResponse.getMsg());
				madapter.notifyDataSetChanged();
			}else{
				showToast(baseResponse.getMsg());
			}
			break;
		}
	}
	
	/**
	 * One Toast is reused so a new message replaces the text of the one being shown instead of
	 * queueing another.
	 */
	private Toast mToast;
	/**
	 * 功能：显示Toast
	 */
	private void showToast(String text){
		if(mToast == null){
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		}else{
			mToast.setText(text);
		}
		mToast.show();
	}
	
	/**
	 * 功能：返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, closing the screen and consuming the event.
		// Repeats from a held key and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AppActivityManager.getAppActivityManager().finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
