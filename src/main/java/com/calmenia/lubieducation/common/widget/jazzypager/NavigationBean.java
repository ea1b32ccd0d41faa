/*
 * A Serializable holder for an image URL, a step flag string and an int type, with plain getters
 * and setters.
 */
package com.calmenia.lubieducation.common.widget.jazzypager;

import java.io.Serializable;

/**
 * 轮播/相册中的一张图片：地址、步骤标记、类型及附带信息
 */
public class NavigationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String stepFlag;
    /**
     * It is 0 until setType is called.
     */
    private int type;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getStepFlag() {
        return stepFlag;
    }

    public void setStepFlag(String stepFlag) {
        this.stepFlag = stepFlag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
