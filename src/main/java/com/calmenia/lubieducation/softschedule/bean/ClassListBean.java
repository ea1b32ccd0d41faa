package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;

/** Roster classes. */
public class ClassListBean implements Serializable {


  public static class Students implements Serializable {
        private String accountId;
        private String realName;
        private String studentNo;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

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

    }

}
