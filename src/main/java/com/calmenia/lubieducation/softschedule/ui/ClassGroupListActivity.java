/*
 * Shows an editable list of class group names and hands the edited list back to the calling screen
 * as one comma-joined string. Names arrive comma-separated in the "classgroup" extra and are split
 * into ScoreClassBean rows for a SwipeListView adapter. Each name is also stored as a key in the
 * static mLinkedMap. New names come back from AddClassGroup through onActivityResult, and
 * itemOperation with flag 1 removes a row. On back, backDo joins the remaining names into the
 * "className" result with result code 1, and onDestroy drops the static map.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.widget.swipe.BaseSwipeListViewListener;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.softschedule.adapter.ClassGroupListAdapter;
import com.calmenia.lubieducation.softschedule.bean.ScoreClassBean;
import com.calmenia.lubieducation.utils.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * [类组新增 ,类组_列表 提供给 (测评,作业模块使用) ]
 * @ClassGroupListActivity
 */
public class ClassGroupListActivity extends BaseActivity implements  View.OnClickListener{
	
	/** [返回]*/
	private ImageView img_back;
	/** [标题]*/
	private TextView tv_titleName;
	/** [完成]*/
	private TextView tv_titleComplete;
	/** [ListView存储班级数据]*/
	private SwipeListView mListView;
	/** [ScoreClassBean集合存储数据-->给适配器使用]*/
	private List<ScoreClassBean> classGroupList = null;
	/** [类组适配器]*/
	private ClassGroupListAdapter mAdapter;
	/** [使用LinkedHashMap保存按照插入顺序存储]*/
	public static LinkedHashMap<String ,String> mLinkedMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_classgroup_list);
		// initView must run before initData, because initData sets the adapter on mListView, which
		// initView looks up.
		initView();
		initData();
	}
	
	/********************************************* 【初始化数据】*******************************************/
	/**
	 * [初始化方法]
	 */

	private void initData() {
		// mLinkedMap is static, so it outlives this activity instance until onDestroy sets it to
		// null; it is created lazily here and again in onActivityResult.
		if(mLinkedMap == null) {
			mLinkedMap = new LinkedHashMap<String, String>();
		}
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("classgroup")) {
			String classgroup = bundle.getString("classgroup");
			if(!TextUtils.isEmpty(classgroup)){
				// For "A,B" this builds two beans named A and B and map entries A=A and B=B. An
				// empty or missing extra leaves classGroupList and mAdapter null until the first
				// name is added.
				String[] str = classgroup.toString().split(",");	
				for (String classStr : str) {
					ScoreClassBean bean = new ScoreClassBean();
					bean.setClassName(classStr);
					// The list is created only when at least one name is present, so it stays null
					// if the screen opened with no names; backDo checks for that.
					if(classGroupList == null) {
						classGroupList = new ArrayList<ScoreClassBean>();
					}	
					classGroupList.add(bean);
					// Map keys are unique, so a repeated name gives two list rows but only one map
					// entry.
					mLinkedMap.put(classStr, classStr);
				}	
				mAdapter = new ClassGroupListAdapter(classGroupList, this);
				mListView.setAdapter(mAdapter);
			}
		}
		
	}
	/********************************************* 【初始化控件】*******************************************/
	/**
	 * [初始化控件]
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName = (TextView)findViewById(R.id.tv_titleName);
		tv_titleComplete = (TextView)findViewById(R.id.tv_titleComplete);
		mListView = (SwipeListView)findViewById(R.id.ac_class_group_list);
		tv_titleName.setText(getResources().getString(R.string.co_banzu));
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setText(getResources().getString(R.string.soft_xinzeng));
		
		//实现监听事件
		tv_titleComplete.setOnClickListener(this);
		img_back.setOnClickListener(this);
		
		//listView 滑动 监听事件
		listViewBackListener();
	}
	
	/********************************************* [点击事件]***********************************************/
	/**
	 * [监听id]
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回
			backDo();
			break;
		case R.id.tv_titleComplete://新增
			// Request code 0 is the value onActivityResult checks for; no extras are passed to
			// AddClassGroup.
			Tools.T_Intent.startActivityForResult(this, AddClassGroup.class, null, 0);
			break;

		}
	}
	
	
	/********************************************* [新建组]*************************************************/
	/**
	 * [onActivityResult]
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** requestCode-->区分具体操作, resultCode-->标识操作完成成功标识*/
		if( requestCode == 0 && resultCode == 1 ) {
			// Only request 0 with result code 1 reaches here; the new name is read from the
			// "classStr" extra, and an empty name adds nothing.
			String flag = data.getExtras().getString("classStr");//取出类组具体类型
			if(!TextUtils.isEmpty(flag)) {
				ScoreClassBean bean = new ScoreClassBean();//类组实体类
				bean.setClassName(flag);//设置类组名称
				if(classGroupList == null) {
					classGroupList = new ArrayList<ScoreClassBean>();
				}	
				classGroupList.add(bean);//添加到集合
				//将班级组内数据存储起来 重复数据不能存储
				if(mLinkedMap == null) {
					mLinkedMap = new LinkedHashMap<String, String>();//使用LinkedHashMap保存按照插入顺序存储
				}
				mLinkedMap.put(flag, flag);
				// The adapter does not exist yet if the screen opened without names, so it is
				// created on the first added name.
				if(mAdapter == null ) {
					mAdapter = new ClassGroupListAdapter(classGroupList, this);
					mListView.setAdapter(mAdapter);
				}
				// Redraws the list after the append; it is also called right after the adapter is
				// first created.
				mAdapter.notifyDataSetChanged();//刷新适配器
			}
		}
	}
	
	/********************************************** 【将Activity加入到统计】****************************************/
	
	/**
	 * [将activity加入到统计-->暂停]
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//将activity加入到统计
		ThinkCooApp app = ThinkCooApp.getInstance();
		// Paired with resumeAnalyze in onResume, so the app's statistics record when this screen
		// is in the foreground.
		app.pauseAnalyze(this);
	}
	
	/**
	 * [将activity加入到统计-->恢复]
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//将activity加入到统计
		ThinkCooApp app = ThinkCooApp.getInstance();
		app.resumeAnalyze(this);
	}
	
	/********************************************* 【返回监听】*******************************************/
	/**
	 * [返回监听]
	 */
	@Override
	public void onBackPressed() {
		// backDo runs first, so the result is set before the default back handling.
		backDo();
		super.onBackPressed();
	}
	
	/********************************************* [抽象出来公用]*******************************************/
	/**
	 * [抽象出来公用]
	 */
	private void backDo() {
		// If the list was never created, no result is set and the activity is only finished.
		if(classGroupList != null ) {
			StringBuffer buffer = new StringBuffer();
			for (ScoreClassBean bean : classGroupList) {
				if(bean != null ) {
					// Null beans are skipped, and each name is followed by a comma: the list [A,
					// B] builds "A,B,".
					buffer.append(bean.getClassName());
					buffer.append(",");
				}
			}
			if(buffer.length() > 0) {
				// Deletes from the last comma to the end, so "A,B," becomes "A,B". An empty list
				// leaves the buffer empty, and className is then "".
				buffer.delete(buffer.lastIndexOf(","), buffer.length());
			}
			Intent intent = new Intent(ClassGroupListActivity.this,TeacherCreateLession.class);
			// The caller reads "stringFlag" and "className" from this result intent together with
			// result code 1.
			intent.putExtra("stringFlag", "1");
			intent.putExtra("className", buffer.toString());
			setResult(1, intent);
			AppActivityManager.getAppActivityManager().finishActivity();
		}else {
			AppActivityManager.getAppActivityManager().finishActivity();
		}
	}
	
	/********************************************* 【适配器点击事件】*******************************************/
	/**
	 * [适配器点击事件]
	 */
	@Override
	public void itemOperation(int flag, View v, int position, Object obj) {
		// Flag 1 deletes the row at position; all other flags are ignored.
		switch (flag) {
		case 1://删除
			// Positions at or beyond the list size are ignored, so the get below cannot go out of
			// range.
			if(classGroupList.size() > position) {
				ScoreClassBean bean = classGroupList.get(position);//当前点击删除的实体类
				classGroupList.remove(bean);//移除当前点击的条目
				mListView.closeOpenedItems();//首选要关闭已打开的item
				mAdapter.notifyDataSetChanged();
				//将该班级从mLinkedMap中移除
				try {
					String className = bean.getClassName();
					// The name is also removed from mLinkedMap so the map keeps matching the list.
					// An exception here is only printed, and the row stays removed from the list.
					if(mLinkedMap!= null && mLinkedMap.containsKey(className)) {
						mLinkedMap.remove(className);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the static map to null lets the next instance start empty, because initData then
		// creates a new one.
		if(mLinkedMap != null) {
			mLinkedMap = null;
		}
	}
	
	/********************************************* 【listView监听】*******************************************/
	/**
	 * [listView滑动监听]
	 */
	private void listViewBackListener() {
		// Every callback here only logs its arguments under TAG; deletion is handled in
		// itemOperation, not in this listener.
		mListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
                JLog.d(TAG, "onOpened:" + position + "," + toRight);
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            	JLog.d(TAG, "onClosed:" + position + "," + fromRight);
            }

            @Override
            public void onListChanged() {
            	JLog.d(TAG, "onListChanged");
            }

            @Override
            public void onMove(int position, float x) {
            	JLog.d(TAG, "onMove:" + position + "," + x);
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
            	JLog.d(TAG, "onStartOpen:" + position + "," + action + "," + right);
            }

            @Override
            public void onStartClose(int position, boolean right) {
            	JLog.d(TAG, "onStartClose:" + position + "," + right);
            }

            @Override
            public void onClickFrontView(int position) {
            	JLog.d(TAG, "onClickFrontView:" + position );
            }

            @Override
            public void onClickBackView(int position) {
            	JLog.d(TAG, "onClickBackView:" + position);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
            	// Only the event is logged; the dismissed positions are not.
            	JLog.d(TAG, "onDismiss" );
            }

            @Override
            public void onFirstListItem() {
            	JLog.d(TAG, "onFirstListItem" );
            }

            @Override
            public void onLastListItem() {
            	JLog.d(TAG, "onLastListItem" );
            }
            @Override
            public void onChoiceChanged(int position, boolean selected) {
            	JLog.d(TAG, "onChoiceChanged:" + position + ", "+ selected);
            }

            @Override
            public void onChoiceEnded() {
            	JLog.d(TAG, "onChoiceEnded");
            }

            @Override
            public void onChoiceStarted() {
            	JLog.d(TAG, "onChoiceStarted");
            }
        });
	}

}
