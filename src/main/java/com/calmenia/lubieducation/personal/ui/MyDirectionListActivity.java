/*
 * Shows the signed-in user's own direction-asking entries in a swipeable list and lets them open
 * the create screen. Every onResume sends a query request tagged 10018. Tapping a row's swipe-menu
 * delete button sends a delete request tagged 10019. Both replies arrive in callBackSwitch, which
 * tells them apart by key. The list field is replaced wholesale on each successful query, while
 * deletingId links a delete request to its reply and blocks a second delete until that reply
 * comes. An app-wide strHarvest value is set to "1" when the views are set up and back to "0" in
 * onDestroy.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenu;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuCreator;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuItem;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuListView;
import com.calmenia.lubieducation.personal.adapter.MyDirectionAdapter;
import com.calmenia.lubieducation.personal.bean.DirectionData;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
* @ClassName: MyDirectionListActivity 
* @Description: 我的问路列表
 */
public class MyDirectionListActivity extends BaseActivity{

	private SwipeMenuListView lwMyDirection;
	
	private Button btnCreate;
	
	private MyDirectionAdapter madapter;

	private List<DirectionData> mlist;
	
	/**
	 * 当前删除热门问问的行数
	 */
	private int mPosition;
	private String deletingId;
	
	private TextView tv_titleName;
	
	/** 回退 */
	private ImageView img_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mydirection_list);
		initview();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Querying here rather than in onCreate reloads the list each time the screen comes back
		// to the front, for example after returning from CreateDirectionActivity, so new entries
		// appear without a manual refresh.
		queryMyGuideInfo();
	}

	private void initview() {
		// Paired with the reset to "0" in onDestroy; the value sits on the app singleton, so it
		// stays "1" for as long as this activity exists.
		ThinkCooApp.getInstance().strHarvest="1";
		btnCreate=(Button)findViewById(R.id.btnCreate);
		lwMyDirection=(SwipeMenuListView)findViewById(R.id.lwMyDirection);
		tv_titleName=(TextView)findViewById(R.id.tv_titleName);
		img_back=(ImageView)findViewById(R.id.img_back);
		// Over-scroll is turned off only on API 21 and above; older devices keep the default
		// behaviour.
		if (Build.VERSION.SDK_INT >= 21) {
			lwMyDirection.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		btnCreate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.T_Intent.startActivity(mContext, CreateDirectionActivity.class, null);
			}
		});
		tv_titleName.setText(getResources().getString(R.string.my_direction_manage));
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppActivityManager.getAppActivityManager().finishActivity();
			}
		});
		
		// Called for each row's swipe menu; it adds a single delete item 90 dp wide with the
		// delecolo background and the delebut icon.
		SwipeMenuCreator creator = new SwipeMenuCreator() {


			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						MyDirectionListActivity.this);
				SwipeMenuItem deleItem = new SwipeMenuItem(MyDirectionListActivity.this);
				deleItem.setBackground(R.color.delecolo);				
				deleItem.setWidth(dp2px(90));
				deleItem.setIcon(R.drawable.delebut);
				menu.addMenuItem(deleItem);
			}
		};
		//设置完成后将创建器传递给SwipeMenuListView。
		lwMyDirection.setMenuCreator(creator);
		lwMyDirection.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// The delete reply does not carry a row id, so this field is how callBackSwitch
				// knows which row to drop after key 10019 succeeds.
				if (deletingId != null) {
					return;
				}
				// The position indexes mlist as it is at tap time, so the id is read now; the
				// reply later removes the row by this id, not by position.
				mPosition = position;
				deletingId = mlist.get(position).getId();
				deleteGuideInfo(deletingId);
			}
		});
		
		lwMyDirection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle budle=new Bundle();
			}
		});
		madapter=new MyDirectionAdapter(mlist, mContext);
		lwMyDirection.setAdapter(madapter);
	}
	
	/**
	 * 根据id删除我的问问
	 */
	private void deleteGuideInfo(String  id) {
		// 封装参数
		LinkedHashMap<String, String> param = new LinkedHashMap<>();
		// Both requests identify the user through the global mUserBean, so a logged-in user bean
		// must be set before this screen opens.
		param.put("userId", ThinkCooApp.mUserBean.getUserId());
		param.put("id", id);
		// The endpoint is the base address stored under YINGZI_ALL_MOBILE2 with the path appended;
		// the reply type uses a wildcard because only its status and message are read.
		String loginpath=ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2)+"guideInfo/deleteGuideInfo.json";
        TypeToken typetoken = new TypeToken<BaseResponse<?>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, loginpath, param, 10019, true, 1, typetoken,
                MyDirectionListActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
	}
	
	/**
	 * 查询我所有的问问
	 */
	private void queryMyGuideInfo(){
		// 封装参数
		LinkedHashMap<String, String> param = new LinkedHashMap<>();
		param.put("userId",ThinkCooApp.mUserBean.getUserId());
		String loginpath=ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2)+"guideInfo/queryMyGuideInfo.json";
        // The type token makes the data field parse as a list of DirectionData, which is what the
        // cast in callBackSwitch relies on.
        TypeToken typetoken = new TypeToken<BaseResponse<List<DirectionData>>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, loginpath, param, 10018, true, 1, typetoken,
                MyDirectionListActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// The base class handles the reply first, before this screen matches its own keys.
		super.callBackSwitch(response);
		int mCallSwitch = response.getKey();
		int status = response.getStatus();
		switch (mCallSwitch) {
		case 10018:
			if (status == 1) {
				// A successful reply without data leaves the current list and adapter untouched;
				// any status other than 1 shows the fetch-failed toast instead.
				if (response.getData() != null) {
					mlist=(List<DirectionData>) response.getData();
					madapter.notifyDataSetChanged();
					madapter=new MyDirectionAdapter(mlist, mContext);
					lwMyDirection.setAdapter(madapter);
				}
			}else {
				Toast.makeText(mContext,getResources().getString(R.string.thinkcoo_tech_sjhqsb), Toast.LENGTH_SHORT).show();
			}
			break;
		case 10019:
			// The id is copied and the field cleared before the status check, so both success and
			// failure unlock the next swipe-delete.
			String deletedId = deletingId;
			deletingId = null;
			if (status == 1) {
				Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
				//删除指定热点问问
				for (int i = 0; i < mlist.size(); i++) {
					if (deletedId != null && deletedId.equals(mlist.get(i).getId())) {
						mlist.remove(i);
						break;
					}
				}
				madapter.notifyDataSetChanged();
			}else {
				Toast.makeText(mContext,getResources().getString(R.string.thinkcoo_tech_scsb), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	//删除按钮宽度，dp转px
	private int dp2px(int dp) {
		// Converts using the screen density and truncates to int; at density 2.0, 90 dp gives 180
		// px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the app-wide value set to "1" in initview.
		ThinkCooApp.getInstance().strHarvest="0";
	}
}
