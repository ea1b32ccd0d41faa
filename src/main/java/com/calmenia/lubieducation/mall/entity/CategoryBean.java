/*
 * Serializable commodity category with an ID and a display name, both read-only; TypeAdapter shows
 * the name.
 */
package com.calmenia.lubieducation.mall.entity;

import java.io.Serializable;

/**
 * 商品分类
 */
public class CategoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String commodityTypeId;
	private String commodityTypeName;

	public String getCommodityTypeId() {
		return commodityTypeId;
	}

	public String getCommodityTypeName() {
		return commodityTypeName;
	}
}
