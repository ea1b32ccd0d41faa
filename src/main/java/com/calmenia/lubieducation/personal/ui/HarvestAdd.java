/*
 * Screen that adds, edits or shows one honor record with its pictures, chosen by the "flag" extra:
 * "1" loads a record and saves through the update endpoint, "2" starts empty and saves through the
 * add endpoint, and "3" loads a record read-only. getHarvestStr reads the text fields into shared
 * strings that both the save checks and the exit prompts rely on. Camera pictures go to an
 * app-wide uploader, whose broadcasts and progress callbacks fill viewList, picUrls and
 * mProgressMap, and saving waits until mProgressMap is empty. Each of the four form requests
 * carries a numeric key (158 load, 184 add, 186 update, 187 delete picture) that callBackSwitch
 * uses to route its response.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.FileUpEntity;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.widget.CreateBmpFactory;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.personal.adapter.GridViewCheckAdapter;
import com.calmenia.lubieducation.personal.bean.HarvestDetailsBean;
import com.calmenia.lubieducation.personal.view.ShowDialog;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.utils.BitmapRotateCompat;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 *    添加 收获荣誉
 *    单个收获荣誉的编辑和添加
 */
public class HarvestAdd extends BaseActivity implements View.OnClickListener,WidgetTools.SelectDataBack {
	
