package com.calmenia.lubieducation.getjob.bean;

/**
 * 职位类别(外库表)，与行业方向同样的 id、code、name 及选中标记；code 以所属行业的 code 开头
 */
public class NormalJobBean extends IndustryDirectionBean {
	private static final long serialVersionUID = 1L;
}
