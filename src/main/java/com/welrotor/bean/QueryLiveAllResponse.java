/*
 * Splits live entries into two lists, beingLive and noLive, each with its own getter and setter;
 * both are null until set, and nothing here moves entries between them.
 */
package com.welrotor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 荐播的数据返回
 */
public class QueryLiveAllResponse implements Serializable{

    public List<LiveBean> getBeingLive() {
        return beingLive;
    }

    public void setBeingLive(List<LiveBean> beingLive) {
        this.beingLive = beingLive;
    }

    public List<LiveBean> getNoLive() {
        return noLive;
    }

    public void setNoLive(List<LiveBean> noLive) {
        this.noLive = noLive;
    }

    private List<LiveBean> beingLive;

    private List<LiveBean> noLive;

}
