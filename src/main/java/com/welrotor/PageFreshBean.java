/*
 * Carries the refresh flag serialized to JSON for the page's isFreshData function.
 */
package com.welrotor;

public class PageFreshBean {

	/**
	 *  是否刷新页面
	 */
	private String isfresh;

	public String getIsfresh() {
		return isfresh;
	}

	public void setIsfresh(String isfresh) {
		this.isfresh = isfresh;
	}
	
	
}
