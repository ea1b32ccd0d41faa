/*
 * Holds one download: its source URL, target file, display data, byte counts and state. The path
 * and sizes have package-private setters, so only code in this package, mainly the manager while
 * it downloads, changes them. The state setter is public. The manager saves tasks as JSON, and the
 * transient home adapter is left out of that and of Java serialization.
 */
package com.calmenia.lubieducation.downloadmanager;

import android.widget.BaseAdapter;

import java.io.Serializable;

/**
 * 课程视频下载任务
 */
public class DownloadTask implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String filePath;
    private String fileName;
    private String title;
    private String imageUrl;
    private String type;
    private long totalSize;
    private long finishedSize;
    /**
     * Every new task starts here, and startDownload moves it to DOWNLOADING.
     */
    private DownloadState downloadState = DownloadState.INITIALIZE;
    /** 发起下载的首页列表，下载完成时刷新 */
    public transient BaseAdapter mHomeAdapter;

    /**
     * Sizes start at zero. An empty file path is filled in by the manager when the task is
     * started.
     */
    public DownloadTask(String url, String filePath, String fileName, String title, String imageUrl, String type) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.title = title;
        this.imageUrl = imageUrl;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    public long getTotalSize() {
        return totalSize;
    }

    void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public void setHomeAdapter(BaseAdapter homeAdapter) {
        mHomeAdapter = homeAdapter;
    }
}
