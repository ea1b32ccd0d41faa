/*
 * Holds a list of collected jobs. Each entry inherits every field and getter of
 * GetJobsListBean.JobsBean, so code written for JobsBean also reads these entries.
 */
package com.calmenia.lubieducation.getjob.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的职位列表(querycollection.json)
 */
public class CollectJobsListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<CollectJobsBean> list;

	public List<CollectJobsBean> getList() {
		return list;
	}

	/** 收藏的职位，字段同搜索到的职位 */
	public static class CollectJobsBean extends GetJobsListBean.JobsBean {
		private static final long serialVersionUID = 1L;
	}
}
