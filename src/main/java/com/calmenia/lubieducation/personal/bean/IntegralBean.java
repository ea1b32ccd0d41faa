/*
 * Adds a pageData list of IntegralRecordBean to whatever PageNewBean carries; the list is held as
 * given and is null until set.
 */
package com.calmenia.lubieducation.personal.bean;

import java.util.List;

public class IntegralBean extends PageNewBean {
    private List<IntegralRecordBean> pageData;

    public void setPageData(List<IntegralRecordBean> pageData) {
        this.pageData = pageData;
    }

    public List<IntegralRecordBean> getPageData() {
        return pageData;
    }

}
