/*
 * Mutable pair of page number and page size; both are 0 until set. SelectStudentParam carries one
 * of these to page its student search.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean;

import java.io.Serializable;

/** Paging state of a list request. */
public class PageMachine implements Serializable {

    private int pageNo;
    private int pageSize;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
