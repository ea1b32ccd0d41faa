/*
 * Wraps a single page of GoodsListBean items; the list is returned as held, and stays null until
 * filled.
 */
package com.calmenia.lubieducation.trade.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我发布的出售/求购列表(queryonsale.json / querybuy.json)
 */
public class AskToBuyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<GoodsListBean> list;

	public List<GoodsListBean> getList() {
		return list;
	}
}
