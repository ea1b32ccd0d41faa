/*
 * Holds one reminder's fields as plain strings with no checks, each read and written through its
 * own getter and setter, and renders most of them as one semicolon-joined line in toString.
 */
package com.calmenia.lubieducation.base.bean;

public class AlarmInfoBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String type;
    private String remindName;
    private String content;
    private String remindId;
    private String reMindData;
    private String reMindTimes;
    private String examTypeStr;

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getRemindName() {
        return remindName;
    }
    public void setRemindName(String remindName) {
        this.remindName = remindName;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getRemindId() {
        return remindId;
    }
    public void setRemindId(String remindId) {
        this.remindId = remindId;
    }
    public String getReMindData() {
        return reMindData;
    }
    public void setReMindData(String reMindData) {
        this.reMindData = reMindData;
    }
    public String getReMindTimes() {
        return reMindTimes;
    }
    public void setReMindTimes(String reMindTimes) {
        this.reMindTimes = reMindTimes;
    }
    public String getExamTypeStr() {
        return examTypeStr;
    }
    public void setExamTypeStr(String examTypeStr) {
        this.examTypeStr = examTypeStr;
    }
    @Override
    public String toString(){
        // Joins six of the seven fields in a fixed order and leaves content out; a null field
        // prints as the text null, so type 1 and remindName Exam with the rest unset give
        // 1;Exam;null;null;null;null.
        return  getType()+";"+getRemindName()+";"+getRemindId()+";"+getReMindData()+";"+getReMindTimes()+";"+getExamTypeStr();
    }
}
