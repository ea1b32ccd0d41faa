/*
 * Models the geocoding reply as three nested levels, read by chaining getResult().getLocation()
 * and then getLat() or getLng().
 */
package com.calmenia.lubieducation.trade.bean;

import com.calmenia.lubieducation.base.response.ThirdBaseResponse;

/**
 * 百度地理编码(城市名转经纬度)的回复：{"status":0,"result":{"location":{"lng":..,"lat":..}}}
 */
public class TradeChooseBeanCodebean extends ThirdBaseResponse {
	private static final long serialVersionUID = 1L;
	private Result result;

	public Result getResult() {
		return result;
	}

	/**
	 * Any level stays null when the reply lacks it, so each step of the chain needs a null check.
	 */
	public static class Result {
		private Location location;

		public Location getLocation() {
			return location;
		}
	}

	/** 经纬度，按字符串收取 */
	public static class Location {
		private String lat;
		private String lng;

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}
	}
}
