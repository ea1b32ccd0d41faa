package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;
import java.util.List;

/** Attendance of one roll call (attenceinfo.json). */
public class CallNameInfoBean implements Serializable {

    private String totalCnt;
    private String normalCnt;
    private String lateCnt;
    private String leaveCnt;
    private String absenceCnt;
    private String unRegisterCnt;
    private String startTime;
    private String endTime;
    private List<CallNameBody> list;

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getNormalCnt() {
        return normalCnt;
    }

    public void setNormalCnt(String normalCnt) {
        this.normalCnt = normalCnt;
    }

    public String getLateCnt() {
        return lateCnt;
    }

    public void setLateCnt(String lateCnt) {
        this.lateCnt = lateCnt;
    }

    public String getLeaveCnt() {
        return leaveCnt;
    }

    public void setLeaveCnt(String leaveCnt) {
        this.leaveCnt = leaveCnt;
    }

    public String getAbsenceCnt() {
        return absenceCnt;
    }

    public void setAbsenceCnt(String absenceCnt) {
        this.absenceCnt = absenceCnt;
    }

    public String getUnRegisterCnt() {
        return unRegisterCnt;
    }

    public void setUnRegisterCnt(String unRegisterCnt) {
        this.unRegisterCnt = unRegisterCnt;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<CallNameBody> getList() {
        return list;
    }

    public void setList(List<CallNameBody> list) {
        this.list = list;
    }

  public static class CallNameBody implements Serializable {
        private String checkDate;
        private String courseTimeId;
        private String firstCheck;
        private String lastCheck;
        private String isRegister;
        private String result;
        private String studentAccountId;
        private String studentName;
        private String studentNo;

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public String getCourseTimeId() {
            return courseTimeId;
        }

        public void setCourseTimeId(String courseTimeId) {
            this.courseTimeId = courseTimeId;
        }

        public String getFirstCheck() {
            return firstCheck;
        }

        public void setFirstCheck(String firstCheck) {
            this.firstCheck = firstCheck;
        }

        public String getLastCheck() {
            return lastCheck;
        }

        public void setLastCheck(String lastCheck) {
            this.lastCheck = lastCheck;
        }

        public String getIsRegister() {
            return isRegister;
        }

        public void setIsRegister(String isRegister) {
            this.isRegister = isRegister;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getStudentAccountId() {
            return studentAccountId;
        }

        public void setStudentAccountId(String studentAccountId) {
            this.studentAccountId = studentAccountId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getStudentNo() {
            return studentNo;
        }

        public void setStudentNo(String studentNo) {
            this.studentNo = studentNo;
        }

    }

}
