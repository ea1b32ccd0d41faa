/*
 * Wraps one page of a company's job openings as a list of inner vacancy records, each holding
 * identifier, title, salary range, location and creation time as strings.
 */
package com.calmenia.lubieducation.getjob.bean;

import java.io.Serializable;
import java.util.List;

/****
 * 公司提供的职位列表信息
 *
 */
public class GetJobVacancyListBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until set; GetjobCompanyFragment checks for null and empty before copying the
	 * entries.
	 */
	private List<GetJobVacancyBean>list;

	public List<GetJobVacancyBean> getList() {
		return list;
	}

	public void setList(List<GetJobVacancyBean> list) {
		this.list = list;
	}
		/**
		 * Declared as a non-static inner class, so constructing one with new needs an enclosing
		 * GetJobVacancyListBean instance.
		 */
		public class GetJobVacancyBean implements Serializable{
			private static final long serialVersionUID = 1L;
			/**工作id*/
			private String jobId;
			/**工作title*/
			private String jobTitle;
			/**薪酬区间*/
			private String salaryRange;
			/**工作地点*/
			private String site;
			/**
			 * Kept as the raw string received; no date parsing happens here.
			 */
			private String createTime;
			public String getJobId() {
				return jobId;
			}
			public void setJobId(String jobId) {
				this.jobId = jobId;
			}
			public String getJobTitle() {
				return jobTitle;
			}
			public void setJobTitle(String jobTitle) {
				this.jobTitle = jobTitle;
			}
			public String getSite() {
				return site;
			}
			public void setSite(String site) {
				this.site = site;
			}
			public String getSalaryRange() {
				return salaryRange;
			}
			public void setSalaryRange(String salaryRange) {
				this.salaryRange = salaryRange;
			}
			public String getCreateTime() {
				return createTime;
			}
			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}

			
		}
}
