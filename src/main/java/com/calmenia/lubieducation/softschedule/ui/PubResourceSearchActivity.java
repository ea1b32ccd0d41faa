/*
 * Lets the user type a keyword or pick a saved tag to search shared resources, and keeps the
 * search history in a local table of ResourceSearchHistoryBean rows. On creation the views are
 * bound first. The history is then read from the database into mlist, and its names are copied
 * into mVals, which backs the TagFlowLayout adapter. Tapping a tag or the search button opens
 * PubResourceListActivity with the term under "searchname" and the CourseInfo from this screen's
 * extras; a typed term is first written back to the table. The clear button empties the table and
 * both in-memory lists.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.widget.flowlayout.FlowLayout;
import com.calmenia.lubieducation.common.widget.flowlayout.TagAdapter;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.ResourceSearchHistoryBean;
import com.calmenia.lubieducation.utils.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 城院资源-搜索界面
 */
public class PubResourceSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView img_back;
	private TextView tv_titleName;
	private TextView tv_search;
	private EditText et_search;
	
	/**
	 * Rows read from the history table, plus beans saved by searches in this session; used to
	 * check whether a typed term already has a row.
	 */
	private List<ResourceSearchHistoryBean> mlist;
	private TagFlowLayout mFlowLayout;
	/**
	 * Tag labels shown in the flow layout; the adapter is built over this same list, so clearing
	 * it and setting a new adapter empties the visible tags.
	 */
	private List<String> mVals = null;
	
	
	private TextView ac_clear_history_search;
	/**
	 * Passed on to every list screen this activity opens; stays null when the intent has no
	 * extras.
	 */
	private CourseInfo courseInfo;
	
	/**
	 * Table metadata for the history bean, used only to get the table name for the raw delete
	 * statements.
	 */
	private Table table ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pubresource_search_index);
		// initView must run before initData, because queryDataFromDB sets the adapter on
		// mFlowLayout, which initView looks up.
		initView();
		initData();
	}

	private void initData() {
		mVals = new ArrayList<String>();
		// mVals must exist before this call, since queryDataFromDB appends to it; courseInfo is
		// read afterwards, which still works because tag clicks read the field only when tapped.
		queryDataFromDB();
	
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			courseInfo = (CourseInfo) bundle.getSerializable("courseInfo");	
		}
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(getResources().getString(R.string.soft_pubShareResources));//城院资源分享
		tv_search = (TextView) findViewById(R.id.search);//搜索按钮
		
		et_search = (EditText) findViewById(R.id.ac_deitetxt_inputkey_index);//搜索输入框
		ac_clear_history_search = (TextView) findViewById(R.id.ac_clear_history_search);//清除历史按钮
		
		mFlowLayout = (TagFlowLayout) findViewById(R.id.ac_pubresource_selectindex);//历史布局
		table = Table.get(ResourceSearchHistoryBean.class);
		ac_clear_history_search.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}
	
	
	/**从本地数据库拿出数据**/
	private void queryDataFromDB() {
		
			// When the table has never been created, mlist stays null and the loop below adds no
			// tags.
			if(DB.getDbUtils(0).tableIsExist(ResourceSearchHistoryBean.class)){
				// Rows are sorted on the savetime column with true passed to orderBy; savetime
				// holds Date.toString() text, so the order is that of those strings.
				mlist = DB.getDbUtils(0).findAll(Selector.from(ResourceSearchHistoryBean.class ).orderBy("savetime", true));
			}
			
			for (int i = 0; mlist != null && i < mlist.size(); i++) {
				mVals.add(mlist.get(i).getSearchName());
			}
			
			mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
			LayoutInflater mInflater = LayoutInflater.from(PubResourceSearchActivity.this);
			@SuppressLint("NewApi")
			public View getView(final FlowLayout parent, final int position, String s) {

				TextView tv = (TextView) mInflater.inflate(R.layout.trade_item_label_tv, mFlowLayout, false);
				// Two spaces on each side widen the label; the padding is in pixels, 100
				// horizontally and 20 vertically.
				tv.setText("  "+s+"  ");
				tv.setTextColor(Color.parseColor("#666666"));
				tv.setPadding(100, 20, 100, 20);
				tv.setTextSize(15f);
				tv.setBackgroundResource(R.drawable.gray_stroke_trans_bg_shape);
				tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// position indexes mVals, the list the adapter renders, so the term of the
						// tapped label is sent.
						bundle.putString("searchname", mVals.get(position));
						bundle.putSerializable("courseInfo", courseInfo);
						Tools.T_Intent.startActivity(mContext, PubResourceListActivity.class, bundle);
						// After the list screen is started, AppActivityManager is asked to finish
						// an activity, the same call the back button makes.
						AppActivityManager.getAppActivityManager().finishActivity();
					}
				});
				
				return tv;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.search:
			doSearchByTag();
			break;
		case R.id.ac_clear_history_search:
			clearData();
			break;
		default:
			break;
		}
	}

	private void doSearchByTag() {
		// Trimmed, so "  maths " and "maths" are stored and matched as the same term.
		String searchName = et_search.getText().toString().trim();
		if(!TextUtils.isEmpty(searchName)){
			//保存到数据库
			if(mlist != null && mlist.size() >0){
				for (int i = 0; i < mlist.size(); i++) {
					// The loop stops at the first match, but the delete is by name, so every row
					// with that name is removed from the table.
					if(searchName.equals(mlist.get(i).getSearchName())){
						// 单引号转义，避免拼接SQL出错
						String sql = "delete from " + table.getTableName() + " where searchName ='"+searchName.replace("'", "''")+"'";
						DB.getDbUtils(0).execNonQuery(sql);
						break;
						
					}
				}
			}
			
			// Saving again with the current time gives a repeated term a fresh savetime; mVals and
			// the flow layout are not touched, so a new term appears as a tag the next time
			// history is loaded.
			ResourceSearchHistoryBean bean = new ResourceSearchHistoryBean();
			bean.setSearchName(searchName);
			bean.setSavetime(new Date().toString());
			DB.getDbUtils(0).save(bean);
			if(mlist == null){
				mlist = new ArrayList<ResourceSearchHistoryBean>();
			}
			mlist.add(bean);
		}
		
	    // Runs whether or not the text was empty, so an empty field still opens the list screen
	    // with an empty searchname.
	    Bundle bundle = new Bundle();
		bundle.putString("searchname", searchName);
		bundle.putSerializable("courseInfo", courseInfo);
		Tools.T_Intent.startActivity(mContext, PubResourceListActivity.class, bundle);
	}

	private void clearData() {
		// Deletes every history row; the in-memory lists are emptied below to match.
		String sql = "delete from " + table.getTableName();
		DB.getDbUtils(0).execNonQuery(sql);
		
		if(mlist != null){
			mlist.clear();
		}
		
		if(mVals == null){
			return;
		}
		
		mVals.clear();
		
		// Setting a new adapter over the emptied mVals makes the layout redraw with no tags.
		mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
			LayoutInflater mInflater = LayoutInflater.from(PubResourceSearchActivity.this);
			@SuppressLint("NewApi")
			public View getView(FlowLayout parent, int position, String s) {

				TextView tv = (TextView) mInflater.inflate(R.layout.item_label_tv, mFlowLayout, false);
				tv.setText(s);
				tv.setPadding(50,8,50,8);
				tv.setTextColor(Color.parseColor("#666666"));
				tv.setBackgroundResource(R.drawable.gray_stroke_trans_bg_shape);
				tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TextView tv = (TextView) v;
						Toast.makeText(PubResourceSearchActivity.this, tv.getText().toString().trim(), Toast.LENGTH_SHORT).show();
					}
				});
				
				return tv;
			}
		});
		
	}
}
