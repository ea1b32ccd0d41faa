/*
 * Describes one video by file id, path, introduction text, creator and creation time; all are
 * strings with getters only, so this class holds them exactly as received.
 */
package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;

/** A video file to play. */
public class VideoDetailInfo implements Serializable {

    private String fileId;
    private String filePath;
    private String introduce;
    private String createTime;
    private String createUser;

    public String getFileId() {
        return fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

}
