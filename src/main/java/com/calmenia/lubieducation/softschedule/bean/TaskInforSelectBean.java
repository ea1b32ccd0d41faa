package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;
import java.util.List;

/** A homework with its files. */
public class TaskInforSelectBean implements Serializable {

    private String title;
    private String description;
    private List<TaskListInfor> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<TaskListInfor> getList() {
        return list;
    }

    public void setList(List<TaskListInfor> list) {
        this.list = list;
    }

  public static class TaskListInfor implements Serializable {
        private String id;
        private String fileName;
        private String fileSize;
        private String downLoadPath;
        private String uploadTime;
        private String browseCnt;
        private String downloadCnt;
        private String sourseFileId;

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

        public String getDownLoadPath() {
            return downLoadPath;
        }

        public void setDownLoadPath(String downLoadPath) {
            this.downLoadPath = downLoadPath;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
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

        public String getSourseFileId() {
            return sourseFileId;
        }

        public void setSourseFileId(String sourseFileId) {
            this.sourseFileId = sourseFileId;
        }

    }

}
