/*
 * Shows the signed-in user's hobbies as tags in a TagFlowLayout and lets the user add or delete
 * them through three server requests. All three replies arrive in callBackSwitch and are told
 * apart by key: 163 for load, 162 for add and 164 for delete. mlist holds the hobby beans and
 * mVals their display strings at the same indices. After a load, both lists end with an
 * empty-string placeholder tile that opens the add dialog. The button that enters delete mode
 * drops that placeholder, and the save-labelled button leaves delete mode and appends it again.
 * tagAdapter is built only on a successful load, so the list-editing paths depend on that load
 * having run first.
 */
package com.calmenia.lubieducation.personal.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.calmenia.lubieducation.common.widget.flowlayout.FlowLayout;
import com.calmenia.lubieducation.common.widget.flowlayout.TagAdapter;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;
import com.calmenia.lubieducation.personal.bean.PersonalHobbyBean;
import com.calmenia.lubieducation.utils.EmojiFilter;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

/**
 * 个人中心里的爱好
 */
public class PersonalHobbyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private TagFlowLayout mFlowLayout;
	
	/**
	 * True while in delete mode. In that mode a tag tap sends a delete request and tags show their
	 * delete icon, instead of the placeholder opening the add dialog.
	 */
	private boolean isdelete=false;
	/**
	 * Display strings for the tags, kept index-aligned with mlist so that one tapped position
	 * picks the same hobby in both lists.
	 */
	private List<String> mVals=null;
	/**
	 * Created only when a load reply succeeds and null until then; addList, removeList and the two
	 * title buttons all call setData on it.
	 */
	private TagAdapter tagAdapter=null;
	
	private TextView tv_titleComplete;
	private TextView tv_titleName;
	private TextView tv_titleCompletetwo;
	private ImageView img_back;
	private TextView tv_back_hiti;
	/**爱好列表**/
	private List<PersonalHobbyBean.HobbyBean> mlist;
	/**adapter位置**/
	private int location;
	
	/**
	 * mlist is allocated before the load request so that the click handlers can read its size
	 * before the reply arrives; mVals is allocated inside initview.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_personal_skill);
		mlist=new ArrayList<PersonalHobbyBean.HobbyBean>();
		initview();
		httpgetpersonalhobby();
	}
	
	/**
	 * Inserts the new hobby just before the last entry, which is the add placeholder, in both
	 * lists and refreshes the tags; an empty mlist is left unchanged. Returns the new size with
	 * the placeholder counted: with only the placeholder present, the hobby goes to index 0 and 2
	 * is returned.
	 */
	private int addList(PersonalHobbyBean.HobbyBean bean) {
		
		if(mlist.size() >= 1){
			mlist.add(mlist.size()-1, bean);
			mVals.add(mVals.size()-1, bean.getHobby());
			tagAdapter.setData(mVals);
		}
        
        return mlist.size();
	}
	
	/**
	 * Removes pos from both lists together so their indices stay aligned, refreshes the tags and
	 * returns the remaining count; pos must be valid in both lists.
	 */
	private int removeList(int pos){
		mlist.remove(pos);
		mVals.remove(pos);
		tagAdapter.setData(mVals);		
		return mlist.size();
	}
	
	/**
	  * 初始化
	 */
	private void initview() {
		// tv_titleComplete enters delete mode and tv_titleCompletetwo, labelled save, leaves it;
		// the first stays hidden until the load reply finds at least one real hobby.
		mVals = new ArrayList<String>();
		tv_titleComplete=(TextView)findViewById(R.id.tv_titleComplete);
		tv_titleName=(TextView)findViewById(R.id.tv_titleName);
		tv_titleCompletetwo=(TextView)findViewById(R.id.tv_titleCompletetwo);
		img_back=(ImageView)findViewById(R.id.img_back);
		tv_back_hiti=(TextView)findViewById(R.id.tv_back_hiti);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleCompletetwo.setText(R.string.save);
		tv_titleComplete.setText(R.string.getjob_resume_bj);
		tv_titleName.setText(R.string.getjob_resume_ah);
		mFlowLayout=(TagFlowLayout) findViewById(R.id.ac_gridview_person_skill);
		tv_titleComplete.setVisibility(View.GONE);
		tv_titleComplete.setOnClickListener(this);
		tv_titleCompletetwo.setOnClickListener(this);
		img_back.setOnClickListener(this);
		tv_back_hiti.setOnClickListener(this);
		tv_back_hiti.setVisibility(View.GONE);
		img_back.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleComplete:
			// Requires at least one hobby besides the placeholder. Entering delete mode removes
			// the trailing placeholder so it cannot be picked for deletion, and it shows the save
			// button that restores it.
			if(mlist.size() > 1){
				isdelete=true;
				tv_titleComplete.setVisibility(View.GONE);
				mlist.remove(mlist.size()-1);
				mVals.remove(mVals.size()-1);
				tagAdapter.setData(mVals);
				tv_titleCompletetwo.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_titleCompletetwo:
			tv_titleCompletetwo.setVisibility(View.GONE);
			// The size check runs before the placeholder is added back, so the delete-mode button
			// stays hidden only when no hobbies are left.
			if(mlist.size()==0){
				tv_titleComplete.setVisibility(View.GONE);
			}else{
				tv_titleComplete.setVisibility(View.VISIBLE);
			}
			
			isdelete=false;
			// Appends a new empty placeholder with empty id and name to both lists, so the add
			// tile returns at the end.
			PersonalHobbyBean.HobbyBean addskill = new PersonalHobbyBean().new HobbyBean();
			addskill.setHobby("");
			addskill.setHobbyId("");
			mlist.add(addskill);
			mVals.add("");
			tagAdapter.setData(mVals);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		
		// In delete mode the tapped index is saved in location so that the 164 reply removes the
		// same entry. Otherwise only the last index (the placeholder) or one past it opens the add
		// dialog, and taps on real hobbies do nothing.
		if(isdelete){
			location =position;
			httpdelhobby(mlist.get(position).getHobbyId());
		}else{
			if(mlist.size() == position){
				addPersonalSkill();
			}else if(mlist.size()-1 == position){
				addPersonalSkill();
			}
		}
		
	}
	
	/**
	  * 添加爱好
	 */
	private void addPersonalSkill() {
		// Builds a one-off input dialog; it closes on cancel or when the confirm handler actually
		// sends an add request.
		final Dialog dialog = new Dialog(PersonalHobbyActivity.this, R.style.AlertDialogStyle);
		View view = LayoutInflater.from(PersonalHobbyActivity.this).inflate(R.layout.v_input_dialog, null);
		dialog.setContentView(view);
		dialog.show();
		TextView text_dialog_no = (TextView) view.findViewById(R.id.text_dialog_no);
		TextView text_dialog_yes = (TextView) view.findViewById(R.id.text_dialog_yes);
		final EditText edit_dialog_input_skill = (EditText) view.findViewById(R.id.edit_dialog_input_skill);
		TextView text_dialog_input_title = (TextView) view.findViewById(R.id.text_dialog_input_title);
		text_dialog_input_title.setText(R.string.personal_personalhobby_title);
		
		//取消按钮
		text_dialog_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		edit_dialog_input_skill.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Only warns when the text reaches exactly 20 characters and does not block more
				// typing, so the length is checked again on confirm.
				if(s.length() == 20){
					Toast.makeText(PersonalHobbyActivity.this, getString(R.string.personal_personalhobby_srts), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//确定按钮
		text_dialog_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = edit_dialog_input_skill.getText().toString().trim();
				checkStringFormate(dialog, str, R.string.personal_personalhobby_ahk);
			}
		});
	}
	
	/**
	 * Name of the hobby being added, held from the add request until its 162 reply copies it into
	 * the new bean; httpaddhobby rewrites it with a colour suffix.
	 */
	String addhobbyname;
	/**
	 * Empty input shows the caller's tipsId message. Otherwise the request is sent and the dialog
	 * closed only when EmojiFilter.containsEmoji returns true and the trimmed name is at most 20
	 * characters; the other cases show a toast and leave the dialog open.
	 */
	private void checkStringFormate(Dialog dialog, String name, int tipsId) {
		if(!TextUtils.isEmpty(name)){
			
			addhobbyname=name.trim();
			if(EmojiFilter.containsEmoji(addhobbyname)){
				if(addhobbyname.length() <= 20){
					httpaddhobby();
					dialog.dismiss();
				}else{
					Toast.makeText(PersonalHobbyActivity.this, getString(R.string.personal_personalhobby_srts), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(PersonalHobbyActivity.this, getString(R.string.personal_personalhobby_ahts), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(PersonalHobbyActivity.this, getString(tipsId), Toast.LENGTH_SHORT).show();
		}
	}
	

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		
		// Status 1 means success, while 0, -1 and -2 each show the server's message; any other
		// status, or an unknown key, is ignored.
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case 162:
			if(status==0){
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}else if(1 == status){
				PersonalHobbyBean.HobbyBean bean = new PersonalHobbyBean().new HobbyBean();
				response.getData();
				// On success the data is the new hobby's id. The bean takes the suffixed name that
				// was sent, so its tag renders the same way as loaded ones.
				bean.setHobbyId(response.getData().toString());
				bean.setHobby(addhobbyname);
				int size = addList(bean);
				// The size includes the placeholder, so a value above one means a real hobby
				// exists: the placeholder plus the new hobby gives 2, and the delete-mode button
				// is shown.
				if(size - 1> 0){
					tv_titleComplete.setVisibility(View.VISIBLE);
				}
			}else if(-1 == status){
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}else if(-2 == status){
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 163:
			if(status==0){
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}else if(1 == status){
				// Null data keeps the current mlist; otherwise the loaded list replaces it. An
				// empty-id placeholder is then appended as the add tile.
				if(response.getData()!=null){
					mlist=(List<PersonalHobbyBean.HobbyBean>)response.getData();
				}
				PersonalHobbyBean.HobbyBean addbean = new PersonalHobbyBean().new HobbyBean();
				addbean.setHobbyId("");
				addbean.setHobby("");
				if(mlist!=null)mlist.add(addbean);
				if(mlist!=null&&mlist.size()>0){
					tv_titleComplete.setVisibility(View.GONE);
					// mVals is filled from every entry, placeholder included, so it ends with an
					// empty string and matches mlist index for index.
					for (int i = 0; i < mlist.size(); i++) {
						mVals.add(mlist.get(i).getHobby());
					}
				}
				if(mlist!=null&&mlist.size()-1> 0){
					tv_titleComplete.setVisibility(View.VISIBLE);
				}
				
				tagAdapter=new TagAdapter<String>(mVals) {
	            	final LayoutInflater mInflater = LayoutInflater.from(PersonalHobbyActivity.this);
					
					@SuppressLint("NewApi") 
					@Override
					public View getView(FlowLayout parent,final int position, String t) {
						View view = mInflater.inflate(R.layout.item_person_list, mFlowLayout, false);
						final TextView tv = (TextView) view.findViewById(R.id.text_item_personal_skill);
						ImageView tv_del = (ImageView) view.findViewById(R.id.image_personal_skill_del);
						// The placeholder is measured with a single space so the empty tile keeps
						// one text line's height, then cleared and given the add-picture
						// background.
						if(t.equals("")){
							tv.setText(" ");
							int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
							int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
							tv.measure(w, h);
		                    int height =tv.getMeasuredHeight();
		                    tv.setHeight(height);
		                    tv.setText("");
		                    tv.setBackgroundResource(R.drawable.addpic_pressed);
						}else{
							// Text before the last '#' is shown, and the rest, '#' included, is
							// parsed as the background colour. For example, "Chess#336699" shows
							// "Chess" on a rounded #336699 background sized to the measured text.
							// A suffix that fails to parse is caught, and no rounded background is
							// set.
							if(t.contains("#")){
								int lastcharindex=t.lastIndexOf("#");
								tv.setText(t.subSequence(0, lastcharindex));
								String background=t.substring(lastcharindex, t.length());
								int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
								int h= View.MeasureSpec.makeMeasureSpec(0,
										View.MeasureSpec.UNSPECIFIED);
								tv.measure(w, h);
								
								try {
									WidgetTools.WT_TextView.setBackgroundRounded(PersonalHobbyActivity.this, tv.getMeasuredWidth(), tv.getMeasuredHeight(), tv, Color.parseColor(background), 6);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								tv.setText(t);
							}
							
							tv.setPadding(30, 4, 30, 4);
							tv_del.setClickable(false);
						}
						
						// The delete icon appears only in delete mode and never on the
						// placeholder.
						if(isdelete && !t.equals("")){
							tv_del.setVisibility(View.VISIBLE);
						}else{
							tv_del.setVisibility(View.GONE);
						}
						
						// Tag taps repeat the rules of onItemClick, using the position captured
						// for this view.
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(isdelete){
									location = position;
									httpdelhobby(mlist.get(position).getHobbyId());
								}else if(mlist.size() == position){
									addPersonalSkill();
								}else if(mlist.size()-1 == position){
									addPersonalSkill();
								}
							}
						});
						return view;
					}
				};
				mFlowLayout.setAdapter(tagAdapter);
			}else if(-1 == status){
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}else if(-2 == status){
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 164:
			if(status==0){
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}else if(1 == status){
				// Removes the index that was saved when the delete was requested; a size of 0
				// means no tags remain, so the delete-mode button is hidden.
				int size = removeList(location);
				if(size ==0){
					tv_titleComplete.setVisibility(View.GONE);
				}
			}else if(-1 == status){
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}else if(-2 == status){
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	  * 获取爱好信息
	 */
	private void httpgetpersonalhobby(){
		// The 163 passed below is the key callBackSwitch matches for this reply, and the TypeToken
		// parses its data as a list of HobbyBean.
		LinkedHashMap<String, String> bodyParams = new LinkedHashMap<String, String>();
		bodyParams.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)
                + "queryhobby.json";
		TypeToken type = new TypeToken<BaseResponse<List<PersonalHobbyBean.HobbyBean>>>() {
        };
		RequestNetBean request = new RequestNetBean(this,
        		url, bodyParams, 163, true,
        		1, type,PersonalHobbyActivity.class);
		ThinkCooApp.getInstance().get(request);
	}
	
	/**
	  * 添加爱好信息
	 */
	private void httpaddhobby(){
		LinkedHashMap<String, String> bodyParams = new LinkedHashMap<String, String>();
		bodyParams.put("userId", ThinkCooApp.mUserBean.getUserId());
		// nextInt(30) picks an index from 0 to 29 in Constant.colorBg, so that array needs at
		// least 30 entries. The suffixed, emoji-filtered name is both sent and kept in
		// addhobbyname.
		Random rand=new Random();
		int i=rand.nextInt(30);
		addhobbyname=EmojiFilter.filterEmoji(addhobbyname) + Constant.colorBg[i];
		bodyParams.put("hobby", addhobbyname);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)
                + "addhobby.json";
		TypeToken type = new TypeToken<BaseResponse<String>>() {
        };
		RequestNetBean request = new RequestNetBean(this,
         		url, bodyParams, 162, true,
         		1, type,PersonalHobbyActivity.class);
		ThinkCooApp.getInstance().get(request);
	}

	/**
	  * 删除爱好
	 * @param id 
	 */
	private void httpdelhobby(String id) {
		// Sends the hobbyId of the entry saved in location; the reply returns under key 164.
		LinkedHashMap<String, String> bodyParams = new LinkedHashMap<String, String>();
		bodyParams.put("userId", ThinkCooApp.mUserBean.getUserId());
		bodyParams.put("hobbyId", id);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)
                + "delhobby.json";
		TypeToken type = new TypeToken<BaseResponse<String>>() {
        };
		RequestNetBean request = new RequestNetBean(this,
         		url, bodyParams, 164, true,
         		1, type,PersonalHobbyActivity.class);
		ThinkCooApp.getInstance().get(request);
	}

	@Override
	public void onBackPressed() {
		// Finishes through AppActivityManager before letting the default back handling run.
		AppActivityManager.getAppActivityManager().finishActivity();
		super.onBackPressed();
	}
	
}
