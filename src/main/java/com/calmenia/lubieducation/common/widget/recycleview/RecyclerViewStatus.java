/*
 * Footer load states, each carrying a fixed int code from 1 to 3 that toValue returns.
 */
package com.calmenia.lubieducation.common.widget.recycleview;

/**
 * 列表底部加载状态
 */
public enum RecyclerViewStatus {
    REFRESH_LOADING(1), REFRESH_NOMORE(2), REFRESH_FAIL(3);

    private final int value;

    RecyclerViewStatus(int value) {
        this.value = value;
    }

    public int toValue() {
        return value;
    }
}
