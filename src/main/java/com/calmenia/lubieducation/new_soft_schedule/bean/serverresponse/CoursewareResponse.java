/*
 * Models an answer that lists an event's files. Each row carries ids, file name, size, source, a
 * source file id, download path, upload time, uploader account, browse and download counts, a
 * download flag and the event name. Every value, counts and sizes included, is a string, so
 * callers must parse numbers themselves.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse;

import java.util.List;

/** Answer of an event's resource (courseware) list. */
public class CoursewareResponse {

    private List<ListBean> list;

    /**
     * Returns the field as it is, which is null until the list is filled.
     */
    public List<ListBean> getList() {
        return list;
    }

  /**
   * Rows have getters only, so their values stay exactly as the answer filled them.
   */
  public static class ListBean {
        private String id;
        private String fileName;
        private String fileSize;
        private String fileSource;
        private String sourseFileId;
        private String downloadPath;
        private String uploadTime;
        private String accountId;
        private String browseCnt;
        private String downloadCnt;
        private String isDownload;
        private String eventName;

        public String getId() {
            return id;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getFileSource() {
            return fileSource;
        }

        public String getSourseFileId() {
            return sourseFileId;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getBrowseCnt() {
            return browseCnt;
        }

        public String getDownloadCnt() {
            return downloadCnt;
        }

        public String getIsDownload() {
            return isDownload;
        }

        public String getEventName() {
            return eventName;
        }

    }

}
