/*
 * A Serializable attendance record for one roll call: counts per outcome, the start and end times,
 * and a list of per-student check entries. Every value is a String, so callers parse the counts
 * themselves. With no setters, anything that fills it reflectively must match these field names.
 */
package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;
import java.util.List;

/** Attendance of one roll call (attenceinfo.json). */
public class CallNameInfoBean implements Serializable {

    /**
     * A count kept as text; callers convert it before doing arithmetic.
     */
    private String totalCnt;
    private String normalCnt;
    private String lateCnt;
    private String leaveCnt;
    private String absenceCnt;
    private String unRegisterCnt;
    private String startTime;
    private String endTime;
    /**
     * Can be null when the source data has no list, so callers check before looping.
     */
    private List<CallNameBody> list;

    public String getTotalCnt() {
        return totalCnt;
    }

    public String getNormalCnt() {
        return normalCnt;
    }

    public String getLateCnt() {
        return lateCnt;
    }

    public String getLeaveCnt() {
        return leaveCnt;
    }

    public String getAbsenceCnt() {
        return absenceCnt;
    }

    public String getUnRegisterCnt() {
        return unRegisterCnt;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<CallNameBody> getList() {
        return list;
    }

  /**
   * One student's entry: first and last check, register flag and result, all text. It is
   * Serializable as well, so the whole record can go into a Bundle.
   */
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

        public String getCourseTimeId() {
            return courseTimeId;
        }

        public String getFirstCheck() {
            return firstCheck;
        }

        public String getLastCheck() {
            return lastCheck;
        }

        public String getIsRegister() {
            return isRegister;
        }

        public String getResult() {
            return result;
        }

        public String getStudentAccountId() {
            return studentAccountId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentNo() {
            return studentNo;
        }

    }

}
