/*
 * Shows and edits the signed-in user's skill tags in a TagFlowLayout. Three requests go out: a
 * query, an add and a delete. Their results come back through callBackSwitch, told apart by the
 * keys 159, 160 and 161. The lists mlist and mVals are kept index-aligned, and outside delete mode
 * they end with an empty placeholder tag that opens the add dialog. The edit button removes that
 * placeholder and switches to delete mode, where tapping a tag deletes it; the save button ends
 * delete mode and appends the placeholder again.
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
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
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
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.PersonSkillBean;
import com.calmenia.lubieducation.utils.EmojiFilter;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class PersonalSkillActivity extends BaseActivity implements OnClickListener,AdapterView.OnItemClickListener{

	private ImageView img_back;
	private TextView tv_titleComplete, tv_titleName, tv_back_hiti,tv_titleCompletetwo;
	private TagFlowLayout mFlowLayout;
	/**
	 * Skill beans in display order, index-aligned with mVals; the last entry is the empty
	 * placeholder except while isdelete is true.
	 */
	private List<PersonSkillBean.SkillBean> mlist;
	/**
	 * True while in delete mode: taps on a tag send a delete request, and the delete icons are
	 * shown.
	 */
	private boolean isdelete = false;
	/**
	 * Holds the trimmed dialog input, then the emoji-filtered name with its color suffix; callback
	 * 160 reads it to build the new bean.
	 */
	private String addskillname;
	/**
	 * The tag texts fed to tagAdapter, one per mlist entry at the same index.
	 */
	private List<String> mVals = null;
	/**
	 * Index of the tag whose delete request is in flight, so callback 161 knows which entry to
	 * remove.
	 */
	private int location;
	/**
	 * Stays null until the query callback 159 with status 1 creates it, so addList, removeList and
	 * the edit/save clicks rely on that callback having run.
	 */
	private TagAdapter tagAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_personal_skill);
		// Views and the empty lists must exist before the query response arrives, since callback
		// 159 appends into mVals.
		initview();
		httpgetpersonalskill();
	}
	/**
	 * 添加一个新条目到最后一个占位条目之前
	 * 返回增加之后的集合大小
	 */
	private int addList(PersonSkillBean.SkillBean skillBean){
		// With an empty list nothing is inserted and 0 is returned; with [A, placeholder], B goes
		// to index 1, giving [A, B, placeholder] and returning 3.
		if(mlist.size()>=1){
			//插入到最后一个占位条目之前
			mlist.add(mlist.size()-1,skillBean);
			mVals.add(mVals.size()-1,skillBean.getSkill());
			tagAdapter.setData(mVals);
		}
		return mlist.size();
	}
	/**
	 * 从集合中删除一个条目
	 * 返回删除之后的集合大小
	 */
	private int removeList(int location){
		// Removes the same index from both lists so they stay aligned, then rebinds the adapter.
		mlist.remove(location);
		mVals.remove(location);
		tagAdapter.setData(mVals);
		return mlist.size();
	}
	private void initview() {
		mVals = new ArrayList<>();
		mlist = new ArrayList<>();
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleCompletetwo = (TextView) findViewById(R.id.tv_titleCompletetwo);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleCompletetwo.setText(R.string.save);
		tv_titleComplete.setText(R.string.getjob_resume_bj);
		tv_titleName.setText(R.string.getjob_resume_jn);
		mFlowLayout = (TagFlowLayout) findViewById(R.id.ac_gridview_person_skill);
		
		// The edit button stays hidden until the query result shows there is at least one real
		// skill.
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
			//编辑--因为最后一个无法删除 所以此处的长度大于1 应该是list.size()>1
			if(mlist.size()>1){
				isdelete = true;
				tv_titleComplete.setVisibility(View.GONE);
				//将最后一个组装成的集合条目删除
				mlist.remove(mlist.size()-1);
				mVals.remove(mVals.size()-1);
				tagAdapter.setData(mVals);
				tv_titleCompletetwo.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_titleCompletetwo:
			tv_titleCompletetwo.setVisibility(View.GONE);
			// With no entries left, the edit button stays hidden after saving.
			if(mlist.size()==0){
				tv_titleComplete.setVisibility(View.GONE);
			}else{
				tv_titleComplete.setVisibility(View.VISIBLE);
			}
			isdelete = false;
			// Appends a fresh empty placeholder to the end of both lists, which brings back the
			// add tag.
			PersonSkillBean.SkillBean skillBean = new PersonSkillBean().new SkillBean();
			skillBean.setSkill("");
			skillBean.setSkillId("");
			mlist.add(skillBean);
			mVals.add("");
			tagAdapter.setData(mVals);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(isdelete){
			// Stored so the delete callback can remove this same index once the server confirms.
			location = position;
			httpdelskill(mlist.get(position).getSkillId());
		}else{
			// Only a tap on the last position, the placeholder, opens the add dialog; taps on real
			// skills do nothing outside delete mode.
			if(mlist.size()==position){
				addPersonalSkill();
			}else if (mlist.size()-1==position) {
				addPersonalSkill();
			}
		}
	}

	private void addPersonalSkill() {
		final Dialog dialog = new Dialog(this,R.style.AlertDialogStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.v_input_dialog, null);
		dialog.setContentView(view);
		dialog.show();
		
		TextView text_dialog_no = (TextView) view.findViewById(R.id.text_dialog_no);
		TextView text_dialog_yes = (TextView) view.findViewById(R.id.text_dialog_yes);
		final EditText edit_dialog_input_skill = (EditText) view.findViewById(R.id.edit_dialog_input_skill);
		TextView text_dialog_input_title=((TextView)view.findViewById(R.id.text_dialog_input_title));
		text_dialog_input_title.setText(R.string.personal_personalskill_title);
		text_dialog_no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		edit_dialog_input_skill.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// Warns once the input reaches 20 characters, which matches the length limit
				// checked in checkStringFormate.
				if(s.length() == 20){
					Toast.makeText(PersonalSkillActivity.this,getString(R.string.personal_personalhobby_srts), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

			@Override
			public void afterTextChanged(Editable arg0) {}
		});
		/**
		 * 点击事件获取 输入内容
		 */
		text_dialog_yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Trimmed here and again in checkStringFormate; empty input falls through to the
				// nullTipID toast.
				String strSkill = edit_dialog_input_skill.getText().toString().trim();
				checkStringFormate(dialog, strSkill,R.string.personal_personalskill_jnk);
			}
		});
		
	}
	/**
	 * 判断 输入内容的格式
	 * @param dialog 
	 * @param strEdit 
	 * @param nullTipID 
	 */
	private void checkStringFormate(Dialog dialog, String strEdit,int nullTipID) {
		// Empty text shows the caller's tip. Otherwise, the add request goes out and the dialog
		// closes only when EmojiFilter.containsEmoji returns true and the text is at most 20
		// characters; each other case shows its own toast and leaves the dialog open.
		if(!TextUtils.isEmpty(strEdit)){
			addskillname = strEdit.trim();
			if(EmojiFilter.containsEmoji(addskillname)){
				if(addskillname.length() <= 20){
					httpaddskill();
					dialog.dismiss();
				}else{
					Toast.makeText(this, getString(R.string.personal_personalhobby_srts), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, getString(R.string.personal_personalhobby_ahts), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, getString(nullTipID), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// The key is the number passed into each RequestNetBean (159 query, 160 add, 161 delete),
		// and status 1 is the only success branch.
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case 159: {
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext,response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				if (response.getData() != null) {
					// Replaces the empty list from initview; when data is null, the empty list is
					// kept, so the placeholder is still added below.
					mlist = (List<PersonSkillBean.SkillBean>) response.getData();
				}
				//组装集合 动态加载
				PersonSkillBean.SkillBean skillBean = new PersonSkillBean().new SkillBean();
				skillBean.setSkill("");
				skillBean.setSkillId("");
				if(mlist != null){
					mlist.add(skillBean);
				}
				// mVals is appended rather than cleared, so it mirrors mlist only on the first
				// load.
				if(mlist!=null && mlist.size()>0){
					tv_titleComplete.setVisibility(View.GONE);
					for(int i = 0;i<mlist.size();i++){
						mVals.add(mlist.get(i).getSkill());
					}
				}
				// More than one entry means a real skill exists besides the placeholder, so
				// editing is offered.
				if(mlist!=null &&mlist.size()>1){
					tv_titleComplete.setVisibility(View.VISIBLE);
				}
				// A new adapter is built from mVals, and later changes go through
				// tagAdapter.setData.
				tagAdapter = new TagAdapter<String>(mVals)
				{
				    final LayoutInflater mInflater = LayoutInflater.from(PersonalSkillActivity.this);
				    @SuppressLint("NewApi")
				    @Override
				    public View getView(FlowLayout parent, final int position, String s)
				    {
				        View view = mInflater.inflate(R.layout.item_person_list,
				                mFlowLayout, false);
				        final TextView tv = (TextView) view.findViewById(R.id.text_item_personal_skill);
				        final ImageView imv = (ImageView) view.findViewById(R.id.image_personal_skill_del);
				        // For the placeholder, the text is set to a space and measured to get one
				        // line's height, and that height is fixed before the text is cleared. This
				        // keeps the empty add tag as tall as a text tag.
				        if(s.equals("")){
				        	tv.setText(" ");
							int w = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
							int h = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
							tv.measure(w, h);
							int height=tv.getMeasuredHeight();
							tv.setHeight(height);
				        	tv.setText("");
				        	tv.setBackgroundResource(R.drawable.addpic_pressed);
				        }else{
				        	/**
				        	  * 设置颜色  搜索到"#"说明有背景颜色属性
				        	  */
				        	if(s.contains("#")){
				        		// Text after the last '#' is parsed as the background color, and
				        		// text before it is shown. For "Java#xyz", the label is "Java" and
				        		// "#xyz" goes to Color.parseColor.
				        		int indexBG =s.lastIndexOf("#");
				        		String strName = (String) s.subSequence(0, indexBG);
				        		tv.setText(strName);
				        		String strbgColor = s.substring(indexBG,s.length());
				        		int w = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
								int h = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
								tv.measure(w, h);
				        		//设置颜色与圆角背景
								try {
									// If the tail does not parse as a color, the exception is
									// caught and the tag keeps its text with no rounded
									// background.
									WidgetTools.WT_TextView.setBackgroundRounded(PersonalSkillActivity.this, tv.getMeasuredWidth(), tv.getMeasuredHeight(), tv, Color.parseColor(strbgColor), 6);
								} catch (Exception e) {
									e.printStackTrace();
								}
				        	}else{
				        		tv.setText(s);
				        	}
				        	tv.setPadding(30, 4, 30, 4);
				        	imv.setClickable(false);
				        }
				        // The delete icon appears only on real skills while in delete mode.
				        if(isdelete && !s.equals("")){
				        	imv.setVisibility(View.VISIBLE);
				        }else{
				        	imv.setVisibility(View.GONE);
				        }
				        //增加点击事件
				        view.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// Same logic as onItemClick; position is captured per view, so it
								// reflects the index at bind time.
								if(isdelete){
									location = position;
									httpdelskill(mlist.get(position).getSkillId());
								}else{
									if(mlist.size()==position){
										addPersonalSkill();
									}else if (mlist.size()-1==position) {
										addPersonalSkill();
									}
								}
							}
						});
				        return view;
				    }
				};
					mFlowLayout.setAdapter(tagAdapter);
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext,response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext,response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		}
		case 160: {
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				//request成功之后吧结果模型加进去
				PersonSkillBean.SkillBean skillBean = new PersonSkillBean().new SkillBean();
				response.getData();
				// The add response's data is taken as the new skill's id.
				skillBean.setSkillId(response.getData().toString());
				skillBean.setSkill(addskillname);
				// addList returns the size including the placeholder, so a result of 2 or more,
				// minus one, means at least one real skill remains, and the edit button is shown.
				if(addList(skillBean)-1>0){
					tv_titleComplete.setVisibility(View.VISIBLE);
				}
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext,response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext,response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		}
		case 161: {
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext,response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				// In delete mode mlist holds no placeholder. For example, deleting the only skill
				// leaves size 0, so -1 <= 0 and the edit button is hidden.
				if(removeList(location)-1<=0){
					tv_titleComplete.setVisibility(View.GONE);
				}
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext,response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext,response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 查询技能
	 */
	private void httpgetpersonalskill() {
		LinkedHashMap<String, String> obj = new LinkedHashMap<String, String>();
		obj.put("userId", ThinkCooApp.mUserBean.getUserId());
		// The base URL comes from the app's web-node map under PERSONAL_PREFIX, with the endpoint
		// name appended.
		String URL = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "queryskill.json";
		ThinkcooLog.d("我的技能", ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "queryskill.json"+obj.toString());
		TypeToken typeToken = new TypeToken<BaseResponse<List<PersonSkillBean.SkillBean>>>() {};
		// Key 159 routes the parsed list response back into callBackSwitch.
		RequestNetBean requestNetBean = new RequestNetBean(this, URL, obj, 159, true, 1, typeToken, PersonalSkillActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	/**
	 * 添加技能
	 */
	private void httpaddskill() {
		LinkedHashMap<String, String> obj = new LinkedHashMap<String, String>();
		obj.put("userId", ThinkCooApp.mUserBean.getUserId());
		Random random  = new Random();
		// nextInt(30) yields 0 to 29, an index into Constant.colorBg. The chosen entry is appended
		// to the name and later split off at '#' when rendering.
		int nextInt = random.nextInt(30);
		addskillname = addskillname = EmojiFilter.filterEmoji(addskillname)+Constant.colorBg[nextInt];
		obj.put("skill", addskillname);
		String URL = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "addskill.json";
		TypeToken typeToken = new TypeToken<BaseResponse<String>>() {};
		RequestNetBean requestNetBean = new RequestNetBean(this, URL, obj, 160, true, 1, typeToken, PersonalSkillActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	/**
	 * 删除技能
	 */
	private void httpdelskill(String skillId) {
		LinkedHashMap<String, String> obj = new LinkedHashMap<String, String>();
		obj.put("userId", ThinkCooApp.mUserBean.getUserId());
		// The id comes from the tapped bean. Key 161 marks the reply, and location tells the
		// callback which entry to remove.
		obj.put("skillId", skillId);
		String URL = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "delskill.json";
		TypeToken typeToken = new TypeToken<BaseResponse<List<PersonSkillBean.SkillBean>>>() {};
		RequestNetBean requestNetBean = new RequestNetBean(this, URL, obj, 161, true, 1, typeToken, PersonalSkillActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	
	@Override
	public void onBackPressed() {
		// The activity manager's finishActivity runs before the default back handling.
		AppActivityManager.getAppActivityManager().finishActivity();
		super.onBackPressed();
	}
}
