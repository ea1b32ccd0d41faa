/*
 * Shows a titled screen with a back icon and a share button; the share button opens a dialog from
 * DialogUtil whose platform and cancel ids are handled in this activity's onClick. Each platform
 * choice builds a OnekeyShare from string resources and shares silently through showShare or
 * showShare1, which differ in the text field and in turning off SSO. User actions are written with
 * ULogManager.writeUserLog as an event code, optional state and the current time, and page views
 * go to MobclickAgent.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 推荐给好友的Activity
 * 
 * 
 */
public class ShareActivity extends Activity implements View.OnClickListener {
	// 标题栏
	private TextView mTitle;
	private ImageView mBack;
	private ImageButton mShare;
	private final String mPageName = "ShareActivity";
	/**
	 * Set only once the share button is tapped, so it stays null until then.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initView();
		// Logs entry to the page as P033 with state 0; leaving logs P033 with state 1 from both
		// the back icon and the back key.
		ULogManager.writeUserLog(this, "P033,0," + ULogManager.getCurTime());
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName); // 保证 onPageEnd 在onPause
											// 之前调用,因为 onPause 中会保存信息
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mBack = (ImageView) findViewById(R.id.iv_back);
		mShare = (ImageButton) findViewById(R.id.ib_share);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(getResources().getString(
				R.string.personal_center_setting_share_title));
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(ShareActivity.this);
		// Resource id 0 clears the button's background.
		mShare.setBackgroundResource(0);
		mShare.setOnClickListener(ShareActivity.this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			ULogManager.writeUserLog(this, "P033,1," + ULogManager.getCurTime());
			break;
		case R.id.ib_share:
			ULogManager.writeUserLog(this, "B092," + ULogManager.getCurTime());
			// The activity is passed as the context and as every other argument, and the dialog_
			// cases below handle the ids of the dialog's buttons.
			mDialog = DialogUtil.ShowFxAnimDialog(ShareActivity.this,
					ShareActivity.this, ShareActivity.this, ShareActivity.this,
					ShareActivity.this, ShareActivity.this, ShareActivity.this);
			mDialog.show();
			break;
		// WeChat friends and QQ go through showShare1; Moments, QZone and Weibo go through
		// showShare.
		case R.id.dialog_wx:
			showShare1(Wechat.NAME);
			break;
		case R.id.dialog_wxq:
			showShare(WechatMoments.NAME);
			break;
		case R.id.dialog_qq:
			showShare1(QQ.NAME);
			break;
		case R.id.dialog_qqz:
			showShare(QZone.NAME);
			break;
		case R.id.dialog_wb:
			showShare(SinaWeibo.NAME);
			break;
		case R.id.dialog_cancle:
			// The null check covers a cancel id arriving before the share button ever created the
			// dialog.
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Logs the same leave event as the back icon, so both ways out are recorded.
		ULogManager.writeUserLog(this, "P033,1," + ULogManager.getCurTime());
		super.onBackPressed();
	}

	/**
	 * 微信朋友圈、QQ空间和新浪微博的分享。
	 */
	private void showShare(String platform) {
		// Fills every field from string resources; the text takes the settext string, unlike
		// showShare1.
		OnekeyShare oks = new OnekeyShare();
		// title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
		oks.setTitle(getResources().getString(R.string.personal_center_setting_share_setttitle));
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(getResources().getString(R.string.personal_center_setting_share_seturl));
		// text是分享文本，所有平台都需要这个字段
		oks.setText(getResources().getString(R.string.personal_center_setting_share_settext));
		oks.setImageUrl(getResources().getString(R.string.personal_center_setting_share_setimageurl)); // 分享图片的网络链接

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(getResources().getString(R.string.personal_center_setting_share_seturl));
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(getResources().getString(R.string.personal_center_setting_share_setcomment));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getResources().getString(R.string.personal_center_setting_share_setsite));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(getResources().getString(R.string.personal_center_setting_share_setsiteurl));
		// 直接分享，不显示编辑页
		oks.setSilent(true);
		if (platform != null) { // 如果有参数进行处理。
			oks.setPlatform(platform);
		}
		// The customize callback leaves the parameters exactly as set above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			}
		});
		oks.show(this);
	}

	/**
	 * 微信好友和QQ的分享。
	 * 
	 * @param platform
	 *            分享平台的名称。
	 */
	private void showShare1(String platform) {
		// Same fields as showShare except the text, which takes the setcomment string, and SSO
		// being turned off before showing.
		OnekeyShare oks = new OnekeyShare();
		// title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
		oks.setTitle(getResources().getString(R.string.personal_center_setting_share_setttitle));
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(getResources().getString(R.string.personal_center_setting_share_seturl));
		// text是分享文本，所有平台都需要这个字段
		oks.setText(getResources().getString(R.string.personal_center_setting_share_setcomment));
		oks.setImageUrl(getResources().getString(R.string.personal_center_setting_share_setimageurl)); // 分享图片的网络链接

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(getResources().getString(R.string.personal_center_setting_share_seturl));
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(getResources().getString(R.string.personal_center_setting_share_setcomment));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getResources().getString(R.string.personal_center_setting_share_setsite));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(getResources().getString(R.string.personal_center_setting_share_setsiteurl));
		// 直接分享，不显示编辑页
		oks.setSilent(true);
		if (platform != null) { // 如果有参数进行处理。
			oks.setPlatform(platform);
		}
		// Turns off single sign-on for authorization on the two platforms routed here.
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			}
		});

		oks.show(this);

	}
}
