/*
 * Serializable cart data for one city service: its name and address, a total count and total
 * price, the list of Commodity items, and a checked flag. Commodity holds one cart line: IDs,
 * name, image string, price as text, quantity, a type, a pickup code and its own checked flag. A
 * group and its items keep separate checked flags, and nothing here keeps them in step, so code
 * that toggles one must update the others.
 */
package com.calmenia.lubieducation.mall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车/订单中一个城市运营商下的商品
 */
public class CartInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cityServiceName;
	private String cityServiceAddress;
	/**
	 * The totals are stored values, not computed from commodityData, so they do not change when
	 * the items change.
	 */
	private int cityTotalNum;
	private double cityTotalPrice;
	private List<Commodity> commodityData;
	private boolean ischeck;

	public String getCityServiceName() {
		return cityServiceName;
	}

	public String getCityServiceAddress() {
		return cityServiceAddress;
	}

	public int getCityTotalNum() {
		return cityTotalNum;
	}

	public double getCityTotalPrice() {
		return cityTotalPrice;
	}

	public List<Commodity> getCommodityData() {
		return commodityData;
	}

	public boolean ischeck() {
		return ischeck;
	}

	public void setCityServiceName(String cityServiceName) {
		this.cityServiceName = cityServiceName;
	}

	public void setCityServiceAddress(String cityServiceAddress) {
		this.cityServiceAddress = cityServiceAddress;
	}

	public void setCityTotalNum(int cityTotalNum) {
		this.cityTotalNum = cityTotalNum;
	}

	public void setCityTotalPrice(double cityTotalPrice) {
		this.cityTotalPrice = cityTotalPrice;
	}

	public void setCommodityData(List<Commodity> commodityData) {
		this.commodityData = commodityData;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public static class Commodity implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * cartId, type and QRcode have getters only, while goodsId has a setter and no getter in
		 * this class.
		 */
		private String cartId;
		private String goodsId;
		private String commodityName;
		private String commodityImgs;
		/**
		 * The price is kept as text, so any sum needs parsing first, e.g. "12.50" with number 2
		 * gives 25.00.
		 */
		private String unitPrice;
		private int number;
		private String type;
		private String QRcode; // 取货码
		private boolean ischeck;

		public String getCartId() {
			return cartId;
		}

		public String getCommodityName() {
			return commodityName;
		}

		public String getCommodityImgs() {
			return commodityImgs;
		}

		public String getUnitPrice() {
			return unitPrice;
		}

		public int getNumber() {
			return number;
		}

		public String getType() {
			return type;
		}

		public String getQRcode() {
			return QRcode;
		}

		public boolean ischeck() {
			return ischeck;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public void setCommodityName(String commodityName) {
			this.commodityName = commodityName;
		}

		public void setCommodityImgs(String commodityImgs) {
			this.commodityImgs = commodityImgs;
		}

		public void setUnitPrice(String unitPrice) {
			this.unitPrice = unitPrice;
		}

		public void setNumber(int number) {
			this.number = number;
		}

		public void setIscheck(boolean ischeck) {
			this.ischeck = ischeck;
		}
	}
}
