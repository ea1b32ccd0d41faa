/*
 * Builds a popup menu from the menu_myself layout, with its width fixed to the px_350 dimension
 * and its height wrapping the content, plus a transparent background and outside touches enabled.
 * Its seven menu rows are looked up once at construction and handed out through getters, so the
 * caller attaches click listeners and decides where to show the popup.
 */
package com.calmenia.lubieducation.personal.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calmenia.lubieducation.R;

/**
 * 我的界面的选择框
 *
 */
public class MySelfMenuPopupWindow extends PopupWindow {

	private View rootView;
	
	/**
	 * 成为咨询师
	 */
	private LinearLayout llBecomeConsultant;
	public LinearLayout getLlBecomeConsultant() {
		return llBecomeConsultant;
	}

	private LinearLayout llMyDirectionManage;
	public LinearLayout getLlMyDirectionManage() {
		return llMyDirectionManage;
	}
	
	/**
	 * 我的导师管理
	 */
	private LinearLayout llMyTurtorManage;
	public LinearLayout getLlMyTurtorManage() {
		return llMyTurtorManage;
	}
	
	/**
	 * 成为讲师
	 */
	private LinearLayout llBecomeLecturer;
	public LinearLayout getLlBecomeLecturer() {
		return llBecomeLecturer;
	}
	
	/**
	 * 成为导师
	 */
	private LinearLayout llBecomeTutor;
	public LinearLayout getLlBecomeTutor() {
		return llBecomeTutor;
	}
	
	/**
	 * 二维码
	 */
	private LinearLayout llMyQrcode;
	public LinearLayout getLlMyQrcode() {
		return llMyQrcode;
	}
	
	/**
	 * 推荐好友
	 */
	private LinearLayout llMyRecommendUsers;
	public LinearLayout getLlMyRecommendUsers() {
		return llMyRecommendUsers;
	}

	private Context mContext;
	
	/**
	 * Passes a null AttributeSet on, so both constructors run the same setup.
	 */
	public MySelfMenuPopupWindow(Context context) {
		this(context,null);
	}
	
	public MySelfMenuPopupWindow(Context context, AttributeSet attr){
		super(context, attr);
		this.mContext = context;
		// setContentView must run before initView, because initView looks up the rows inside the
		// rootView that setContentView inflates.
		setContentView();
		initView();
	}

	/**
	 * This private no-argument method inflates the layout without a parent, so the layout params
	 * are set by hand; it then passes the view to PopupWindow.setContentView(View) and applies the
	 * window attributes.
	 */
	private void setContentView() {
		rootView = LayoutInflater.from(mContext).inflate(R.layout.menu_myself, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(layoutParams);
		setContentView(rootView);
		setAttribute();
	}

	private void initView() {
		llBecomeConsultant = (LinearLayout) rootView.findViewById(R.id.llBecomeConsultant);
		llBecomeLecturer = (LinearLayout) rootView.findViewById(R.id.llBecomeLecturer);
		llBecomeTutor = (LinearLayout) rootView.findViewById(R.id.llBecomeTutor);
		llMyQrcode = (LinearLayout)rootView.findViewById(R.id.llMyQrcode);
		llMyRecommendUsers = (LinearLayout)rootView.findViewById(R.id.llMyRecommendUsers);
		llMyDirectionManage = (LinearLayout)rootView.findViewById(R.id.llMyDirectionManage);
		llMyTurtorManage = (LinearLayout)rootView.findViewById(R.id.llMyTurtorManage);
	}

	private void setAttribute() {
		/**设置宽度*/
		int t_width = (int) mContext.getResources().getDimension(R.dimen.px_350);
		setWidth(t_width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		/**透明背景*/
		ColorDrawable mColorDrawable = new ColorDrawable(0x00000000);
		setBackgroundDrawable(mColorDrawable);
	}
}
