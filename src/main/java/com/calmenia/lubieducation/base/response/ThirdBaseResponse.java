/*
 * Serializable base whose only state is an int key with a getter and a setter; the key stays 0
 * until it is set.
 */
package com.calmenia.lubieducation.base.response;

import java.io.Serializable;

/**
 * 第三方接口应答的基类，key 为请求的 actionId
 */
public class ThirdBaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int key;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
