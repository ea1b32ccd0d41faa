/*
 * Holds one student's name, student number and three scores as strings, so blank or non-numeric
 * scores pass through unchanged; any calculation must parse them first.
 */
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

    public String getStudentNo() {
        return studentNo;
    }

    public String getScoreNormal() {
        return scoreNormal;
    }

    public String getScoreExam() {
        return scoreExam;
    }

    public String getScoreFinal() {
        return scoreFinal;
    }

}
