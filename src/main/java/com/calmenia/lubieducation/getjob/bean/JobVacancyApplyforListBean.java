/*
 * Holds a list of jobs the user applied for. Each entry is a JobsBean with an extra operateTime
 * string returned as sent.
 */
package com.calmenia.lubieducation.getjob.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的职位申请列表(queryjobapplication.json)
 */
public class JobVacancyApplyforListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<JobVacancyApplyforBean> list;

	public List<JobVacancyApplyforBean> getList() {
		return list;
	}

	/** 申请过的职位，另有申请时间 */
	public static class JobVacancyApplyforBean extends GetJobsListBean.JobsBean {
		private static final long serialVersionUID = 1L;
		private String operateTime;

		public String getOperateTime() {
			return operateTime;
		}
	}
}
