/*
 * Home-page job entry that reuses the job-list job type and adds no fields.
 */
package com.calmenia.lubieducation.home.bean;

import com.calmenia.lubieducation.getjob.bean.GetJobsListBean;

/**
 * 首页求职条目：与求职列表的职位条目相同
 */
public class HomeWorkBean extends GetJobsListBean.JobsBean {

    private static final long serialVersionUID = 1L;
}
