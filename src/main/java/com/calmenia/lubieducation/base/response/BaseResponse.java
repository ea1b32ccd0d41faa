/*
 * A generic reply envelope: status and msg describe the outcome, data holds a payload typed by T,
 * and page carries paging details. page has a getter but no setter here.
 */
package com.calmenia.lubieducation.base.response;

import com.calmenia.lubieducation.base.bean.PageBean;

import java.io.Serializable;

/**
 * 服务器应答：{status, msg, data, page}，key 为请求的 actionId
 */
public class BaseResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int key;
    private int status;
    private String msg;
    private T data;
    private PageBean page;

    /**
     * An int, so a response whose key was never set reads as 0.
     */
    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }
}
