/*
 * Binds the comments of one education article to rows with avatar, name, time and decoded text. A
 * delete button shows on comments whose child id matches the current child from preferences.
 * Deleting goes through a confirm dialog and a POST request; on success the item is removed, the
 * list and its height are refreshed, and the new count goes to the count view. The new count is
 * also posted to the list adapter's RefreshColHandler so the article's row updates. One progress
 * dialog, created in the constructor, is shown while the request runs.
 */
package com.calmenia.lubieducation.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.InfomationYJZXDetailInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.CircularImage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class InformationJYZUDetCommentAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	private ArrayList<InfomationYJZXDetailInfo.commentList> mList;
	private Context mContext;
	/**
	 * The holder is a field and is reassigned on every bind; listeners capture the position, not
	 * this field.
	 */
	private ViewHolder holder;
	private TextView mCommentCount;
	private ListView mCommentListView;
	private Dialog mWaitDialog;
	private String now_babyID; 
	/**
	 * Receives the comment count after a delete, so the list screen's comment count can follow.
	 */
	private InformationJYZUAdapter.RefreshColHandler mRefreshColHandler;
	public InformationJYZUDetCommentAdapter(Context mContext,ArrayList<InfomationYJZXDetailInfo.commentList> imageUrlList,ListView commentListView,
			TextView commentCount,InformationJYZUAdapter.RefreshColHandler refreshColHandler) {
		this.mContext = mContext;
		if (mList != null && mList.size() > 0) {
			mList.clear();
		}
		this.mList = imageUrlList;
		inflater = LayoutInflater.from(mContext);
		
		mCommentListView = commentListView;
		mCommentCount = commentCount;
		mRefreshColHandler = refreshColHandler;
		
		// Created once and reused for every delete request.
		mWaitDialog = DialogUtil.ShowProgressDialog(mContext);
		
		// Read once, so a change of current child is not seen until a new adapter is built.
		now_babyID = SharePreferenceUtils.getNowBabyId(mContext);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.infomation_jyzx_detail_comment_list_item, null);
			holder = new ViewHolder();
			holder.mHeadIcon = (CircularImage) convertView.findViewById(R.id.information_jyzx_comment_headIcon);
			holder.mName = (TextView) convertView.findViewById(R.id.information_jyzx_comment_name);
			holder.mTime = (TextView) convertView.findViewById(R.id.information_jyzx_comment_time);
			holder.mContent = (TextView) convertView.findViewById(R.id.information_jyzx_comment_content);
			holder.mDelete = (TextView) convertView.findViewById(R.id.information_jyzx_comment_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	    // Each comment must have a non-null child, or reading its fields throws.
	    String headIconUrl = mList.get(position).child.headIcon;
	    if(!TextUtils.isEmpty(headIconUrl)){
	    	ImageLoader.getInstance().displayImage(headIconUrl, holder.mHeadIcon);
	    }else{
	    	holder.mHeadIcon.setImageResource(R.drawable.default_headicon);
	    }
	    holder.mName.setText(mList.get(position).child.name);
	    holder.mTime.setText(mList.get(position).creTime);
	    String unicode = UnicodeUtil.unicode2String(mList.get(position).content);
	    holder.mContent.setText(unicode);
	    
	    // When now_babyID is null the delete button's visibility is left unchanged, so it keeps
	    // whatever state the layout or a recycled row gave it.
	    if (now_babyID != null) {
	    	if(now_babyID.equals(mList.get(position).child.id)){
	    		holder.mDelete.setVisibility(View.VISIBLE);
	    	}else{
	    		holder.mDelete.setVisibility(View.GONE);
	    	}
		}
	    
	    // The listener is set again on each bind so a recycled row deletes the comment it shows
	    // now.
	    holder.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(position);
			}
	    });
	return convertView;
	}
	
	public void setData(ArrayList<InfomationYJZXDetailInfo.commentList> mList){
		this.mList = mList;
	}

	
	/**
	 * POST with cache expiry 0; the dialog is shown on start and dismissed on both success and
	 * failure.
	 */
	private void sendDelete(String url, final int position) {
		if (url != null) {
			HttpUtils http = new HttpUtils();
			// 设置当前请求的缓存时间
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					mWaitDialog.show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					mWaitDialog.dismiss();
					// The position was captured when the row was bound, and removing it shifts
					// every later item up by one.
					mList.remove(position);
					notifyDataSetChanged();
					// Called after notifyDataSetChanged, so the ListView is measured with one
					// child fewer.
					ViewUtil.setListViewHeightBasedOnChildren(mCommentListView);
					if(mCommentCount != null){
						int size = mList.size();
						mCommentCount.setText(size+"");
					// The message's what stays 0 and arg1 holds the new size. For example, 3
					// comments minus one sends arg1 = 2, and the handler shows "2" on the article
					// row that was opened last. This is sent only when a count view was given.
					Message msg = new Message();
					msg.arg1 = size;
					mRefreshColHandler.sendMessage(msg);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					 Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
					 mWaitDialog.dismiss();
				}
					
			});
		}
	}
	
	private void showDeleteDialog(final int position){
		DialogUtil.showDialog(mContext, mContext.getResources().getString(R.string.prompt), mContext.getResources().getString(R.string.dialog_delete_it), mContext.getResources().getString(R.string.ok), mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The comment id is read when OK is pressed, at the position bound to the row.
				sendDelete("http://203.0.113.10:8080/lbjy-project/deleteEducComment.action?educationCommentId="+mList.get(position).id, position);
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	
	
	class ViewHolder {
		CircularImage mHeadIcon;
		TextView mName;
		TextView mTime;
		TextView mContent;
		TextView mDelete;
	}
}
