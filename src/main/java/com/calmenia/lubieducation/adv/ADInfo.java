/*
 * A serializable carousel item with an image address and a caption; the caption has a setter but
 * no getter.
 */
package com.calmenia.lubieducation.adv;

import java.io.Serializable;

/**
 * 轮播图片：地址与说明
 */
public class ADInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
