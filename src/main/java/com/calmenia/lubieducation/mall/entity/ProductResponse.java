/*
 * Serializable wrapper around one list of ProductBean items, read through a single getter.
 */
package com.calmenia.lubieducation.mall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分页商品列表
 */
public class ProductResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ProductBean> list;

	public List<ProductBean> getList() {
		return list;
	}
}
