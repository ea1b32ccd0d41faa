/*
 * Paging details of a list response: current page, page count, page size and total count.
 * totalCount can be set but has no getter.
 */
package com.calmenia.lubieducation.base.bean;

/**
 * 分页信息：当前页与总页数
 */
public class PageBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private int pageNo;
    private int pageCount;
    private int pageSize;
    private int totalCount;

    /**
     * Every field defaults to 0, so a response without paging data reads as page 0 of 0.
     */
    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
