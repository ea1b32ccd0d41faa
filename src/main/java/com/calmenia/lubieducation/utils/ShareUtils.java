/*
 * Opens the one-key share panel with its own button listener, which shares fixed promotional text,
 * a title, an image and a video link to whichever of Weibo, QZone, WeChat, QQ and WeChat Moments
 * the user ticked. share() starts the SDK, builds the panel, shows it and then writes a user-log
 * entry. Because the log is written right after the panel opens, it records the opening and not a
 * finished share. The static params field is replaced inside the listener, so the object made at
 * the start is never sent.
 */
package com.calmenia.lubieducation.utils;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;

import java.util.List;

public class ShareUtils {

	private static String mShareUrl = "http://203.0.113.10/video/jk_01017_005_1_0_dh.mp4";
	private static String mPicUrl = "http://images.example/share/80.png";
	/**
	 * A fresh params object is created for every platform selected in one click, so fields set in
	 * one branch do not carry over to later ones and the loop order does not affect what each
	 * platform receives.
	 */
	private static Platform.ShareParams sp;

	public static void share() {
		// The SDK is started before the panel is built and before any getPlatform lookup in the
		// listener.
		ShareSDK.initSDK(BaseApplication.getContext());
		sp = new Platform.ShareParams();

		OnekeyShare oks = new OnekeyShare();
		oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {

			@Override
			public void onClick(View v, List<Object> checkPlatforms) {
				// Each selected platform that matches a branch shares immediately with its own
				// params object; unmatched entries are skipped.
				for (int i = 0; i < checkPlatforms.size(); i++) {
					sp = new Platform.ShareParams();
					// A ticked entry is matched by equals against the platform object the SDK
					// returns for each name. Weibo gets only text with a link in it; QZone and QQ
					// get a title, title link, text and image; the two WeChat branches set share
					// type 6, a title, text, image and url.
					if (checkPlatforms.get(i).equals(
							ShareSDK.getPlatform(SinaWeibo.NAME))) {
						// Only the text is set for Weibo.
						Platform weibo = (Platform) checkPlatforms.get(i);
						sp.setText("鲁比教育是针对各年龄段儿童的个性差异和教育差异，提供专业化的教育指导、资讯帮助以及原创教育资源的专家级分享，利用大数据分析给孩子提供最科学最合适的成长教育方案。http://v.youku.com/v_show/id_XMTU4NjA3ODU3Mg==.html");
						weibo.SSOSetting(true); // 设置为客户端时true;网页版为false.
						weibo.share(sp);
					} else if (checkPlatforms.get(i).equals(
							ShareSDK.getPlatform(QZone.NAME))) {
						Platform qzone = (Platform) checkPlatforms.get(i);
						sp.setTitle("鲁比教育");
						sp.setTitleUrl(mShareUrl); // 标题的超链接
						sp.setText("鲁比教育是针对各年龄段儿童的个性差异和教育差异，提供专业化的教育指导、资讯帮助以及原创教育资" +
								"源的专家级分享，利用大数据分析给孩子提供最科学最合适的成长教育方案。");
						sp.setImageUrl(mPicUrl);
						sp.setSite("鲁比教育");
						// QZone also gets a site name and site url, which the QQ branch does not
						// set.
						sp.setSiteUrl(mShareUrl);
						qzone.share(sp);
					} else if (checkPlatforms.get(i).equals(
							ShareSDK.getPlatform(Wechat.NAME))) {
						Platform weChat = (Platform) checkPlatforms.get(i);
						sp.setShareType(6);
						sp.setTitle("鲁比教育");
						sp.setText("鲁比教育是针对各年龄段儿童的个性差异和教育差异，提供专业化的教育指导、资讯帮助以及原" +
								"创教育资源的专家级分享，利用大数据分析给孩子提供最科学最合适的成长教育方案。");
						sp.setImageUrl(mPicUrl);
						sp.setUrl(mShareUrl);
						weChat.share(sp);
					} else if (checkPlatforms.get(i).equals(
							ShareSDK.getPlatform(QQ.NAME))) {
						Platform qq = (Platform) checkPlatforms.get(i);
						sp.setTitle("鲁比教育");
						sp.setTitleUrl(mShareUrl); // 标题的超链接
						sp.setText("鲁比教育是针对各年龄段儿童的个性差异和教育差异，提供专业化的教育指导、资讯帮助以及原创教" +
								"育资源的专家级分享，利用大数据分析给孩子提供最科学最合适的成长教育方案。");
						sp.setImageUrl(mPicUrl);
						qq.share(sp);
					} else if (checkPlatforms.get(i).equals(
							ShareSDK.getPlatform(WechatMoments.NAME))) {
						Platform weChatFriends = (Platform) checkPlatforms
								.get(i);
						sp.setShareType(6);
						sp.setTitle("鲁比教育");
						sp.setText("鲁比教育是针对各年龄段儿童的个性差异和教育差异，提供专业化的教育指导、资讯帮助以及原创教" +
								"育资源的专家级分享，利用大数据分析给孩子提供最科学最合适的成长教育方案。");
						sp.setImageUrl(mPicUrl);
						sp.setUrl(mShareUrl);
						weChatFriends.share(sp);
					}
				}
			}
		});

		// 启动分享GUI
		oks.show(BaseApplication.getContext());
		//要分享的時候记录分享到日志
		ULogManager.writeUserLog(BaseApplication.getContext(), "P018,0,"
				+ ULogManager.getCurTime());
	}
}
