/*
 * Converts server list responses into CoursewreBean rows and can hold such rows in a list.
 * getListFromCoursewareResponse maps courseware file entries: name, size, source, download path,
 * counters and owner. getListFromHomeWorkResponse maps homework entries into the same row type,
 * filling only the title, upload time, title id, description and a count. Both converters return a
 * new list, possibly empty, and never null. Rows also carry nativeHave and localPath for local
 * file state, which neither converter sets.
 */
package com.calmenia.lubieducation.softschedule.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.CoursewareResponse;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.HomeworkListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课件list
 *
 */
public class CoursewareListBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setList is called; neither static converter writes to this field.
     */
    private List<CoursewreBean> list;

    /**
     * Builds one row per response item, in input order; a null input yields an empty list.
     * Example: two items in gives two rows, each with fileId taken from getId and courseName taken
     * from getEventName. thumbnailPath, titleId, title and description stay unset.
     */
    public static List<CoursewreBean> getListFromCoursewareResponse(List<CoursewareResponse.ListBean> data) {
        List<CoursewreBean> list = new ArrayList<>();
        if (data != null) {
            for (CoursewareResponse.ListBean bean : data) {
                CoursewreBean coursewreBean = new CoursewreBean();
                coursewreBean.setBrowseCnt(bean.getBrowseCnt());
                coursewreBean.setCourseName(bean.getEventName());
                coursewreBean.setUploadTime(bean.getUploadTime());
                coursewreBean.setFileSource(bean.getFileSource());
                coursewreBean.setFileSize(bean.getFileSize());
                coursewreBean.setFileId(bean.getId());
                coursewreBean.setFileName(bean.getFileName());
                coursewreBean.setSourseFileId(bean.getSourseFileId());
                coursewreBean.setIsDownload(bean.getIsDownload());
                coursewreBean.setDownloadPath(bean.getDownloadPath());
                coursewreBean.setAccountId(bean.getAccountId());
                coursewreBean.setDownloadCnt(bean.getDownloadCnt());
                list.add(coursewreBean);
            }
        }
        return list;
    }

    /**
     * Homework rows share the courseware row type, so how a row is read depends on which converter
     * built it. Here fileSize carries the item's count from getCnt, browseCnt and downloadCnt stay
     * at "0", and fileId, fileName and the download fields stay null. A null input yields an empty
     * list.
     */
    public static List<CoursewreBean> getListFromHomeWorkResponse(List<HomeworkListResponse.ListBean> data) {
        List<CoursewreBean> list = new ArrayList<>();
        if (data != null) {
            for (HomeworkListResponse.ListBean bean : data) {
                CoursewreBean coursewreBean = new CoursewreBean();
                coursewreBean.setTitle(bean.getTitle());
                coursewreBean.setUploadTime(bean.getUploadTime());
                coursewreBean.setTitleId(bean.getTitleId());
                coursewreBean.setDescription(bean.getDescription());
                coursewreBean.setFileSize(bean.getCnt());
                list.add(coursewreBean);
            }
        }
        return list;
    }

    public List<CoursewreBean> getList() {
        return list;
    }

    public void setList(List<CoursewreBean> list) {
        this.list = list;
    }

    /**
     * 课程回顾Bean
     */
    public static class CoursewreBean implements Serializable {
        /**
         * The nested class is static, so rows need no enclosing CoursewareListBean and are created
         * directly, as both converters do.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Both counters default to "0", so a row built without them, such as a homework row, still
         * holds a numeric string.
         */
        private String browseCnt = "0";
        private String downloadCnt = "0";
        private String uploadTime;
        private String courseName;
        private String downloadPath;
        private String thumbnailPath;
        private String fileId;

        private String fileSize;
        private String fileName;
        private String isDownload;
        private String sourseFileId;
        private String fileSource;
        private String titleId;
        private String title;
        private String description;
        private String accountId;

        public String getSourseFileId() {
            return sourseFileId;
        }

        public void setSourseFileId(String sourseFileId) {
            this.sourseFileId = sourseFileId;
        }

        public String getFileSource() {
            return fileSource;
        }

        public void setFileSource(String fileSource) {
            this.fileSource = fileSource;
        }

        public String getTitleId() {
            return titleId;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }


        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getAccountId() {
            return accountId;
        }

        /**
         * Unlike the other setters, this one returns the row so calls can be chained; the
         * courseware converter ignores the returned value.
         */
        public CoursewreBean setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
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

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getIsDownload() {
            return isDownload;
        }

        public void setIsDownload(String isDownload) {
            this.isDownload = isDownload;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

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

        // 本地文件判别标记
        private boolean nativeHave;
        /**
         * Local file path paired with nativeHave; both are changed only through their own setters
         * and start as null and false.
         */
        private String localPath;

        public boolean isNativeHave() {
            return nativeHave;
        }

        public void setNativeHave(boolean nativeHave) {
            this.nativeHave = nativeHave;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getDownloadCnt() {
            return downloadCnt;
        }

        public void setDownloadCnt(String downloadCnt) {
            this.downloadCnt = downloadCnt;
        }

    }


}
