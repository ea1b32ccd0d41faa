/*
 * Registered per task URL with the download manager, which calls the long-valued progress overload
 * with speed in bytes per second.
 */
package com.calmenia.lubieducation.downloadmanager;

/**
 * 下载任务的进度与结果回调（在下载线程上调用）
 */
public interface DownloadListener {

    void onDownloadStart();

    void onDownloadProgress(long finishedSize, long totalSize, int speed);

    void onDownloadProgress(int finishedSize, int totalSize, int speed);

    void onDownloadFinish(String filepath);

    void onDownloadFail();

    void onDownloadPause();

    void onDownloadStop();
}
