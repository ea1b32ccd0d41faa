/*
 * Read-only summary of a recommended user: id, name and image string, with getters only and no
 * setters.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class RecommendUserBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String recName;
    private String recImage;

    public String getUserId() {
        return userId;
    }

    public String getRecName() {
        return recName;
    }

    public String getRecImage() {
        return recImage;
    }
}
