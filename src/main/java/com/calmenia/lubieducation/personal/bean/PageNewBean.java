/*
 * Read-only paging counters held as ints, so unset values read as 0 rather than null.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// Paging fields of a paged reply.
public class PageNewBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private int totalPages;
    /**
     * Nothing here relates pageNumber to totalPages; callers deciding whether more pages exist
     * must compare them.
     */
    private int pageNumber;
    private int totalRecords;
    private int pageSize;

    public int getTotalPages() {
        return totalPages;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public int getPageSize() {
        return pageSize;
    }
}
