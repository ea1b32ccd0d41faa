package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;

/** Scores of one student. */
public class ScoreBean implements Serializable {

    private String realName;
    private String studentNo;
    private String scoreNormal;
    private String scoreExam;
    private String scoreFinal;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getScoreNormal() {
        return scoreNormal;
    }

    public void setScoreNormal(String scoreNormal) {
        this.scoreNormal = scoreNormal;
    }

    public String getScoreExam() {
        return scoreExam;
    }

    public void setScoreExam(String scoreExam) {
        this.scoreExam = scoreExam;
    }

    public String getScoreFinal() {
        return scoreFinal;
    }

    public void setScoreFinal(String scoreFinal) {
        this.scoreFinal = scoreFinal;
    }

}
