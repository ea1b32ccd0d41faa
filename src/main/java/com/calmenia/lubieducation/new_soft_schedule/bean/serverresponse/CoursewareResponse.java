package com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse;

import java.util.List;

/** Answer of an event's resource (courseware) list. */
public class CoursewareResponse {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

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

        public void setId(String id) {
            this.id = id;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getFileSource() {
            return fileSource;
        }

        public void setFileSource(String fileSource) {
            this.fileSource = fileSource;
        }

        public String getSourseFileId() {
            return sourseFileId;
        }

        public void setSourseFileId(String sourseFileId) {
            this.sourseFileId = sourseFileId;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getBrowseCnt() {
            return browseCnt;
        }

        public void setBrowseCnt(String browseCnt) {
            this.browseCnt = browseCnt;
        }

        public String getDownloadCnt() {
            return downloadCnt;
        }

        public void setDownloadCnt(String downloadCnt) {
            this.downloadCnt = downloadCnt;
        }

        public String getIsDownload() {
            return isDownload;
        }

        public void setIsDownload(String isDownload) {
            this.isDownload = isDownload;
        }

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

    }

}
