/*
 * Wraps a single string, fileUrl, which is read and written only through the head-portrait
 * accessors under that other name.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class AvatarBean extends BaseBean
{
    private static final long serialVersionUID = 1L;
    private String fileUrl;

    public String getHeadPortrait() {
		return fileUrl;
	}

	public void setHeadPortrait(String headPortrait) {
		this.fileUrl = headPortrait;
	}
	
}
