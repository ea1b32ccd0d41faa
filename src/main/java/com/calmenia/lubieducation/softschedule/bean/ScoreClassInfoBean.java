package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;
import java.util.List;

/** Score statistics of a class (findScorePageList.json). */
public class ScoreClassInfoBean implements Serializable {

    private String scoreMax;
    private String scoreMin;
    private String scoreAvg;
    private String scoreSamp;
    private List<ScoreBean> list;

    public String getScoreMax() {
        return scoreMax;
    }

    public void setScoreMax(String scoreMax) {
        this.scoreMax = scoreMax;
    }

    public String getScoreMin() {
        return scoreMin;
    }

    public void setScoreMin(String scoreMin) {
        this.scoreMin = scoreMin;
    }

    public String getScoreAvg() {
        return scoreAvg;
    }

    public void setScoreAvg(String scoreAvg) {
        this.scoreAvg = scoreAvg;
    }

    public String getScoreSamp() {
        return scoreSamp;
    }

    public void setScoreSamp(String scoreSamp) {
        this.scoreSamp = scoreSamp;
    }

    public List<ScoreBean> getList() {
        return list;
    }

    public void setList(List<ScoreBean> list) {
        this.list = list;
    }

}
