/*
 * Holds a homework's title and description together with its attached files. Each file carries its
 * id, name, size, download path, upload time, browse and download counts and a source file id, all
 * as strings read through getters.
 */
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

    public String getDescription() {
        return description;
    }

    public List<TaskListInfor> getList() {
        return list;
    }

  /**
   * Static and Serializable, so the list serializes along with its parent; counts and size stay
   * text, so sorting or summing them needs parsing first.
   */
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

        public String getFileName() {
            return fileName;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getDownLoadPath() {
            return downLoadPath;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public String getBrowseCnt() {
            return browseCnt;
        }

        public String getDownloadCnt() {
            return downloadCnt;
        }

        public String getSourseFileId() {
            return sourseFileId;
        }

    }

}