	private ImageView img_back,ac_harvest_flag,ac_harvest_time_flag,ac_harvest_designation_flag,ac_harvest_level_flag,ac_harvest_ranking_flag;
	private TextView tv_titleName,tv_back_hiti,ac_harvest_time_text,tv_titleComplete;
	private EditText ac_harvest_text,ac_harvest_designation_text,ac_harvest_level_text,ac_harvest_ranking_text;
	/**
	 * Trimmed field values that getHarvestStr refreshes. newstr is the current semicolon-joined
	 * snapshot, and oldstr is the snapshot taken right after a record loads; edit mode compares
	 * the two on exit. oldstr stays null when nothing is loaded.
	 */
	private String flag,harvestId,sy_tiem,mc_name,dw_name,newstr,oldstr,jb_name,pm_name;
	private Intent intent;
	private HarvestDetailsBean harvestDetailsBean;
	private RelativeLayout ac_harvest_time;
	/**
	 * Upload progress keyed by the picture's dbId as a string, with percentages as values. Entries
	 * are removed at 100, on failure or on delete, so a non-empty map means an upload is still
	 * running, and both save paths refuse to send while it has entries.
	 */
	public HashMap<String, Integer> mProgressMap = new LinkedHashMap<String, Integer>();
	private LinearLayout sendmoreLyt;//多张图片的布局
	private ImageButton sendCamera, sendPic;//照相,相册
	private GridView gridView;
	private GridViewCheckAdapter adapterCheck;
	private CreateBmpFactory mCreateBmpFactory;
	/**
	 * Pictures whose upload finished during this session, added by the type "2" broadcast. Their
	 * download paths become the attachment list. Pictures loaded from the server go only into
	 * viewList, never here.
	 */
	private List<FilesBrowseBean> picUrls = new ArrayList<FilesBrowseBean>();
	/**
	 * Backing list of the picture grid. The null slot added in initView stays last because real
	 * pictures are always inserted at index 0, so size() > 1 means at least one real picture is
	 * shown.
	 */
	private ArrayList<FilesBrowseBean> viewList;
	private List<HarvestDetailsBean.ImagePic> listImage ;
	/**
	 * Grid index of the server picture whose delete request (key 187) is in flight. getPosition
	 * sets it, and the success branch of callBackSwitch uses it.
	 */
	private int position;
	private WheelConfig mWheelConfig = null;
	/**
	 * Set when an add request is sent and cleared only when that request fails, so repeated taps
	 * on save cannot send a second add.
	 */
	private boolean isClick = false;
	private String alter_tittleName="是否放弃对收获详情的编辑？";
	private MyReceive receiver = null;
	/**
	 * Upload ids announced for this screen by the "picid_activity" broadcast. onDestroy uses them
	 * to stop and forget those uploads.
	 */
	private List<String> picIds = new ArrayList<String>();
	/**
	 * Set only after a server picture delete succeeds. Once set, the exit prompts no longer rely
	 * on the text comparison alone.
	 */
	private boolean isPicsChange = false;//图片是否增多或是减少
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.ac_harvest);
		// The flag is read before initView because initView branches on it to choose the mode.
		flag=getIntent().getExtras().getString("flag");
		initView();
		receiver = new MyReceive();
		// The three actions come from the uploader: a picture added or finished, an upload id
		// assigned, and an upload failed. MyReceive handles all of them.
		IntentFilter intentFilter = new IntentFilter("refresh_gridview_image_self_harvestadd");
		intentFilter.addAction("picid_activity");
		intentFilter.addAction("pic_upload_failure");
		// From API 33 the receiver must state its export mode, so it is registered as not
		// exported. Older versions protect it with the app's receiver permission instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter, Constant.RECEIVER_PERMISSION, null);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The wheel config and the select callback are shared app-wide, so they are fetched and
		// re-pointed at this screen on every resume. This makes time selections land in dataBack
		// here.
		mWheelConfig=ThinkCooApp.getInstance().getWheelConfig();
		WidgetTools.getInstance();
		WidgetTools.setDataBack(this);
	}

	public void initView() {
		listImage = new ArrayList<HarvestDetailsBean.ImagePic>();
		img_back =(ImageView) findViewById(R.id.img_back);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.personal_harvestadd_title);
		
		//返回的提示文字
		tv_back_hiti=(TextView) findViewById(R.id.tv_back_hiti);
		
		img_back.setOnClickListener(this);
		tv_back_hiti.setOnClickListener(this);
		img_back.setVisibility(View.GONE);
		tv_back_hiti.setVisibility(View.VISIBLE);
		tv_titleComplete=(TextView) findViewById(R.id.tv_titleComplete);
		ac_harvest_flag = (ImageView) findViewById(R.id.ac_harvest_flag);
		ac_harvest_time_flag = (ImageView) findViewById(R.id.ac_harvest_time_flag);
		ac_harvest_designation_flag = (ImageView) findViewById(R.id.ac_harvest_designation_flag);
		ac_harvest_level_flag = (ImageView) findViewById(R.id.ac_harvest_level_flag);
		ac_harvest_ranking_flag = (ImageView) findViewById(R.id.ac_harvest_ranking_flag);
		
		ac_harvest_text = (EditText) findViewById(R.id.ac_harvest_text);
		ac_harvest_time_text = (TextView) findViewById(R.id.ac_harvest_time_text);
		ac_harvest_designation_text = (EditText) findViewById(R.id.ac_harvest_designation_text);
		ac_harvest_level_text = (EditText) findViewById(R.id.ac_harvest_level_text);
		ac_harvest_ranking_text = (EditText) findViewById(R.id.ac_harvest_ranking_text);
		
		ac_harvest_time = (RelativeLayout) findViewById(R.id.ac_harvest_time);
		
		//图片
		sendmoreLyt = (LinearLayout) findViewById(R.id.layout_sendmore);
		sendCamera = (ImageButton) findViewById(R.id.sendCamera);
		sendPic = (ImageButton) findViewById(R.id.sendPic);
		gridView = (GridView) findViewById(R.id.gridView);

		sendCamera.setOnClickListener(this);
		sendPic.setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);
		
		mCreateBmpFactory = new CreateBmpFactory(this);
		viewList = new ArrayList<FilesBrowseBean>();
		//添加图片
		viewList.add(null);
		adapterCheck = new GridViewCheckAdapter(viewList,HarvestAdd.this,sendmoreLyt,mCreateBmpFactory);
		//默认设置为4张图片,在这里进行减法，不能大于5
		adapterCheck.setPicNums(4);
		gridView.setAdapter(adapterCheck);
		adapterCheck.setGridView(gridView);
		
		// Edit mode: shows save, loads the record by harvestId, and lets locally added pictures be
		// removed from the grid without a server call.
		if ("1".equals(flag)) {
			tv_titleComplete.setVisibility(View.VISIBLE);
			tv_titleComplete.setText(R.string.class_save);
			harvestId=getIntent().getExtras().getString("harvestId");
			ac_harvest_time.setOnClickListener(this);//收获时间
			ac_harvest_flag.setVisibility(View.GONE);
			ac_harvest_time_flag.setVisibility(View.VISIBLE);
			ac_harvest_designation_flag.setVisibility(View.GONE);
			ac_harvest_level_flag.setVisibility(View.GONE);
			ac_harvest_ranking_flag.setVisibility(View.GONE);
			// The key 158 response fills the fields and the grid, then records oldstr.
			httpharvest();
			if(adapterCheck!=null){
				adapterCheck.getCallBack(new GridViewCheckAdapter.KaiCallBack() {
					@Override
					public void getDrawable(int drawable) {
						deletePicture(drawable);
					}
				});
			}
		}else if ("2".equals(flag)) {
			tv_titleComplete.setVisibility(View.VISIBLE);
			tv_titleComplete.setText(R.string.class_save);
			intent = new Intent(HarvestAdd.this,MyUpdata.class);
			ac_harvest_flag.setVisibility(View.GONE);
			ac_harvest_time_flag.setVisibility(View.VISIBLE);
			ac_harvest_designation_flag.setVisibility(View.GONE);
			ac_harvest_level_flag.setVisibility(View.GONE);
			ac_harvest_ranking_flag.setVisibility(View.GONE);
			ac_harvest_time.setOnClickListener(this);//收获时间
			if(adapterCheck!=null){
				adapterCheck.getCallBack(new GridViewCheckAdapter.KaiCallBack() {
					@Override
					public void getDrawable(int drawable) {
						deletePicture(drawable);
					}
				});
			}
		}else if ("3".equals(flag)) {
			img_back.setVisibility(View.VISIBLE);
			tv_back_hiti.setVisibility(View.GONE);
			harvestId=getIntent().getExtras().getString("harvestId");
			tv_titleComplete.setVisibility(View.GONE);
			ac_harvest_flag.setVisibility(View.GONE);
			ac_harvest_time_flag.setVisibility(View.GONE);
			ac_harvest_designation_flag.setVisibility(View.GONE);
			ac_harvest_level_flag.setVisibility(View.GONE);
			ac_harvest_ranking_flag.setVisibility(View.GONE);
			ac_harvest_ranking_text.setEnabled(false);
			ac_harvest_level_text.setEnabled(false);
			ac_harvest_text.setEnabled(false);
			ac_harvest_designation_text.setEnabled(false);
			adapterCheck.setIsDelete(true);
			httpharvest();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Refreshed first so every branch below, including the save validation, reads the current
		// text.
		newstr= getHarvestStr();
		switch (v.getId()) {
		case R.id.img_back:
			if ("2".equals(flag)) {
				// "".endsWith(mc_name) is true only for an empty name. The screen closes silently
				// only when name, unit and time are all empty and no picture was uploaded or
				// deleted; otherwise the user is asked whether to give up editing.
				if(("".endsWith(mc_name)&&"".equals(dw_name)&&"".equals(sy_tiem))&&!isPicsChange&&(picUrls==null||picUrls.size()<=0)){
					AppActivityManager.getAppActivityManager().finishActivity();
				}else{
					ShowDialog.showPromptDialog(HarvestAdd.this, alter_tittleName, "放弃",
							"继续编辑");
				}
			} else if ("1".equals(flag)) {
				// Without picture changes, compareStr decides using the loaded snapshot and the
				// current text. Once pictures changed, the confirmation is always shown.
				if(!isPicsChange&&(picUrls==null||picUrls.size()<=0)){
					ShowDialog.compareStr(HarvestAdd.this,oldstr,newstr,"确定退出修改收获详情？","取消", "确定");
				}else{
					ShowDialog.showPromptDialog1(HarvestAdd.this,"确定退出修改收获详情？","取消", "确定");
				}
			}else{
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			
			break;

		// The text back button follows exactly the same exit rules as the image back button.
		case R.id.tv_back_hiti:
			if ("2".equals(flag)) {
				if(("".endsWith(mc_name)&&"".equals(dw_name)&&"".equals(sy_tiem))&&!isPicsChange&&(picUrls==null||picUrls.size()<=0)){
					AppActivityManager.getAppActivityManager().finishActivity();
				}else{
					ShowDialog.showPromptDialog(HarvestAdd.this, alter_tittleName, "放弃",
							"继续编辑");
				}
			} else if ("1".equals(flag)) {
				if(!isPicsChange&&(picUrls==null||picUrls.size()<=0)){
					ShowDialog.compareStr(HarvestAdd.this,oldstr,newstr,"确定退出修改收获详情？","取消", "确定");
				}else{
					ShowDialog.showPromptDialog1(HarvestAdd.this,"确定退出修改收获详情？","取消", "确定");
				}
			}else{
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			
			break;
			
		case R.id.tv_titleComplete:

			// All three of unit, time and name are required. When several are missing, the toast
			// names the first one in the order unit, time, name.
			if (!TextUtils.isEmpty(dw_name) && !TextUtils.isEmpty(sy_tiem)
					&& !TextUtils.isEmpty(mc_name)) {
				if (flag.equals("1")) {
					// Saving is blocked while any upload is still reporting progress.
					if(mProgressMap.size()==0){
						StringBuffer stringBuffer = new StringBuffer();
						for (int i = 0; i < picUrls.size(); i++) {
							String path=picUrls.get(i).getDownloadPath();
							if(path.contains("upload")){
								String[] split = path.split("upload");
								String sbstring=split[1].substring(1);
								path=sbstring;
							}
							stringBuffer.append(","+path);
						}
						// Every path is prefixed with a comma, so ",a.jpg,b.jpg" drops its first
						// character. With no new pictures the empty string is sent, which keeps
						// the update going even without uploads.
						if(stringBuffer.toString().length()>1){
							httpImage(stringBuffer.toString().substring(1));
						}else{
							httpImage(stringBuffer.toString());
						}
					}else{
						Toast.makeText(HarvestAdd.this, R.string.trade_image_uploading, Toast.LENGTH_SHORT)
								.show();
					}
				}else if (flag.equals("2")){
					// Add mode sends with attachments only if the grid has a real picture. Even
					// then, the request goes out only when at least one finished upload path was
					// collected and no add is already in flight.
					getHarvestStr();
					if(viewList!=null&&viewList.size()>1){
						if(mProgressMap.size()==0){
							StringBuffer stringBuffer = new StringBuffer();
							for (int i = 0; i < picUrls.size(); i++) {
								String path=picUrls.get(i).getDownloadPath();
								if(path.contains("upload")){
									String[] split = path.split("upload");
									String sbstring=split[1].substring(1);
									path=sbstring;
								}
								stringBuffer.append(","+path);
							}
							if(stringBuffer.toString().length()>1&&!isClick){
								httpAdd(stringBuffer.toString().substring(1));
							}
						}else{
							Toast.makeText(HarvestAdd.this, R.string.trade_image_uploading, Toast.LENGTH_SHORT)
									.show();
						}
					}else{
						// With no pictures, the add request is sent with an empty attachment,
						// again guarded by isClick.
						if(!isClick){
							httpAddNoImage();
						}
					}
				}
			}else if(TextUtils.isEmpty(dw_name)){
				Toast.makeText(HarvestAdd.this, getString(R.string.personal_harvestadd_txdw), Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(sy_tiem)){
				Toast.makeText(HarvestAdd.this, getString(R.string.personal_harvestadd_txsj), Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(mc_name)){
				Toast.makeText(HarvestAdd.this, getString(R.string.personal_harvestadd_txmc), Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case R.id.ac_harvest_time:
			// Configures the shared three-column date wheel for the time field, with years from
			// 1950 to the current year.
			mWheelConfig.setRowNum(3);//三列
			mWheelConfig.setJsonPath("json/statetime.json");
			mWheelConfig.setView(ac_harvest_time_text);
			mWheelConfig.setTitle("选择时间");
			mWheelConfig.setShow(true);
			mWheelConfig.setPickType(1);
			mWheelConfig.setFirsRowstart(1950);
			// Date.getYear counts from 1900, so adding 1900 gives the calendar year.
			mWheelConfig.setFirsRowend((new Date().getYear()+1900));
			
			String sTime = ac_harvest_time_text.getText().toString();
			SparseArray<String> sparseArray = mWheelConfig.getDefaultDatas();
			// An existing "yyyy-MM-dd" value presets the wheel. For example, "2020-05-01" becomes
			// "2020年", "05月" and "01日" for the three columns.
			if(!TextUtils.isEmpty(sTime)&&sTime.contains("-")){
				String[] arrayTime = sTime.split("-");
				String firstRow = arrayTime[0]+"年";
				String secondRow = arrayTime[1]+"月";
				String thirdRow = arrayTime[2]+"日";
				sparseArray.put(0, firstRow);
				sparseArray.put(1, secondRow);
				sparseArray.put(2, thirdRow);
			}else{
				// An empty field, or one without a dash, presets the wheel to today's date.
				String currentyear = Tools.T_Date.getCurrentTime("yyyy年");
				String currentMonth = Tools.T_Date.getCurrentTime("MM月");
				String currentday = Tools.T_Date.getCurrentTime("dd日");
				sparseArray.put(0, currentyear);
				sparseArray.put(1, currentMonth);
				sparseArray.put(2, currentday);
			}
			
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			
			break;
		}
	}

	/**
	 * 调用摄像头和编辑页面的回调数据处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10 is the camera result. The photo file is rotated in place before it is wrapped
		// into an upload item.
		if(requestCode == 10
				&& resultCode == RESULT_OK){
			String filePath = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data);
			BitmapRotateCompat.rotateBitmapByPath(filePath);
			List<FilesBrowseBean> list = new ArrayList<FilesBrowseBean>();
			if (filePath != null) {
				File f = new File(filePath);
				FilesBrowseBean filesBrowseBean = new FilesBrowseBean();
				filesBrowseBean.setDbId(-1);
				filesBrowseBean.setFileName(f.getName());
				filesBrowseBean.setFilePath(f.getAbsolutePath());
				filesBrowseBean.setFileSize(f.length() + "");
				filesBrowseBean.setThumbnailPath(f.getAbsolutePath());
				filesBrowseBean.setFileType("-1");
				list.add(filesBrowseBean);
			}
			//在编辑状态中，有图片之后titlecomplete才显示
			if(flag.equals("1")){
				if(viewList!=null&&viewList.size()>1){
					tv_titleComplete.setVisibility(View.VISIBLE);
				}else{
					tv_titleComplete.setVisibility(View.GONE);
				}
			}
			// Uploads under the name "HarvestAdd". Progress then arrives in progress(), and the
			// finished item arrives as MyReceive broadcasts.
			ThinkCooApp.getInstance().upLoadForBack(this,"HarvestAdd",list,"",null);
		}
		//运行返回编辑的页面
		if(0==requestCode && 1==resultCode){
			String stringFlag=data.getStringExtra("stringFlag");
			String flagEidt=data.getExtras().getString("flagEdit");
			if(stringFlag.equals("26")){//荣誉单位
				ac_harvest_text.setText(flagEidt);
			}else if (stringFlag.equals("27")) {//收获时间
				ac_harvest_time_text.setText(flagEidt);
			}else if (stringFlag.equals("28")) {//称号名称
				ac_harvest_designation_text.setText(flagEidt);
			}else if (stringFlag.equals("29")) {//奖励级别
				ac_harvest_level_text.setText(flagEidt);
			}else if (stringFlag.equals("30")) {//排名
				ac_harvest_ranking_text.setText(flagEidt);
			}
		}
	}	

	public void httpharvest() {
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("userId", ThinkCooApp.mUserBean.getUserId());
		param.put("grantId", harvestId);
		// The endpoint is the personal-module prefix from the app's node map plus the action name.
		// The add, update and delete requests build their URLs the same way.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)+"querygrantbyid.json";
		TypeToken<?> token = new TypeToken<BaseResponse<HarvestDetailsBean>>(){};	
		// Key 158 routes the parsed HarvestDetailsBean response to the first case of
		// callBackSwitch.
		RequestNetBean data = new RequestNetBean(this, url, param,158, true, 1,token, HarvestAdd.class);
		ThinkCooApp.getInstance().get(data);
	}
	
	
	/**
	 * 添加收获
	 */
	private void httpAdd(String attachment) {
		isClick = true;
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("userId", ThinkCooApp.mUserBean.getUserId());
		param.put("attachment", attachment);
		// Turns wheel-style text into dashes. For example, "2020年05月01日" becomes "2020-05-01",
		// while text that already uses dashes passes through unchanged.
		param.put("grantTime", ac_harvest_time_text.getText().toString().replace("年", "-").replace("月", "-").replace("日", "").toString());
		param.put("grantUnits", ac_harvest_text.getText().toString());
		param.put("grantName", ac_harvest_designation_text.getText().toString());
		param.put("grantLevel", ac_harvest_level_text.getText().toString());
		param.put("ranking", ac_harvest_ranking_text.getText().toString());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)+ "addhonor.json";
		TypeToken<?> token = new TypeToken<BaseResponse<String>>() {};
		RequestNetBean data = new RequestNetBean(this, url, param, 184, true, 1, token, HarvestAdd.class);
		ThinkCooApp.getInstance().get(data);
	}
	
	/**
	 * 添加收获，无图
	 */
	private void httpAddNoImage() {
		// isClick is set before sending, so a second tap does not send again.
		isClick = true;
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("userId", ThinkCooApp.mUserBean.getUserId());
		param.put("attachment","");
		param.put("grantTime", ac_harvest_time_text.getText().toString().replace("年", "-").replace("月", "-").replace("日", "").toString());
		param.put("grantUnits", ac_harvest_text.getText().toString());
		param.put("grantName", ac_harvest_designation_text.getText().toString());
		param.put("grantLevel", ac_harvest_level_text.getText().toString());
		param.put("ranking", ac_harvest_ranking_text.getText().toString());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)+ "addhonor.json";
		TypeToken<?> token = new TypeToken<BaseResponse<String>>() {};
		RequestNetBean data = new RequestNetBean(this, url, param, 184, true, 1, token, HarvestAdd.class);
		ThinkCooApp.getInstance().get(data);
	}
	/**
	 * 修改收获
	 */
	private void httpImage( String grantPic) {
		// The attachment holds only pictures uploaded in this session. Pictures already on the
		// server are kept or removed through their own delete request.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("attachment", grantPic);
		params.put("grantId", harvestId);
		params.put("grantTime", ac_harvest_time_text.getText().toString().replace("年", "-").replace("月", "-").replace("日", "").toString());
		params.put("grantUnits", ac_harvest_text.getText().toString());
		params.put("grantName", ac_harvest_designation_text.getText().toString());
		params.put("grantLevel", ac_harvest_level_text.getText().toString());
		params.put("ranking", ac_harvest_ranking_text.getText().toString());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)+ "updategrant.json";
		TypeToken<?> token = new TypeToken<BaseResponse<String>>() {};
		RequestNetBean data = new RequestNetBean(this, url, params, 186, true, 1, token, HarvestAdd.class);
		ThinkCooApp.getInstance().get(data);
	}
	/*
	 * 删除单个图片
	 */
	private void httpDeleteImage(int id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		// The server id comes from the grid position, so it must be read before deletePicture
		// removes that entry.
		params.put("picId", viewList.get(id).getFileId());
		
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)
				+ "/delhonorpic.json";
		TypeToken<?> token = new TypeToken<BaseResponse<String>>() {};
		RequestNetBean data = new RequestNetBean(this, url, params, 187, true, 1, token, HarvestAdd.class);
		ThinkCooApp.getInstance().get(data);
		
	}
	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		// The key is the number passed to RequestNetBean when the request was built, and it
		// selects the branch below.
		int reqId = baseResponse.getKey();
		int interfaceStatus = baseResponse.getStatus();
		switch (reqId) {
		 // 个人简历-收获荣誉-查询收获荣誉详情（编辑和查看）
		case 158:	
			if (0 == interfaceStatus) {
				WidgetTools.WT_Toast.showToast(
						mContext,baseResponse.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == interfaceStatus) {//查询详情数据成功
				harvestDetailsBean = (HarvestDetailsBean) baseResponse
						.getData();
				listImage = harvestDetailsBean.getGrantPicList();

				if(listImage!=null&&listImage.size()>0){
					for (int i = 0; i < listImage.size(); i++) {
						FilesBrowseBean filesBrowseBean = new FilesBrowseBean();
						filesBrowseBean.setDbId(-1);
						filesBrowseBean.setDownloadPath(listImage.get(i).getGrantPic());
						filesBrowseBean.setFileId(listImage.get(i).getGrantPicId());
						filesBrowseBean.setFileType("-1");
						// Each server picture is inserted at index 0, which reverses their order
						// and keeps the null slot last. For example, [A, B] becomes [B, A, null].
						viewList.add(0,filesBrowseBean);
					}
					if(adapterCheck!=null){
						// With two server pictures the list has 3 entries, so 5 - 3 = 2 more may
						// be added.
						adapterCheck.setPicNums(5-viewList.size());
						//查看的时候不调用删除的方法
						if("3".equals(flag)){
							adapterCheck.setIsDelete(true);
						}else{
							//用来请求服务器删除照片
							adapterCheck.getCallBackHttp(new GridViewCheckAdapter.HttpCallBack() {
								@Override
								public void getDrawableHttp(int drawable) {
									getPosition(drawable);
									httpDeleteImage(drawable);
								}
							});
						}
					}
				}
				// Refreshed even when the record has no pictures.
				adapterCheck.notifyDataSetChanged();
				
				if(!TextUtils.isEmpty(harvestDetailsBean.getGrantUnits())){
					ac_harvest_text.setText(harvestDetailsBean.getGrantUnits());
				}
				if(!TextUtils.isEmpty(harvestDetailsBean.getGrantTime())){
					// Keeps only the first 10 characters, the date part. For example, "2020-05-01
					// 08:00:00" becomes "2020-05-01". This assumes the server time has at least 10
					// characters.
					ac_harvest_time_text.setText(harvestDetailsBean.getGrantTime().substring(0,10));
				}
				if(!TextUtils.isEmpty(harvestDetailsBean.getGrantName())){
					ac_harvest_designation_text.setText(harvestDetailsBean.getGrantName());
				}
				if(!TextUtils.isEmpty(harvestDetailsBean.getGrantLevel())){
					ac_harvest_level_text.setText(harvestDetailsBean.getGrantLevel());
				}
				if(!TextUtils.isEmpty(harvestDetailsBean.getRanking())){
					ac_harvest_ranking_text.setText(harvestDetailsBean.getRanking());
				}
				
				// Snapshot of the loaded text that exit in edit mode compares against.
				oldstr = getHarvestStr();
			} else if (-1 == interfaceStatus) {
				WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(),
						Toast.LENGTH_SHORT);
			} else if (-2 == interfaceStatus) {
				WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(),
						Toast.LENGTH_SHORT);
			}
			break;
			// 个人简历-收获荣誉-添加收获荣誉
		case 184:
			if (1 == interfaceStatus) {
				// On success the app-wide saved image paths are cleared and a sticky refresh
				// broadcast is sent so list screens can reload, even if they register later. Then
				// this screen closes.
				ThinkCooApp.getInstance().saveImgPaths.setLength(0);
				Intent intent = new Intent();
				intent.setAction("refresh_resume_harvest");
				sendStickyBroadcast(intent);
				Toast.makeText(HarvestAdd.this, getString(R.string.soft_addSuccess), Toast.LENGTH_SHORT).show();
				AppActivityManager.getAppActivityManager().finishActivity();
			}else{
				// Clearing isClick allows save to be tapped again after a failed add.
				isClick = false;
				Toast.makeText(HarvestAdd.this, getString(R.string.personal_harvestadd_tjsb), Toast.LENGTH_SHORT).show();
			}
			break;
			// 个人简历-收获荣誉-修改收获荣誉
		case 186:
			// Both status 1 and status 0 are handled as a successful update.
			if (1 == interfaceStatus || 0 == interfaceStatus) {
				Toast.makeText(HarvestAdd.this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setAction("refresh_resume_harvest");
				sendStickyBroadcast(intent);
				AppActivityManager.getAppActivityManager().finishActivity();
			}else{
				Toast.makeText(HarvestAdd.this, getString(R.string.personal_harvestadd_tjwlts), Toast.LENGTH_SHORT).show();
			}
			break;

		case 187:// 删除收获荣誉图片
			if (1 == interfaceStatus) {
				// Removes the grid entry at the stored position now that the server has deleted
				// the picture.
				deletePicture(position);
				if(viewList.size()==1 && "3".equals(flag)){
					tv_titleComplete.setVisibility(View.GONE);
				}
				Toast.makeText(HarvestAdd.this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
				isPicsChange = true;
			}else{
				Toast.makeText(HarvestAdd.this, getString(R.string.thinkcoo_tech_scsb), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/**
	 * 时间选择的回调
	 */
	@Override
	public void dataBack(TextView tv, ArrayList<SelectItem> value) {
		// Only the time field is handled. Joining the three wheel columns gives, for example,
		// "2020年" + "05月" + "01日", which becomes "2020-05-01".
		if (ac_harvest_time_text.equals(tv)) {
			ac_harvest_time_text.setText(value.get(0).getName().replace("年", "-")
					+ value.get(1).getName().replace("月", "-")
					+ value.get(2).getName().replace("日", ""));
		}
	}
	
	
	// 图片上传时用的handler
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:// 更新进度      
					updateProgress( msg);
					break;
				}
		}
		// The message text is "index-progress-id". For example, "0-45-17" sets grid cell 0 to 45%,
		// and at 100 or more it also removes "17" from mProgressMap.
		private void updateProgress( Message msg) {
			String str = (String) (msg.obj);
			String[] strs = str.split("-");
			if (adapterCheck != null) {
				adapterCheck.updateProbarView(
						Integer.parseInt(strs[0]),
						Integer.parseInt(strs[1]));
				if (Integer.parseInt(strs[1]) >= 100) {
					mProgressMap.remove(strs[2]);
				}
			} else if (null == adapterCheck) {
			}
		}
	};
	
	
	/**
	 * Receives the uploader's broadcasts and keeps viewList, picUrls, mProgressMap and picIds in
	 * step with them.
	 */
	public class MyReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			
			if ("refresh_gridview_image_self_harvestadd".equals(action)) {
				FilesBrowseBean pics = (FilesBrowseBean) intent.getExtras()
						.getSerializable("data");
				String str = intent.getExtras().getString("type");
				// The dbId ties this picture to its progress entry and its upload.
				int id=pics.getDbId();
				// Type "1": a picture has started uploading, so it is shown first in the grid and
				// the remaining slot count is recomputed.
				if("1".equals(str)){
					viewList.add(0, pics);
					adapterCheck.setPicNums(5-viewList.size());
					adapterCheck.notifyDataSetChanged();
					
				}else if("2".equals(str)){
					// Type "2": the upload finished, so progress tracking ends, the item joins the
					// attachment list, and save becomes visible.
					mProgressMap.remove(String.valueOf(id));
					picUrls.add(pics);
					mProgressMap.remove( ""+id);
					if(picUrls.size()>0){
						tv_titleComplete.setVisibility(View.VISIBLE);
					}
				}
			}else if("picid_activity".equals(action)){
				Bundle extras = intent.getExtras();
				if(null != extras){
					String pic_id = extras.getString("id");
					String activityname = extras.getString("activityname");
					// Only upload ids meant for this screen are recorded, because other screens
					// share the same broadcast action.
					if("HarvestAdd".equals(activityname)){
						picIds.add(pic_id);
					}
				}
				
			}else if("pic_upload_failure".equals(action)){
				// Here the "type" extra carries the failed picture's dbId as text, and it must
				// parse as an integer.
				String idStr = intent.getExtras().getString("type");
				int id = Integer.valueOf(idStr);
				deletePictureByDbid(id);
			}
		}
	}
	
	
	/**
	 * 记录要删除的图片位置
	 * @param position
	 */
	public void getPosition(int position) {
		this.position = position;
	}
	
	/**
	 * Passes permission index 2; location handles that same index by opening the camera.
	 */
	public void openCamera(){
		authorityPermissions(2);
		
	}
	
	/**
	 * Index 2 opens the camera, whose result returns to onActivityResult as request 10. Index 1
	 * does nothing.
	 */
	@Override
	protected void location(int index){
		switch(index){
			case 1:
				break;
			case 2:
				mCreateBmpFactory.OpenCamera(this);
				break;
		}
	}
	
	
	
	/**
	 * 根据dbID删除图片数据
	 * @param dbId
	 */
	private void deletePictureByDbid(int dbId){
		// Removes a failed upload by dbId from both lists and the progress map, recomputes the
		// slot count and clears the upload entry.
		removeItemFromList(viewList, dbId);
		removeItemFromList(picUrls, dbId);
		mProgressMap.remove("" + dbId);
		adapterCheck.setPicNums(5-viewList.size());
		adapterCheck.notifyDataSetChanged();
		FileUpEntity.clearById("" + dbId);
	}
	/**
	 * 按位置删除图片
	 * @param id
	 */
	private void deletePicture(int id){
		// Removes by grid position. The dbId is read first so the same picture can also be dropped
		// from picUrls, the progress map and the uploader.
		int dbId = viewList.get(id).getDbId();
		removeItemFromList(picUrls, dbId);
		mProgressMap.remove("" + dbId);
		viewList.remove(id);
		adapterCheck.setPicNums(5-viewList.size());
		adapterCheck.notifyDataSetChanged();
		FileUpEntity.clearById("" + dbId);
	}
	
	
	/**
	 * 从list中删掉对应dbId的数据
	 */
	private void removeItemFromList(List<FilesBrowseBean> list,int dbId){
		// Negative ids are skipped, so items created with dbId -1, such as loaded server pictures,
		// are never matched here. Only the first match is removed.
		if(dbId >= 0){
			try{
				for(int i = 0; i < list.size(); i++){
					if(dbId == list.get(i).getDbId()){
						list.remove(i);
						break;
					}
				}
			}catch(Exception e){
				JLog.e(e);
			}
		}
	}
	
	
	/**************************************************************************************         图片处理         **********************************************************************************/
	@Override
	public void progress(ResponseEntity r, int progress) {
		// progress表示上传进度
		String id = r.getConfig().getMessageId();

		// The uploader's message id is the picture's dbId as text, and updateProgress matches it
		// against the grid.
		updateProgress(progress,id);
	}
	
	
	private void updateProgress(int progress,String id) {
		// Scans the grid for the entry with this dbId, skipping the null slot. Only the first
		// match is updated.
		for (int i = 0; i < viewList.size(); i++) {
			if(viewList.get(i)!=null&&id.equals(""+viewList.get(i).getDbId())){
				String indexStr = i + "";
				if (mProgressMap.containsKey(id)) {
					mProgressMap.remove(id);
				}
				mProgressMap.put(id, progress);
				Message m = Message.obtain();
				m.what = 2;
				// Sent through the handler so the grid update runs on the main thread. For
				// example, grid index 0 at 45% with id 17 gives "0-45-17".
				m.obj = indexStr + "-" + progress + "-" + id;
				this.handler.sendMessage(m);
				// At exactly 100 the entry is dropped so saving is no longer blocked, and the
				// uploader forgets the id.
				if (100 == progress) {
					mProgressMap.remove(id);
					FileUpEntity.clearById(id);
				}
				break;
			}
		}
	}
	
	/**
	 * 退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		newstr = getHarvestStr();
		// Only the first back press is handled. It follows the same exit rules as the back buttons
		// and consumes the key, so the activity manager or the dialog decides whether the screen
		// closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if ("2".equals(flag)) {
				if(("".endsWith(mc_name)&&"".equals(dw_name)&&"".equals(sy_tiem))&&!isPicsChange&&(picUrls==null||picUrls.size()<=0)){
					AppActivityManager.getAppActivityManager().finishActivity();
				}else{
					ShowDialog.showPromptDialog(HarvestAdd.this, alter_tittleName, "放弃",
							"继续编辑");
				}
			} else if ("1".equals(flag)) {
				if(!isPicsChange&&(picUrls==null||picUrls.size()<=0)){
					ShowDialog.compareStr(HarvestAdd.this,oldstr, newstr,"确定退出修改收获详情？","取消", "确定");
				}else{
					ShowDialog.showPromptDialog1(HarvestAdd.this,"确定退出修改收获详情？","取消", "确定");
				}
			}else{
				AppActivityManager.getAppActivityManager().finishActivity();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reads all five fields trimmed. The fixed order and separator keep snapshots taken at
	 * different times comparable.
	 */
	private String getHarvestStr() {
		// 名称  标题
		mc_name = ac_harvest_designation_text.getText().toString().trim();
		// 单位
		dw_name = ac_harvest_text.getText().toString().trim();
		// 获取时间yyyy-mm-dd
		sy_tiem = ac_harvest_time_text.getText().toString().trim();
		
		// 级别
		jb_name = ac_harvest_level_text.getText().toString().trim();
		// 名次
		pm_name = ac_harvest_ranking_text.getText().toString().trim();
		// For example, name "Award", unit "School", time "2020-05-01" and empty level and rank
		// give "Award;School;2020-05-01;;".
		newstr = mc_name + ";" + dw_name + ";" + sy_tiem + ";" + jb_name + ";" + pm_name;
		return newstr;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops every upload recorded for this screen and removes it from the app-wide upload map
		// and the uploader, so nothing keeps running for a closed screen.
		unregisterReceiver(receiver);
		for (String pic_ids : picIds) {
			FastHttp.stop(pic_ids);
			ThinkCooApp.getInstance().uploadFileMap.remove(pic_ids);
			FileUpEntity.clearById(pic_ids);
		}
	}
}
