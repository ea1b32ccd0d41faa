/*
 * Bundles one update for a RecyclerView: a status code, the start position and count of the
 * affected items, a loading-more flag and a payload of the caller's type T. Left unset, it reports
 * status -1, start 0, count 0, isMoreLoading false and null data.
 */
package com.calmenia.lubieducation.base.bean;

/**
*类描述：对RecyclerView操作的工具类
*/  
public class RecyclerViewOpBean<T> extends BaseBean {

    private static final long serialVersionUID = 1L;

    private boolean isMoreLoading = false;
    private int status = -1;
    private int positionStart = 0;
    private int itemCount = 0;
    private T data;


    public boolean isMoreLoading() {
        return isMoreLoading;
    }

    public void setMoreLoading(boolean isMoreLoading) {
        this.isMoreLoading = isMoreLoading;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPositionStart() {
        return positionStart;
    }

    public void setPositionStart(int positionStart) {
        this.positionStart = positionStart;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
