/*
 * Wraps a single list of TurtorInfoBean entries behind one getter and setter; the list stays null
 * until setList runs.
 */
package com.welrotor.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class TurtorInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<TurtorInfoBean> list;

	public List<TurtorInfoBean> getList() {
		return list;
	}

	public void setList(List<TurtorInfoBean> list) {
		this.list = list;
	}
    
    
}
