/*
 * Shows search history as a list parsed from one comma-separated string. The constructor and
 * setList parse that string the same way. Tapping an entry closes the keyboard and opens
 * FindCourseActivity with the text as the "mFindDes" extra. Tapping its delete icon removes the
 * entry and saves the rest back through SharePreferenceUtils.setAddSearch. When nothing is left,
 * the delete handler also hides the clear-search button and its line.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.FindCourseActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.utils.KeyboardUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

import java.util.ArrayList;

/**
 * 显示历史搜索
 */
public class AddListViewAdapter extends BaseAdapter{
	
	private LayoutInflater inflater=null;
	private ArrayList<String> mList = new ArrayList<String>();
	private Context mContext;
	private TextView mClearSearch;
	private View mClearSearchLine;
	private EditText mEditText;
	
	public AddListViewAdapter(Context context,String searchStr,TextView clearSearch,View cearSearchLine,EditText editText){
		mContext = context;
		mClearSearch = clearSearch;
		mClearSearchLine = cearSearchLine;
		mEditText = editText;
		if(mList != null && mList.size() > 0){
			mList.clear();
		}
		// For example, "a,b,c" gives three entries, and "a,b," gives two because split drops
		// trailing empty pieces. A string with no comma, even an empty one, becomes a single
		// entry.
		if(searchStr.contains(",")){
			String[] value = searchStr.split(",");
			int len = value.length;
			for (int i = 0; i < len; i++) {
				mList.add(value[i]);
			}
		}else{
			mList.add(searchStr);
		}
		inflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null==convertView){
			// Inflated with a null parent, so the row's root layout params from the XML are not
			// applied.
			convertView=inflater.inflate(R.layout.add_list_item, null);
			holder=new ViewHolder();
			holder.mAllView = (LinearLayout) convertView.findViewById(R.id.add_list_item_Layout);
			holder.mContent = (TextView) convertView.findViewById(R.id.add_list_item_tv);
			holder.mDelete = (ImageView) convertView.findViewById(R.id.add_list_item_delete);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		 
		// The final copy lets both listeners act on this row's text. The listeners are set again
		// on every bind, so a recycled row never keeps an older row's handlers.
		final String content = mList.get(position);
		holder.mContent.setText(content);
		//文字内容处理
		holder.mAllView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,FindCourseActivity.class);
				intent.putExtra("mFindDes", content);
				// The keyboard tied to the search box is closed before the next screen starts.
				KeyboardUtils.closeKeybord(mEditText, mContext);
				mContext.startActivity(intent);
			}
		});
		//删除处理
		holder.mDelete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(mList.contains(content)){
					// remove(Object) drops only the first equal string, so a duplicate history
					// entry stays in the list.
					mList.remove(content);
					
					notifyDataSetChanged();
	
					// The rebuilt string keeps a trailing comma: ["a","b"] saves "a,b,", and the
					// split on reload drops the empty tail.
					String save = "";
					if(mList.size() == 0){
						SharePreferenceUtils.setAddSearch(mContext, "");
						// The two views are optional constructor arguments, so both are checked
						// before hiding.
						if(mClearSearch != null && mClearSearchLine != null){
							mClearSearch.setVisibility(View.GONE);
							mClearSearchLine.setVisibility(View.GONE);
						}
						
					}else{
						for(int i=0;i<mList.size();i++){
							save = save+mList.get(i)+",";
						}
						SharePreferenceUtils.setAddSearch(mContext, save);
					}
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Clears and reparses like the constructor but does not call notifyDataSetChanged, so the
	 * caller must refresh the list.
	 */
	public void setList(String searchStr){
		if(mList != null && mList.size() > 0){
			mList.clear();
		}
		if(searchStr.contains(",")){
			String[] value = searchStr.split(",");
			for (int i = 0; i < value.length; i++) {
				mList.add(value[i]);
			}
		}else{
			mList.add(searchStr);
		}
	}
	
	class ViewHolder{
		LinearLayout mAllView;
		TextView mContent;
		ImageView mDelete;
	}

}
