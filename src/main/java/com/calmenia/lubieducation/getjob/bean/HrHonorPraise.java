/*
 * Adds one picture-path string to the fields inherited from HarvestDetailsBean and is read only
 * through its getter.
 */
package com.calmenia.lubieducation.getjob.bean;

import com.calmenia.lubieducation.personal.bean.HarvestDetailsBean;

/**
 * 简历：荣誉奖励，即收获详情加图片地址(picPath 为逗号分隔)
 */
public class HrHonorPraise extends HarvestDetailsBean {
	private static final long serialVersionUID = 1L;
	private String picPath;

	public String getPicPath() {
		return picPath;
	}
}
