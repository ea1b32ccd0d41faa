package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;
import java.util.List;

/** Result of a shake roll call (querybyuuid.json). */
public class CallResultBean implements Serializable {

    private String totalCnt;
    private String normalCnt;
    private String absenceCnt;
    private String registerCnt;
    private List<CallResBody> list;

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

    public String getAbsenceCnt() {
        return absenceCnt;
    }

    public void setAbsenceCnt(String absenceCnt) {
        this.absenceCnt = absenceCnt;
    }

    public String getRegisterCnt() {
        return registerCnt;
    }

    public void setRegisterCnt(String registerCnt) {
        this.registerCnt = registerCnt;
    }

    public List<CallResBody> getList() {
        return list;
    }

    public void setList(List<CallResBody> list) {
        this.list = list;
    }

  public static class CallResBody implements Serializable {
        private String studentName;
        private String studentNo;
        private String status;
        private String isRegister;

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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIsRegister() {
            return isRegister;
        }

        public void setIsRegister(String isRegister) {
            this.isRegister = isRegister;
        }

    }

}
