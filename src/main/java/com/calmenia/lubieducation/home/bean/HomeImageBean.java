/*
 * Holds one advert as parsed from the server reply: the picture path shown in the carousel, an ad
 * code, and the link followed when the picture is tapped.
 */
package com.calmenia.lubieducation.home.bean;

import java.io.Serializable;

/**
 * 广告
 */
public class HomeImageBean implements Serializable{
    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    /**图片地址**/
    private String picPath;
    /**广告编码**/
    private String adCode;
    /**连接地址**/
    private String linkUrl;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
