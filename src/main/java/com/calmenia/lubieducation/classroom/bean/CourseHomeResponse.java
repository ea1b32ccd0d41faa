/*
 * Serializable holder for the course home data, with one list of classroom beans for each home
 * section: novice guide, offline classes, online classes and daily questions. Each list stays null
 * until its setter is called, so callers should check for null before reading it.
 */
package com.calmenia.lubieducation.classroom.bean;

import java.io.Serializable;
import java.util.List;

public class CourseHomeResponse implements Serializable {

    /** 新手指导*/
    private List<ClassRoomlBean> noviceGuide;
    /** 线下课堂*/
    private List<ClassRoomlBean> offlineDate;
    /** 在线课堂*/
    private List<ClassRoomlBean> onlineDate;
    /** 每日答题*/
    private List<ClassRoomlBean> everyday;

    public List<ClassRoomlBean> getNoviceGuide() {
        return noviceGuide;
    }

    public void setNoviceGuide(List<ClassRoomlBean> noviceGuide) {
        this.noviceGuide = noviceGuide;
    }

    public List<ClassRoomlBean> getOfflineDate() {
        return offlineDate;
    }

    public void setOfflineDate(List<ClassRoomlBean> offlineDate) {
        this.offlineDate = offlineDate;
    }

    public List<ClassRoomlBean> getOnlineDate() {
        return onlineDate;
    }

    public void setOnlineDate(List<ClassRoomlBean> onlineDate) {
        this.onlineDate = onlineDate;
    }

    public List<ClassRoomlBean> getEveryday() {
        return everyday;
    }

    public void setEveryday(List<ClassRoomlBean> everyday) {
        this.everyday = everyday;
    }
}
