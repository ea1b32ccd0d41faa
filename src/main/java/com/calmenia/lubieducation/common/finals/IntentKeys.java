/*
 * Holds the string keys used for Intent extras, plus nested integer codes. The request codes cover
 * taking a photo, picking one from the gallery and cropping it. The result codes cover login
 * flows, and the intent codes cover passing values between screens.
 */
package com.calmenia.lubieducation.common.finals;

public class IntentKeys {
	/**
	 * 下面是app中intent传递时使用的key
	 */
	public static final String APP_REQUESTCODEKEY = "requestCodeKey";
	public static final String APP_TITLE = "title";
	public static final String APP_URL = "url";
	public static final String APP_RESSHOPFOODSBEAN = "resShopFoodsBean";
	public static final String APP_USERREWARD = "UserReward";
	public static final String APP_COMPANYORGOODS = "companyOrGoods";
	public static final String APP_SHOPID = "shopid";
	public static final String APP_ORDERID = "orderid";
	public static final String APP_ADDANDUPDATE = "addAndUpdate";
	public static final String APP_ADDRESSBEAN = "addressBean";

	// 广告和公告的里面的bean
	public static final String App_NOTICE_OR_ADBEAN = "NoticeOrAdBean";

	/**
	 * The values are distinct, with PHOTOS 1, PHOTOGRAPH 2 and PHOTOZOOM 3, so a returned code
	 * identifies which request it answers.
	 */
	public static class RequestCode {
		/**
		 * 拍照的请求码
		 */
		public static final int PHOTOGRAPH = 0X02;
		/**
		 * 从图库中获取图片的请求码
		 */
		public static final int PHOTOS = 0X01;
		/**
		 * 截取照片的请求码
		 */
		public static final int PHOTOZOOM = 0X03;
	}

	/**
	 * 该常量提供了登陆到结束本次登陆操作的状态返回码
	 * 
	 */
	public static class ResultCode {
		/**
		 * 登陆的请求码
		 */
		public final static int LOGIN_PERSONALCENTER = 100;
		/**
		 * 订单登陆请求码
		 */
		public final static int LOGIN_ORDER = 102;
		/**
		 * 提供购物车登陆请求码
		 */
		public final static int LOGIN_SHOPPINGCAT = 103;
		/**
		 * 提供店铺收藏的登陆请求码
		 */
		public final static int LOGIN_SHOPSTORE = 104;
		/**
		 * 更多的登陆请求码
		 */
		public final static int LOGIN_MORE = 105;
		/**
		 * 提供地址选择到确认订单的请求码
		 */
		public final static int ADDRES_CONFIRMORDER = 106;
		/**
		 * 查看店铺信息的登陆请求码
		 */
		public final static int LOGIN_LOOKSHOPINFO = 107;
	}

	/**
	 * 该常量提供了结束类之间的传值常量码
	 * 
	 */
	public static class IntentCode {
		/**
		 * 该常量提供了地址结束码管理地址
		 */
		public final static int INTENTCODE_0 = 0;
		/**
		 * 该常量提供了的红包历史列表的正常显示
		 */
		public final static int INTENTCODE_1 = 1;
		/**
		 * 该常量提供了的红包返回3红包结算界面的请求码
		 */
		public final static int INTENTCODE_2 = 2;
		/**
		 * Each IntentCode value equals the number in its name, from 0 through 9.
		 */
		public final static int INTENTCODE_3 = 3;
		/**
		 * 该常量提供了商家列表的order请求码
		 */
		public final static int INTENTCODE_4 = 4;
		/**
		 * 该常量提供了商家列表的评价请求码
		 */
		public final static int INTENTCODE_5 = 5;
		/**
		 * 该常量提供了粉丝列表页面的关注请求码
		 */
		public final static int INTENTCODE_6 = 6;
		/**
		 * 该常量提供了分享操作过后关闭popupwindow的状态码
		 */
		public final static int INTENTCODE_7 = 7;
		/**
		 * 该常量提供了判断全选状态的请求码
		 */
		public final static int INTENTCODE_8 = 8;

		/**
		 * 该常量提供了提现历史列表的正常显示
		 */
		public final static int INTENTCODE_9 = 9;

	}
}
