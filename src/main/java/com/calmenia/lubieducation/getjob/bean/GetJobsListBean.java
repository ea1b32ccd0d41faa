/*
 * Holds one page of job search results. JobsBean is the base class of the collected-job and
 * applied-job entries, so changing its fields changes those lists as well. Every value is a
 * string, browseCnt included, so callers convert numbers themselves.
 */
package com.calmenia.lubieducation.getjob.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 职位搜索结果(searchjob.json)的一页
 */
public class GetJobsListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<JobsBean> list;

	public List<JobsBean> getList() {
		return list;
	}

	/** 搜索到的职位 */
	public static class JobsBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String jobId;
		private String companyId;
		private String jobTitle;
		private String companyName;
		private String salaryRange;
		private String site;
		private String createTime;
		private String browseCnt;

		public String getJobId() {
			return jobId;
		}

		public String getCompanyId() {
			return companyId;
		}

		public String getJobTitle() {
			return jobTitle;
		}

		public String getCompanyName() {
			return companyName;
		}

		public String getSalaryRange() {
			return salaryRange;
		}

		public String getSite() {
			return site;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getBrowseCnt() {
			return browseCnt;
		}
	}
}
