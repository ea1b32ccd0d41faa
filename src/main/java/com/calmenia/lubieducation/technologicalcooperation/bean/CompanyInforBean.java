/*
 * Adds no fields, reusing GetjobFunctionBean's fields and accessors unchanged under its own type
 * name.
 */
package com.calmenia.lubieducation.technologicalcooperation.bean;

import com.calmenia.lubieducation.getjob.bean.GetjobFunctionBean;

/**
 * 公司信息(companydetails.json)，与职位详情里的公司部分同一接口、同样字段
 */
public class CompanyInforBean extends GetjobFunctionBean {
	private static final long serialVersionUID = 1L;
}
