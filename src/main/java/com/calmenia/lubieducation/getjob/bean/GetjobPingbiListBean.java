/*
 * Holds a list of entries that carry both company fields and experience-item fields. Which ones
 * are filled depends on the reply, and the others stay null.
 */
package com.calmenia.lubieducation.getjob.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 屏蔽的公司列表(queryshield.json / searchcompany.json)；个人经验列表也用它的条目
 */
public class GetjobPingbiListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<GetjobPingbiBean> list;

	public List<GetjobPingbiBean> getList() {
		return list;
	}

	/** 公司(companyId, companyName)或经验条目(eId, content, time) */
	public static class GetjobPingbiBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String companyId;
		private String companyName;
		private String eId;
		private String content;
		private String time;

		public String getCompanyId() {
			return companyId;
		}

		public String getCompanyName() {
			return companyName;
		}

		/**
		 * The getter is named geteId to match the field eId.
		 */
		public String geteId() {
			return eId;
		}

		public String getContent() {
			return content;
		}

		public String getTime() {
			return time;
		}
	}
}
