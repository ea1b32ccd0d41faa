/*
 * A Serializable shake roll-call result: totals for normal, absent and registered, plus one entry
 * per student with a status and register flag, all as strings. There are getters only, so the
 * field names set what a reflective filler must use.
 */
package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;
import java.util.List;

/** Result of a shake roll call (querybyuuid.json). */
public class CallResultBean implements Serializable {

    private String totalCnt;
    private String normalCnt;
    private String absenceCnt;
    private String registerCnt;
    /**
     * Can be null if the data has no list.
     */
    private List<CallResBody> list;

    public String getTotalCnt() {
        return totalCnt;
    }

    public String getNormalCnt() {
        return normalCnt;
    }

    public String getAbsenceCnt() {
        return absenceCnt;
    }

    public String getRegisterCnt() {
        return registerCnt;
    }

    public List<CallResBody> getList() {
        return list;
    }

  public static class CallResBody implements Serializable {
        private String studentName;
        private String studentNo;
        private String status;
        private String isRegister;

        public String getStudentName() {
            return studentName;
        }

        public String getStudentNo() {
            return studentNo;
        }

        public String getStatus() {
            return status;
        }

        public String getIsRegister() {
            return isRegister;
        }

    }

}
