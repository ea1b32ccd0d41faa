/*
 * Binds a list of ChildrenBean to editable rows that show each child's name, birthday and gender,
 * each field title starting with a per-position prefix. Typing in a name field flows back into the
 * list through the row's own TextWatcher, which holds that row's current index. A birthday tap
 * hands the row index and its birthday TextView to the hosting MyChildren activity. A gender tap
 * opens an ActionSheetDialog whose two choices write into the bean. Every name keystroke calls
 * notifyDataSetChanged, so all rows rebind, and the last touched position decides which name field
 * gets focus back.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.personal.bean.ChildrenBean;
import com.calmenia.lubieducation.personal.ui.MyChildren;
import com.calmenia.lubieducation.utils.ActionSheetDialog;

import java.util.List;

public class MyChildrenAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<ChildrenBean> childrenBeans;
	/**
	 * Reassigned on every getView call, so it points at the holder of whichever row was bound
	 * last; the gender dialog callbacks write through it.
	 */
	HolderView holderView = null;
	private MyChildren acitivity;
	/**
	 * Index of the row whose name field was last touched; an int field starts at 0, so row 0 holds
	 * focus until another row is touched.
	 */
	private int mTouchItemPosition;

	public MyChildrenAdapter(List<ChildrenBean> childrenBeans, Context context){
		this.childrenBeans = childrenBeans;
		this.context = context;
		// The cast throws ClassCastException unless the context is a MyChildren; onClick needs it
		// to call setBirthday.
		acitivity = (MyChildren) context;
	}
	
	public class HolderView{
		public RelativeLayout rl_name;
		public TextView tv_name_title;
		public EditText edt_name;
		public RelativeLayout rl_birthday;
		public TextView tv_birthday_title;
		public TextView tv_birthday;
		public RelativeLayout rl_gender;
		public TextView tv_gender_title;
		public TextView tv_gender;
		/**
		 * One watcher per recycled row view, retargeted with upDataPosition instead of recreated,
		 * so the instance removed before setText is the same one added back afterwards.
		 */
		public MyTextChangeWatch mTextWatcher;
		public void upDataPosition(int position) {
			this.mTextWatcher.upDataPosition(position);
		}
	}
	
	@Override
	public int getCount() {
		return childrenBeans == null ? 0 : childrenBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return childrenBeans == null ? 0 : childrenBeans.get(position);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View view, ViewGroup objGroup) {
		if(view == null){
			holderView = new HolderView();
			view = LayoutInflater.from(context).inflate(R.layout.childrenlist_item, null);
			holderView.rl_name = (RelativeLayout) view.findViewById(R.id.rl_name);
			holderView.tv_name_title = (TextView) view.findViewById(R.id.tv_name_title);
			holderView.edt_name = (EditText) view.findViewById(R.id.edt_name);
			holderView.rl_birthday = (RelativeLayout) view.findViewById(R.id.rl_birthday);
			holderView.tv_birthday_title = (TextView) view.findViewById(R.id.tv_birthday_title);
			holderView.tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);
			holderView.rl_gender = (RelativeLayout) view.findViewById(R.id.rl_gender);
			holderView.tv_gender_title = (TextView) view.findViewById(R.id.tv_gender_title);
			holderView.tv_gender = (TextView) view.findViewById(R.id.tv_gender);
			holderView.mTextWatcher = new MyTextChangeWatch();
			// A fresh row's watcher must get its index before it is first attached.
			holderView.upDataPosition(position);
			view.setTag(holderView);
		}else{
			holderView = (HolderView) view.getTag();
			// This must run before the watcher is attached again below, so a stale index
			// cannot copy this row's name into another child.
			holderView.upDataPosition(position);
			
		}
		ChildrenBean bean = childrenBeans.get(position);
		holderView.tv_name_title.setText(getTitleHead(position) + context.getResources().getString(R.string.my_children_name_title));
		// Detached before setText so the bound text does not fire afterTextChanged, which would
		// write it back and call notifyDataSetChanged again on every bind.
		holderView.edt_name.removeTextChangedListener(holderView.mTextWatcher);
		holderView.edt_name.setText(bean.getChildrenName());
		holderView.tv_birthday_title.setText(getTitleHead(position) + context.getResources().getString(R.string.my_children_birthday_title));
		holderView.tv_birthday.setText(bean.getChildrenBirthday());
		holderView.tv_gender_title.setText(getTitleHead(position) + context.getResources().getString(R.string.my_children_gender_title));
		holderView.tv_gender.setText(bean.getChildrenGender());
		
		holderView.rl_name.setOnClickListener(this);
		holderView.rl_birthday.setOnClickListener(this);
		holderView.rl_gender.setOnClickListener(this);
		
		// Row indexes go in the tags on every bind because recycled views move between positions;
		// onClick and the touch listener read them back.
		holderView.rl_birthday.setTag(position);
		holderView.rl_gender.setTag(position);
		holderView.edt_name.setTag(position);
		
		holderView.edt_name.addTextChangedListener(holderView.mTextWatcher);
		// Returning false lets the EditText still handle the touch itself, so it still takes focus
		// and places the cursor.
		holderView.edt_name.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mTouchItemPosition = (Integer) v.getTag();
				return false;
			}
		});
		
		// Because each keystroke rebinds every row, focus would otherwise be lost; typing in the
		// third row sets mTouchItemPosition to 2, so only position 2 regains focus with the cursor
		// at the end.
		if (mTouchItemPosition == position) {
			holderView.edt_name.requestFocus();
			holderView.edt_name.setSelection(holderView.edt_name.getText().length());
		} else {
			holderView.edt_name.clearFocus();
		}
		return view;
	}
	
	@Override
	public void onClick(View view) {
		// rl_name also uses this listener but has no case here, so taps on it do nothing in this
		// method.
		switch (view.getId()) {
		case R.id.rl_birthday:
			// The birthday TextView is found in the clicked container's parent, so the activity
			// gets the view of the same row as the index.
			acitivity.setBirthday((Integer)view.getTag(), (TextView) ((View) view.getParent()).findViewById(R.id.tv_birthday));
			
			break;
		case R.id.rl_gender:
			// The dialog cannot be cancelled or closed by an outside touch; a choice writes the
			// label into the bean at the tag index and refreshes so rows rebind from the list.
			new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					//如果选择男
					holderView.tv_gender.setText("男");
					childrenBeans.get((Integer)view.getTag()).setChildrenGender("男");
					notifyDataSetChanged();
				}
				
			}).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					//如果选择女
					holderView.tv_gender.setText("女");
					childrenBeans.get((Integer)view.getTag()).setChildrenGender("女");
					notifyDataSetChanged();
				}
			}).show();
			break;
		}
	}
	
	private String getTitleHead(int position){
		// Positions 0 to 3 each get their own prefix; position 4 and any later one share the
		// fifth, so position 7 shows the same prefix as 4.
		return position == 0 ? "大" : position == 1 ? "二" : position == 2 ? "三" : position == 3 ? "四" : "五";
	}
	
	class MyTextChangeWatch implements TextWatcher{

		 private int position;

		public void upDataPosition(int position) {
			this.position = position;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 修改childrenBeans里面的值
			childrenBeans.get(position).setChildrenName(s.toString());
			notifyDataSetChanged();
		}
		
	}
}
