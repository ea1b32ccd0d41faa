/*
 * Wraps a roll-call answer: a total count kept as a string and a list of rows, each holding a
 * resource id, student name, student number, status and file name.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean;

import java.util.List;

/** Roll-call result of one class for one roll call. */
public class RockSingleResByUuidResponse {

    private String totalCnt;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

  /**
   * Only status has a setter, so it is the one value in a row that the app can change after the
   * answer is read.
   */
  public static class ListBean {
        private String resourceId;
        private String studentName;
        private String studentNo;
        private String status;
        private String fileName;

        public String getResourceId() {
            return resourceId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentNo() {
            return studentNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getFileName() {
            return fileName;
        }

    }

}
