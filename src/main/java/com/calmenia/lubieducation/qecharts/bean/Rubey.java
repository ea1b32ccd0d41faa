/*
 * Holds one information item as returned: title, body text, image URL and a creation time that is
 * already formatted as a string. All four fields are read-only here.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// One information item (queryInformationAll.json).
public class Rubey extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    private String imgUrl;
    private String createTimeStr;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }
}
