/*
 * Task lifecycle, stored on each task and saved with it in the persisted JSON.
 */
package com.calmenia.lubieducation.downloadmanager;

/**
 * 下载任务状态
 */
public enum DownloadState {
    INITIALIZE, DOWNLOADING, PAUSE, FAILED, FINISHED
}
