/*
 * Wraps a single list of GuildInfoBean entries behind one getter and setter; the list stays null
 * until setList is called.
 */
package com.welrotor.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class GuildInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<GuildInfoBean> list;

	public List<GuildInfoBean> getList() {
		return list;
	}

	public void setList(List<GuildInfoBean> list) {
		this.list = list;
	}
    
    
}
