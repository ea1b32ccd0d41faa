/*
 * Holds a class's maximum, minimum, average and scoreSamp values as strings, plus the per-student
 * ScoreBean list, all read-only; getList returns the stored list with no copy or null check.
 */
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

    public String getScoreMin() {
        return scoreMin;
    }

    public String getScoreAvg() {
        return scoreAvg;
    }

    public String getScoreSamp() {
        return scoreSamp;
    }

    public List<ScoreBean> getList() {
        return list;
    }

}
