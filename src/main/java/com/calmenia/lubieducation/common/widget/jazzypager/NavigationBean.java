package com.calmenia.lubieducation.common.widget.jazzypager;

import java.io.Serializable;

/**
 * 轮播/相册中的一张图片：地址、步骤标记、类型及附带信息
 */
public class NavigationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String stepFlag;
    private int type;
    private String imagePath;
    private String mesgId;
    private String reserve01;
    private String reserve02;
    private String reserve03;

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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMesgId() {
        return mesgId;
    }

    public void setMesgId(String mesgId) {
        this.mesgId = mesgId;
    }

    public String getReserve01() {
        return reserve01;
    }

    public void setReserve01(String reserve01) {
        this.reserve01 = reserve01;
    }

    public String getReserve02() {
        return reserve02;
    }

    public void setReserve02(String reserve02) {
        this.reserve02 = reserve02;
    }

    public String getReserve03() {
        return reserve03;
    }

    public void setReserve03(String reserve03) {
        this.reserve03 = reserve03;
    }
}
