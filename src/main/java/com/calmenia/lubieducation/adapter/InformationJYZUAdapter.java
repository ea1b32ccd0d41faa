/*
 * Binds education-info entries to list rows: title, HTML description, comment count, time, up to
 * three thumbnails, and share, comment and favourite buttons. When the preference-backed skip flag
 * is set, every button shows a login toast instead of acting. Opening a row or its comment button
 * starts InformationJYZXDetail and records that row in mPos and mCount; the row click also records
 * its favourite views. The constructor registers a RefreshColHandler with the application, so
 * messages from elsewhere can update the recorded row's count or favourite state. Favourite
 * toggles send a GET request and flip the icons and favoriteFlag only after a successful response.
 */
package com.calmenia.lubieducation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.InfomationInfo;
import com.calmenia.lubieducation.fragment.InformationJYZXDetail;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ShareUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class InformationJYZUAdapter extends BaseAdapter implements View.OnClickListener{

	LayoutInflater inflater = null;

	private ArrayList<InfomationInfo.EducationInfoList> mList;
	private String mTitleName;
	private TextView mCount;
	/**
	 * Message "what" codes for RefreshColHandler: 1 shows the unfavourited icon and sets flag "0",
	 * 2 shows the favourited icon and sets flag "1".
	 */
	public static final int REFRESH_COLLECTION = 1;
	public static final int REFRESH_COLLECTION_PRE = 2;
	/**
	 * collection, collectionPre, mCount and mPos describe the row opened last; only click handlers
	 * assign them, and RefreshColHandler reads them.
	 */
	private View collection;
	private View collectionPre;
	/**
	 * -1 means no row has been opened yet, which makes the handler skip the count update.
	 */
	private int mPos = -1;
	private Context mContext;
	private boolean isIsSkip ;
	private boolean isEssayFavoriteActivity;
	public InformationJYZUAdapter(Context mContext,ArrayList<InfomationInfo.EducationInfoList> educationInfoList) {
		this.mContext = mContext;
		if (mList != null && mList.size() > 0) {
			mList.clear();
		}
		
		this.mList = educationInfoList;
		inflater = LayoutInflater.from(mContext);
		mTitleName = mContext.getResources().getString(R.string.information_jyzx);
		
		RefreshColHandler handler = new RefreshColHandler();
		// The context must be an Activity, or this cast throws ClassCastException. Registering the
		// handler replaces any handler a previous adapter put on the application.
		BaseApplication base = (BaseApplication) ((Activity)mContext).getApplication();
		base.setRefreshColhandler(handler);
		// The skip flag is read once here, so a later login is not seen by this adapter instance.
		isIsSkip = SharePreferenceUtils.getIsSkip(mContext);
	}
	/**
	 * This listener only warns while skipping; it is not set on any view inside this adapter.
	 */
	@Override
	public void onClick(View v) {
		
		if(isIsSkip){
			Toast.makeText(mContext, R.string.login_str, Toast.LENGTH_SHORT).show();
		}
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.infomation_jykx_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.information_jyzx_list_item_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.information_jyzx_list_item_content);
			holder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.information_jyzx_list_item_image_layout);
			holder.image1 = (ImageView) convertView
					.findViewById(R.id.information_jyzx_list_item_image1);
			holder.image2 = (ImageView) convertView
					.findViewById(R.id.information_jyzx_list_item_image2);
			holder.image3 = (ImageView) convertView
					.findViewById(R.id.information_jyzx_list_item_image3);
			holder.collection = (ImageView) convertView.findViewById(R.id.information_jyzx_list_item_collection);
			holder.collectionPre = (ImageView) convertView.findViewById(R.id.information_jyzx_list_item_collection_pressed);
			holder.share = (ImageView) convertView.findViewById(R.id.information_jyzx_list_item_share);
			holder.comment = (LinearLayout) convertView.findViewById(R.id.information_jyzx_list_item_comment);
			holder.commentCount = (TextView) convertView.findViewById(R.id.information_jyzx_list_item_comment_tv);
			holder.time = (TextView) convertView.findViewById(R.id.information_jyzx_list_item_time);
			holder.allLayout = (LinearLayout) convertView.findViewById(R.id.information_jyzx_all_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the exact string "1" shows the pressed icon; null, empty or any other value shows
		// the unpressed one.
		String isCollection = mList.get(position).favoriteFlag;
		if(!TextUtils.isEmpty(isCollection) && isCollection.equals("1")){
			holder.collectionPre.setVisibility(View.VISIBLE);
			holder.collection.setVisibility(View.GONE);
		}else{
			holder.collectionPre.setVisibility(View.GONE);
			holder.collection.setVisibility(View.VISIBLE);
		}
			
		
		holder.title.setText(mList.get(position).name);
		// The description is first decoded by UnicodeUtil, then parsed as HTML, so tags in the
		// stored text become styled spans.
		String contentStr = UnicodeUtil.unicode2String(mList.get(position).description);
		holder.content.setText(Html.fromHtml(contentStr));
		CLLog.in(Html.fromHtml(contentStr).toString());
		holder.commentCount.setText(mList.get(position).comments);
		holder.time.setText(mList.get(position).creTime);
		String imageUrl = mList.get(position).imageUrl;
		
		if (TextUtils.isEmpty(imageUrl)) {
			holder.imageLayout.setVisibility(View.GONE);
		} else {
			holder.imageLayout.setVisibility(View.VISIBLE);
			// imageUrl holds comma-separated addresses, for example "a,b,c" fills all three
			// images, and "a,b" fills two and sets the third INVISIBLE. INVISIBLE, unlike GONE,
			// keeps the row width stable. Every branch sets image2 and image3 explicitly because a
			// recycled row may have hidden them.
			if (imageUrl.contains(",")) {
				String[] imageUrls = imageUrl.split(",");
				if (imageUrls.length >= 3) {
					ImageLoader.getInstance().displayImage(imageUrls[0],
							holder.image1);
					ImageLoader.getInstance().displayImage(imageUrls[1],
							holder.image2);
					ImageLoader.getInstance().displayImage(imageUrls[2],
							holder.image3);
					holder.image2.setVisibility(View.VISIBLE);
					holder.image3.setVisibility(View.VISIBLE);
				} else if (imageUrls.length == 2) {
					ImageLoader.getInstance().displayImage(imageUrls[0],
							holder.image1);
					ImageLoader.getInstance().displayImage(imageUrls[1],
							holder.image2);
					holder.image2.setVisibility(View.VISIBLE);
					holder.image3.setVisibility(View.INVISIBLE);
				} else {
					ImageLoader.getInstance().displayImage(imageUrl,
							holder.image1);
					holder.image2.setVisibility(View.INVISIBLE);
					holder.image3.setVisibility(View.INVISIBLE);
				}
			} else {
				ImageLoader.getInstance().displayImage(imageUrl, holder.image1);
				holder.image2.setVisibility(View.INVISIBLE);
				holder.image3.setVisibility(View.INVISIBLE);
			}
		}
		// A final copy is needed so the anonymous listeners below can reach this row's views.
		final ViewHolder holder1 = holder;
		//分享
		holder.share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isIsSkip){
					Toast.makeText(mContext, R.string.login_str, Toast.LENGTH_SHORT).show();
				}else{
					ShareUtils.share();
				}
			}
		});
		//评论
		holder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isIsSkip){
					Toast.makeText(mContext, R.string.login_str, Toast.LENGTH_SHORT).show();
				}else{
					// The comment button records mCount and mPos but not the favourite views. A
					// later REFRESH_COLLECTION message would therefore use the views from the last
					// full-row click.
					mCount = holder1.commentCount;
					mPos = position;
					Intent intent = new Intent();
					intent.setClass(BaseApplication.getContext(), InformationJYZXDetail.class);
					intent.putExtra("id", mList.get(position).id);
					intent.putExtra("titlename", mTitleName);
					intent.putExtra("isShowKeyBoard", true);
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
					// application context, not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					BaseApplication.getContext().startActivity(intent);
				}
			}
		});
		//取消收藏
		holder.collectionPre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isIsSkip){
					Toast.makeText(mContext, R.string.login_str, Toast.LENGTH_SHORT).show();
				}else{
					// Removing a favourite needs the current child id from preferences and the
					// entry's id.
					String url = "http://203.0.113.10:8080/lbjy-project/delInfoFavorite.action?childId=" + SharePreferenceUtils.getNowBabyId(mContext) 
							+ "&infoId=" + mList.get(position).id;
					// The views and position are captured now; the icons flip only when the
					// request succeeds.
					deleteCollection(url, holder1.collectionPre ,holder1.collection ,position);
				}
			}
		});
		//收藏
		holder.collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isIsSkip){
					Toast.makeText(mContext, R.string.login_str, Toast.LENGTH_SHORT).show();
				}else{
				String url = "http://203.0.113.10:8080/lbjy-project/addInfoFavorite.action?infoId=" + mList.get(position).id
						+ "&childId=" + SharePreferenceUtils.getNowBabyId(mContext);
				addCollection(url, holder1.collectionPre ,holder1.collection ,position);
				}
			}
		});
		// A full-row click records all four fields the handler needs and tells the detail screen
		// whether it was opened from the favourites screen. The keyboard flag is false here, and
		// true for the comment button.
		holder.allLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCount = holder1.commentCount;
				mPos = position;
				collection = holder1.collection;
				collectionPre = holder1.collectionPre;
				Intent intent = new Intent();
				intent.setClass(BaseApplication.getContext(), InformationJYZXDetail.class);
				intent.putExtra("id", mList.get(position).id);
				intent.putExtra("titlename", mTitleName);
				intent.putExtra("isShowKeyBoard", false);
				intent.putExtra("isEssayFavoriteActivity", isEssayFavoriteActivity);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				BaseApplication.getContext().startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
	 * update.
	 */
	public void setData(ArrayList<InfomationInfo.EducationInfoList> mList){
		this.mList = mList;
	}
	
	public void setTitleName(String title){
		this.mTitleName = title;
	}

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
	 * message.
	 */
	public class RefreshColHandler extends Handler{
		public RefreshColHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// arg1 carries a new comment count, and "" + arg1 is never empty. For example, arg1 =
			// 5 after a row was opened sets the text "5" and stores "5" in that entry. A message
			// with arg1 = -1 skips the count update and is handled by its what code. Those cases
			// need collection, collectionPre and mPos set by an earlier full-row click.
			String count = "" + msg.arg1;
			if(!TextUtils.isEmpty(count) && mCount != null
					&& mPos != -1 && !count.equals("-1")){
				mCount.setText(count);
				mList.get(mPos).comments = count;
			}else{
				switch (msg.what) {
				case REFRESH_COLLECTION:
					collection.setVisibility(View.VISIBLE);
		            collectionPre.setVisibility(View.GONE);
		            mList.get(mPos).favoriteFlag="0";
					break;
				case REFRESH_COLLECTION_PRE:
					collection.setVisibility(View.GONE);
					collectionPre.setVisibility(View.VISIBLE);
					mList.get(mPos).favoriteFlag="1";
					break;

				default:
					break;
				}
			}
		}
		
	}
	
	class ViewHolder {
		TextView title;
		TextView content;
		LinearLayout imageLayout;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView collection;
		ImageView collectionPre;
		ImageView share;
		LinearLayout comment;
		LinearLayout allLayout;
		TextView commentCount;
		TextView time;
	}

	/**
	 * The cache expiry is set to 0 so the GET is sent to the server each time, not answered from
	 * the cache. The response body is not inspected: any success callback marks the entry as a
	 * favourite, and a failure only shows a network toast.
	 */
	private void addCollection(String url, final ImageView conpre, final ImageView con, final int pos) {
		if (url != null) {
			HttpUtils http = new HttpUtils();
			// 设置当前请求的缓存时间
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
                    conpre.setVisibility(View.VISIBLE);
                    con.setVisibility(View.GONE);
                    mList.get(pos).favoriteFlag="1";
                    
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					 Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
				
				}
			});
		}
	}
	

	/**
	 * Mirrors addCollection but sets the flag to "0". When this list belongs to the favourites
	 * screen, it also stores a preference flag so that screen can reload.
	 */
	private void deleteCollection(String url, final ImageView conpre, final ImageView con, final int pos) {
		if (url != null) {
			HttpUtils http = new HttpUtils();
			// 设置当前请求的缓存时间
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					conpre.setVisibility(View.GONE);
                    con.setVisibility(View.VISIBLE);
                    mList.get(pos).favoriteFlag="0";
                    if(isEssayFavoriteActivity){
                    	SharePreferenceUtils.putRefreshJYZX(mContext,true);
                    }
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	/**
	 * 是不是教育资讯收藏页面跳转过来的
	 * @param isEssayFavoriteActivity
	 */
	public void setEssayFavoriteActivity(boolean isEssayFavoriteActivity) {
		// Stored for row clicks and for the preference update in deleteCollection.
		this.isEssayFavoriteActivity = isEssayFavoriteActivity;
	}

}
