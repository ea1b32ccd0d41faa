/*
 * Describes one file linked to an event, with its ids, name, path, size, source and upload time
 * kept as strings behind getters. Size and time stay unparsed text, so callers format or compute
 * them. The row id has no getter, while fileId and sourseFileId are read separately.
 */
package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;

/** A resource linked to an event. */
public class ResourceUploadInfo implements Serializable {

    private String id;
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    private String fileId;

    public String getFileId() {
        return fileId;
    }

    private String sourseFileId;

    public String getSourseFileId() {
        return sourseFileId;
    }

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    private String fileSize;

    public String getFileSize() {
        return fileSize;
    }

    private String fileSource;

    public String getFileSource() {
        return fileSource;
    }

    private String uploadTime;

    public String getUploadTime() {
        return uploadTime;
    }
}
