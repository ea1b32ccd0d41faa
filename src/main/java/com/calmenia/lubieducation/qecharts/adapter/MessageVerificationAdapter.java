/*
 * Backs a ListView of verification messages: a friend request (type "0"), a request to join a
 * circle ("1") or a circle invitation ("2"). getView reuses a tagged HolderView and hands each row
 * to initDianJi. initDianJi builds the sentence and avatar from the message type, then shows
 * either an agree button or a result label based on the message state. Tapping agree reports the
 * row position to the application-wide AdapterViewItemCallBack.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.SystemePushMessage;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;

import java.util.List;

/**
 * 消息通知
 */
public class MessageVerificationAdapter extends BaseAdapter {

	/**
	 * May be null. getCount then returns 0.
	 */
	private List<SystemePushMessage> mlist;
	private Context context;
	
	public MessageVerificationAdapter(Context context,List<SystemePushMessage> mlist ) {
		this.mlist = mlist;
		this.context =context;
	}
	
	public class HolderView{
		private ImageView view_head_image ;
		private TextView view_inforhint ;
		private Button view_butt_agreehint ;
		private TextView text_state;
	}
	
	@Override
	public int getCount() {
		return mlist ==null ? 0 :mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer 0 instead of a message when the list is null.
		return mlist ==null  ? 0 :mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view =null;
		HolderView holderView;
		// Inflates and tags a row only when none is recycled. Otherwise the cached HolderView is
		// taken from the tag.
		if(convertView ==null){
			holderView = new HolderView();
			view = LayoutInflater.from(context).inflate(R.layout.item_hint_infor, null);
			
			holderView.view_head_image = (ImageView) view.findViewById(R.id.view_head_image);
			holderView.view_inforhint = (TextView) view.findViewById(R.id.view_inforhint);
			holderView.view_butt_agreehint =(Button)view.findViewById(R.id.view_butt_agreehint);
			holderView.text_state = (TextView)view.findViewById(R.id.text_state);
			view.setTag(holderView);
		}else{
			view = convertView;
			holderView =(HolderView) convertView.getTag();
		}
		// Rebinds on every call because a recycled row still shows another message's text and
		// buttons.
		initDianJi(mlist.get(position),holderView,position);
		return view;
	}
	
	/**
	 * 数据 和 控件设置点击事件
	 * @param systemePushMessage
	 * @param holderView2
	 * @param position 
	 */
	private void initDianJi(SystemePushMessage systemePushMessage,
			HolderView holderView2, final int position) {
		// getMessageState must not be null here, since toString is called on it before any check.
		String messageState =systemePushMessage.getMessageState().toString();
		String messageType = systemePushMessage.getMessageType();
		String infortextString =null;
		// The display name comes from getName if set. Otherwise it is the user id converted by
		// EasemobConstantsUtils, and the parse throws on a non-numeric id. The same rule repeats
		// for each type.
		if("0".equals(messageType)){//好友消息
			if(!TextUtils.isEmpty(systemePushMessage.getName())){
				infortextString = systemePushMessage.getName();
			}else if(!TextUtils.isEmpty(systemePushMessage.getUserId())){
				infortextString = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(systemePushMessage.getUserId())));
			}
			holderView2.view_inforhint.setText(infortextString+context.getResources().getString(R.string.apply_for_to_friends));
			String  imagUrl= systemePushMessage.getUserImage();
	        // The friend request loads the sender's image with the first argument 1. Both circle
	        // cases below pass 2.
	        NetConfig.getInstance().displayImage(1,imagUrl, holderView2.view_head_image);
		}else if("1".equals(messageType)){//申请圈子消息
			if(!TextUtils.isEmpty(systemePushMessage.getName())){
				infortextString = systemePushMessage.getName();
			}else if(!TextUtils.isEmpty(systemePushMessage.getUserId())){
				infortextString = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(systemePushMessage.getUserId())));
			}
			// The text is the name, the join string resource, the circle name in single quotes and
			// the circle string resource. For example, name "Li" and circle "Chess" give Li + join
			// text + 'Chess' + circle text.
			holderView2.view_inforhint.setText(infortextString+context.getResources().getString(R.string.cal_apply_join)+"'"+systemePushMessage.getCircleName()+"'"+context.getResources().getString(R.string.circle));
			
			String  imagUrl= systemePushMessage.getUserImage();
	        NetConfig.getInstance().displayImage(2,imagUrl, holderView2.view_head_image);
		}else if("2".equals(messageType)){//邀请圈子消息
			if(!TextUtils.isEmpty(systemePushMessage.getName())){
				infortextString = systemePushMessage.getName();
			}else if(!TextUtils.isEmpty(systemePushMessage.getUserId())){
				infortextString = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(systemePushMessage.getUserId())));
			}
			holderView2.view_inforhint.setText(infortextString+context.getResources().getString(R.string.invite_you_to_join)+"'"+systemePushMessage.getCircleName()+"'"+context.getResources().getString(R.string.circle));
			
			// An invitation shows the circle's image rather than the sender's.
			String  imagUrl= systemePushMessage.getCircleImage();
	        NetConfig.getInstance().displayImage(2,imagUrl, holderView2.view_head_image);
		}
		
		// A message type outside "0" to "2" leaves the text and avatar from the recycled row. A
		// state outside "-1", "0" and "1" likewise leaves the button and label untouched.
		if("-1".equals(messageState)){ //未处理0同意 1拒绝
			holderView2.view_butt_agreehint.setVisibility(View.VISIBLE);
			holderView2.view_butt_agreehint.setText(context.getResources().getString(R.string.tonguo));
			holderView2.text_state.setVisibility(View.GONE);
			// A new listener is attached on every bind so it captures this row's position.
			holderView2.view_butt_agreehint.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AdapterViewItemCallBack callback = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
		            if (callback != null)
		            {
		                // Unlike the other adapters here, the row position goes in the first
		                // argument and 0 in the third.
		                callback.itemOperation(position, null, 0, null);
		            }
				}
			});
		}else if("0".equals(messageState)){
			holderView2.view_butt_agreehint.setVisibility(View.GONE);
			holderView2.text_state.setVisibility(View.VISIBLE);
			holderView2.text_state.setText(context.getResources().getString(R.string.Has_agreed_to));
		}else if("1".equals(messageState)){
			holderView2.view_butt_agreehint.setVisibility(View.GONE);
			holderView2.text_state.setVisibility(View.VISIBLE);
			holderView2.text_state.setText(context.getResources().getString(R.string.Has_refused_to));
		}
	}
}
