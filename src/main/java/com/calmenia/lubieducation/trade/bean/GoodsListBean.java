/*
 * Carries one trade listing as String properties, each with a plain getter and setter. The
 * properties cover the goods, its publisher, its location, and the ids of the buy, on-sale and
 * collect records. Every value is a String, including counts, prices, coordinates and publishTime,
 * so callers convert or format them themselves. TradeToBuyListAdapter parses publishTime with the
 * pattern yyyy-MM-dd HH:mm:ss and passes the whole bean through a Bundle with putSerializable.
 */
package com.calmenia.lubieducation.trade.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

/**
 * 购物商品列表实体
 */
public class GoodsListBean extends BaseBean{

	/**
	 * An explicit serial version keeps the serialization id from depending on the default computed
	 * from the class members.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	/**
	 * Browse count kept as text. The adapter concatenates it between labels as is, with no numeric
	 * formatting.
	 */
	private String browseCnt;
	/**
	 * Sent to ReleaseToBuyAct under the key buyId when a row's update button is clicked.
	 */
	private String buyId;
	private String collectId;
	private String onSaleId;
	private String commodityCategory;
	private String commodityDetails;
	private String headPortrait;
	private String commodityName;

	private String commodityStatus;
	private String place;
	private String picPath;
	/**
	 * Coordinates are stored as text and never parsed here, so any string is accepted.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Price is held as text and copied unchanged, with no decimal or currency handling in this
	 * class.
	 */
	private String price;
	/**
	 * TradeToBuyListAdapter expects the yyyy-MM-dd HH:mm:ss pattern. Any other format, or null,
	 * leaves that row's time text empty.
	 */
	private String publishTime;
	private String realName;
	private String school;
	private String userId;

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	

		public String getBuyId() {
		return buyId;
	}

	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}

	public String getOnSaleId() {
		return onSaleId;
	}

	public void setOnSaleId(String onSaleId) {
		this.onSaleId = onSaleId;
	}

		public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

		public String getCommodityStatus() {
		return commodityStatus;
	}

	public void setCommodityStatus(String commodityStatus) {
		this.commodityStatus = commodityStatus;
	}

		public String getBrowseCnt() {
		return browseCnt;
	}

	public void setBrowseCnt(String browseCnt) {
		this.browseCnt = browseCnt;
	}

		public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

		public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}


		public String getCommodityDetails() {
		return commodityDetails;
	}

	public void setCommodityDetails(String commodityDetails) {
		this.commodityDetails = commodityDetails;
	}

			public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}


		public String getCommodityCategory() {
		return commodityCategory;
	}

	public void setCommodityCategory(String commodityCategory) {
		this.commodityCategory = commodityCategory;
	}

		public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

		public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

		public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}


}
