/*
 * Wraps one page of goods; each TradeSellBean inherits the GoodsListBean fields and adds the
 * commodity id, and CollectBean's entries build on this nested type.
 */
package com.calmenia.lubieducation.trade.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 市场列表(querycommoditylist.json / querycommodityseach.json)的一页：出售或求购
 */
public class TradeSellListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<TradeSellBean> list;

	public List<TradeSellBean> getList() {
		return list;
	}

	/** 一件商品，即商品信息加商品id */
	public static class TradeSellBean extends GoodsListBean {
		private static final long serialVersionUID = 1L;
		private String commodityId;

		public String getCommodityId() {
			return commodityId;
		}
	}
}
