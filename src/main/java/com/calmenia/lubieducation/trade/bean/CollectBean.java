/*
 * Wraps a page of collected items. Each entry inherits the goods fields and commodity id from
 * TradeSellBean and adds the collection id, so a collected entry offers the same fields as a
 * market entry.
 */
package com.calmenia.lubieducation.trade.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我收藏的出售/求购(querycollection.json)
 */
public class CollectBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<CollectList> list;

	public List<CollectList> getList() {
		return list;
	}

	/** 一条收藏，即列表商品加收藏id */
	public static class CollectList extends TradeSellListBean.TradeSellBean {
		private static final long serialVersionUID = 1L;
		private String collectionId;

		public String getCollectionId() {
			return collectionId;
		}
	}
}
