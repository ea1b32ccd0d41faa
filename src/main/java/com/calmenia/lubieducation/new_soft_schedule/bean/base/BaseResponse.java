package com.calmenia.lubieducation.new_soft_schedule.bean.base;

import com.calmenia.lubieducation.base.bean.PageBean;

/** Server envelope of the schedule module: status 1 is success, msg the server's text, page the paging of list answers. */
public class BaseResponse<T> {

    private int status;
    private String msg;
    private T data;
    private PageBean page;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public PageBean getPage() {
        return page;
    }
}
