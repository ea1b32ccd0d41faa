/*
 * Serializable, mutable media record of an ID, a title and a URL, each with a plain getter and
 * setter.
 */
package com.calmenia.lubieducation.mediaplayer.entity;

import java.io.Serializable;

/**
 * 播放的媒体：编号、标题、地址
 */
public class MediaModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
