/*
 * A Serializable file record used both for display and as a row in the local upload queue. dbId is
 * the database key (@Id); fileId is a separate identifier. Size, modification time, upload time
 * and share flag are kept as strings, so callers format or parse them. Being Serializable lets a
 * record travel in Intent extras.
 */
package com.calmenia.lubieducation.softschedule.bean;

import com.android.pc.ioc.db.annotation.Id;
import java.io.Serializable;

/** A local or uploaded file of courseware, homework or resources (also a DB row of the upload queue). */
public class FilesBrowseBean implements Serializable {

    @Id
    private int dbId;
    private String fileId;
    private String fileName;
    /**
     * filePath and downloadPath are separate fields; each has its own getter and setter.
     */
    private String filePath;
    private String fileSize;
    private String fileModified;
    private String fileType;
    private String downloadPath;
    private String upLoadTime;
    /**
     * The share flag is text, not a boolean; callers compare it as a string.
     */
    private String isShare;
    private String moduleId;
    private String description;
    private String thumbnailPath;
    private String title;

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileModified() {
        return fileModified;
    }

    public void setFileModified(String fileModified) {
        this.fileModified = fileModified;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getUpLoadTime() {
        return upLoadTime;
    }

    public void setUpLoadTime(String upLoadTime) {
        this.upLoadTime = upLoadTime;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * num and projectId are declared after the accessors and have setters only in this class.
     */
    private int num;

    public void setNum(int num) {
        this.num = num;
    }

    private String projectId;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
