/*
 * Extends GoodsListBean with condition, introduction, publisher account and an image list, so a
 * detail page reads both the inherited goods fields and these extras from one object.
 */
package com.calmenia.lubieducation.trade.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 出售商品详情(queryselldetails.json)：商品信息加成色、介绍、发布者账号和图片；commodityCategory 为 "1".."7"
 */
public class CollectSellDetailsBean extends GoodsListBean {
	private static final long serialVersionUID = 1L;
	private String quality;
	private String introduce;
	private String accountId;
	private List<CollectSellDetailsImagePath> cimmodityImgList;

	public String getQuality() {
		return quality;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getAccountId() {
		return accountId;
	}

	/**
	 * Returns the stored list itself, so a caller's changes alter this object's list; it stays
	 * null when no images were filled.
	 */
	public List<CollectSellDetailsImagePath> getCimmodityImgList() {
		return cimmodityImgList;
	}

	/** 商品图片 */
	public static class CollectSellDetailsImagePath implements Serializable {
		private static final long serialVersionUID = 1L;
		private String imgId;
		private String filePath;

		public String getImgId() {
			return imgId;
		}

		public String getFilePath() {
			return filePath;
		}
	}
}
