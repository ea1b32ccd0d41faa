/*
 * Shows the companies the user has blocked and lets them unblock one or open the block search
 * screen. onResume calls httpPingbiList with key 303, and callBackSwitch copies the returned list
 * into mlist, which the adapter shares. Tapping a row opens a confirm sheet whose item calls
 * cancleIgnoreCompany with key 334. A successful reply reloads the list through httpPingbiList.
 * The search row passes the last loaded jobBean to GetjobPingbiSosoActivity, which uses it to tell
 * which companies are already blocked.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.calmenia.lubieducation.utils.GetjobDialog;
import com.calmenia.lubieducation.utils.GetjobDialog.OnSheetItemClickListener;
import com.calmenia.lubieducation.utils.GetjobDialog.SheetItemColor;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能：屏蔽信息页面
 */
@SuppressWarnings("unchecked")
public class GetjobPingbiActivity extends BaseActivity implements OnClickListener {
	/**屏蔽搜搜*/
	private RelativeLayout findjob_pingbi_relayout_2;
	/**返回按钮*/
	private ImageView img_back;
	/**回显标题*/
	private TextView tv_titleName;
	/**列表*/
	private ListView list;
	/**适配器*/
	private GetjobpingbiAdater madapter;
	/**屏蔽类*/
	private GetjobPingbiListBean jobBean;
	/**屏蔽信息初始化集合*/
	private List<GetjobPingbiBean> mlist;
	/**
	 * Index of the row last confirmed for unblocking.
	 */
	private int positionn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findjob_pingbi);
		initView();
	}

	/**
	 * 功能：初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initView(){
		// mlist is created once and handed to the adapter below. Later loads clear and refill this
		// same instance rather than replacing it, so the adapter keeps seeing the current rows.
		mlist=new ArrayList<GetjobPingbiBean>();
		findjob_pingbi_relayout_2=(RelativeLayout)findViewById(R.id.findjob_pingbi_relayout_2);
		img_back=(ImageView)findViewById(R.id.img_back);
		tv_titleName=(TextView)findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.getjob_pingbi);
		img_back.setOnClickListener(this);
		list=(ListView) findViewById(R.id.getjob_pingbi_listview);
		findjob_pingbi_relayout_2.setOnClickListener(this);
		list.setDividerHeight(0);
		madapter=new GetjobpingbiAdater(this, mlist);
		list.setAdapter(madapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				// The unblock request is sent only when the sheet item is chosen, not on the row
				// tap itself.
				new GetjobDialog(GetjobPingbiActivity.this).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(GetjobPingbiActivity.this.getString(R.string.getjob_pingbi_tishi), SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						GetjobPingbiActivity.this.positionn=position;
						// position is the tapped row in the adapter built on mlist, so
						// mlist.get(position) gives that row's company.
						GetjobPingbiBean pingbi=mlist.get(position);
						cancleIgnoreCompany(pingbi.getCompanyId());
					}
				}).show();
			}
		});
	}
	
	/**
	 * 功能：获取屏蔽信息列表
	 */
	private void httpPingbiList(){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId()); 
		// Page 1 with a page size of 1000 asks for the whole blocked list in one response, and
		// this screen does no paging.
		params.put("pageIndex", 1 + "");
		params.put("pageSize", 1000 + "");
		String method = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "/queryshield.json";
		TypeToken<BaseResponse<GetjobPingbiListBean>> typeToken = new TypeToken<BaseResponse<GetjobPingbiListBean>>() {};
		// Key 303 is the value callBackSwitch switches on to handle this reply.
		RequestNetBean requestNetBean = new RequestNetBean(GetjobPingbiActivity.this, method, params, 303, true, 1, typeToken, GetjobPingbiActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	
	/**
	 * 功能：取消屏蔽Http
	 */
	public void cancleIgnoreCompany(String companyId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("companyId", companyId);	
		String method = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "delshield.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {};
		// Key 334 routes the reply to the unblock case in callBackSwitch.
		RequestNetBean requestNetBean = new RequestNetBean(GetjobPingbiActivity.this, method, params, 334, true, 1, typeToken, GetjobPingbiActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		int key = baseResponse.getKey();
		int status = baseResponse.getStatus();
		switch (key) {
		case 303://屏蔽请求
			if(status==1){
				if(baseResponse.getData()!=null){
					// jobBean keeps the whole response, which the search row later passes on. It
					// stays null until a 303 reply with data arrives.
					jobBean=(GetjobPingbiListBean) baseResponse.getData();
					// A null list leaves the previous rows in mlist, while an empty list clears
					// them.
					if(jobBean.getList()!=null){
						mlist.clear();
						mlist.addAll(jobBean.getList());
					}
					madapter.setData(mlist);
					madapter.notifyDataSetChanged();
				}
			}else if(status==0){
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}else if(-1==status){
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}else if(-2==status){
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 334://取消屏蔽
			if(status==1){
				Toast.makeText(this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
				// Reloads the list so mlist and jobBean follow the server.
				httpPingbiList();
				madapter.notifyDataSetChanged();
			}else{
				Toast.makeText(this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onClick(View github) {
		switch (github.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.findjob_pingbi_relayout_2:
			Bundle bundle=new Bundle();
			// jobBean may still be null here if no list reply has arrived, and the search screen
			// then gets no blocked list to check against.
			bundle.putSerializable("pingbiInfo", jobBean);
			Tools.T_Intent.startActivity(this, GetjobPingbiSosoActivity.class,bundle);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from the search screen,
		// where companies may have been blocked.
		httpPingbiList();
		ThinkCooApp.getInstance().resumeAnalyze(GetjobPingbiActivity.this);
	}
}
