/*
 * Keeps one process-wide list of download tasks, stored as Gson JSON in private shared preferences
 * and rewritten after each state change. startDownload merges tasks by URL, fills in a default
 * file path and starts a thread that runs download, and a set of URLs tracks which tasks still own
 * a live thread. The thread resumes from the existing file length with an HTTP Range request.
 * Before each write it checks the task state under the manager's lock, so pause and delete work by
 * changing state. Listeners are kept per URL.
 */
package com.calmenia.lubieducation.downloadmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calmenia.lubieducation.utils.ConfigUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载任务管理：任务列表保存在偏好设置中，每个任务在自己的线程里以断点续传方式下载到 ConfigUtils.getDownloadPath 目录
 */
public class DownloadTaskManager {

    private static final String PREFS = "download_tasks";
    private static final String KEY_TASKS = "tasks";
    private static DownloadTaskManager instance;

    private final Context mContext;
    private final List<DownloadTask> mTasks;
    /**
     * One listener per URL; a later registration replaces the earlier one.
     */
    private final Map<String, DownloadListener> mListeners = new HashMap<String, DownloadListener>();
    /**
     * URLs whose download thread has not yet left its loop, changed only while holding the
     * manager's lock.
     */
    private final Set<String> mRunning = new HashSet<String>();

    private DownloadTaskManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
        String json = prefs().getString(KEY_TASKS, null);
        List<DownloadTask> saved = json == null ? null
                : new Gson().<List<DownloadTask>>fromJson(json, new TypeToken<List<DownloadTask>>() {
                }.getType());
        mTasks = saved == null ? new ArrayList<DownloadTask>() : saved;
        // No thread survives a restart, so tasks saved as DOWNLOADING are loaded as paused and can
        // be started again.
        for (DownloadTask task : mTasks) {
            if (task.getDownloadState() == DownloadState.DOWNLOADING) task.setDownloadState(DownloadState.PAUSE);
        }
    }

    public static synchronized DownloadTaskManager getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) instance = new DownloadTaskManager(context);
        return instance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void save() {
        // commit writes synchronously, so each save blocks until the whole list is written.
        prefs().edit().putString(KEY_TASKS, new Gson().toJson(mTasks)).commit();
    }

    private DownloadTask find(String url) {
        for (DownloadTask task : mTasks) {
            if (task.getUrl().equals(url)) return task;
        }
        return null;
    }

    /** 加入并开始下载；同一地址的任务只保留一个 */
    public synchronized void startDownload(DownloadTask task) {
        DownloadTask exist = find(task.getUrl());
        // A second task object for a known URL is dropped in favour of the stored one, which only
        // takes over the new home adapter.
        if (exist != null && exist != task) {
            exist.setHomeAdapter(task.mHomeAdapter);
            task = exist;
        }
        if (exist == null) mTasks.add(task);
        // The default target is the configured download directory joined with the task's file
        // name.
        if (TextUtils.isEmpty(task.getFilePath())) {
            task.setFilePath(new File(ConfigUtils.getDownloadPath(mContext), task.getFileName()).getAbsolutePath());
        }
        // Finished or already running tasks are only saved again, and no second thread starts.
        if (task.getDownloadState() == DownloadState.FINISHED || task.getDownloadState() == DownloadState.DOWNLOADING) {
            save();
            return;
        }
        task.setDownloadState(DownloadState.DOWNLOADING);
        save();
        // A URL still in the set means its old thread has not yet seen a pause. That thread
        // carries on now that the state is DOWNLOADING again, so no new thread is started.
        if (!mRunning.add(task.getUrl())) return;
        final DownloadTask running = task;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(running);
            }
        }).start();
    }

    public synchronized void continueDownload(DownloadTask task) {
        // Forcing PAUSE first gets past the early return in startDownload for a task marked
        // DOWNLOADING or FINISHED.
        task.setDownloadState(DownloadState.PAUSE);
        startDownload(task);
    }

    public void pauseDownload(DownloadTask task) {
        // Only the state changes here; the thread stops at its next chunk check and saves then.
        // The listener hears of the pause at once, on the caller's thread.
        task.setDownloadState(DownloadState.PAUSE);
        save();
        DownloadListener listener = mListeners.get(task.getUrl());
        if (listener != null) listener.onDownloadPause();
    }

    public synchronized void deleteDownloadTask(DownloadTask task) {
        // Setting PAUSE makes a running thread leave at its next check. The file on disk is kept;
        // deleteDownloadTaskFile removes it separately.
        task.setDownloadState(DownloadState.PAUSE);
        mTasks.remove(task);
        mListeners.remove(task.getUrl());
        save();
    }

    public void deleteDownloadTaskFile(DownloadTask task) {
        if (!TextUtils.isEmpty(task.getFilePath())) new File(task.getFilePath()).delete();
    }

    public void registerListener(DownloadTask task, DownloadListener listener) {
        mListeners.put(task.getUrl(), listener);
    }

    /** 未完成的任务 */
    public synchronized List<DownloadTask> getDownloadingTask() {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        for (DownloadTask task : mTasks) {
            if (task.getDownloadState() != DownloadState.FINISHED) list.add(task);
        }
        return list;
    }

    public synchronized List<DownloadTask> getFinishedDownloadTask() {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        for (DownloadTask task : mTasks) {
            if (task.getDownloadState() == DownloadState.FINISHED) list.add(task);
        }
        return list;
    }

    public synchronized boolean isUrlDownloaded(String url) {
        DownloadTask task = find(url);
        return task != null && task.getDownloadState() == DownloadState.FINISHED;
    }

    private void download(DownloadTask task) {
        // The listener is read once, so one registered after the thread starts gets no events from
        // this run.
        DownloadListener listener = mListeners.get(task.getUrl());
        if (listener != null) listener.onDownloadStart();
        File file = new File(task.getFilePath());
        // An existing partial file sets the resume point: 1,000,000 bytes on disk sends Range
        // bytes=1000000-.
        long done = file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        try {
            conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (done > 0) conn.setRequestProperty("Range", "bytes=" + done + "-");
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) throw new IOException("HTTP " + code);
            // A 200 reply carries the whole file, so writing restarts at offset 0. A 206 reply
            // continues after the existing bytes.
            if (code == HttpURLConnection.HTTP_OK) done = 0;
            // The total is the bytes already held plus this reply's length: 1,000,000 held and a
            // 4,000,000-byte partial reply give 5,000,000.
            task.setTotalSize(done + conn.getContentLength());
            out = new RandomAccessFile(file, "rw");
            out.seek(done);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int len;
            long start = System.currentTimeMillis();
            long startSize = done;
            while ((len = in.read(buffer)) != -1) {
                // Checked under the lock before each 8 KB write, so a pause or delete stops the
                // loop without writing the chunk just read.
                synchronized (this) {
                    if (task.getDownloadState() != DownloadState.DOWNLOADING) {
                        mRunning.remove(task.getUrl());
                        save();
                        return;
                    }
                }
                out.write(buffer, 0, len);
                done += len;
                task.setFinishedSize(done);
                // Speed is bytes received in this run per second, with elapsed held at 1 ms or
                // more to avoid dividing by zero: 2,000,000 bytes in 4000 ms gives 500,000.
                long elapsed = Math.max(System.currentTimeMillis() - start, 1);
                if (listener != null) listener.onDownloadProgress(done, task.getTotalSize(), (int) ((done - startSize) * 1000 / elapsed));
            }
            in.close();
            synchronized (this) {
                // The final total becomes the bytes actually written, replacing the header-based
                // figure.
                task.setTotalSize(done);
                task.setDownloadState(DownloadState.FINISHED);
                mRunning.remove(task.getUrl());
                save();
            }
            if (listener != null) listener.onDownloadFinish(task.getFilePath());
        } catch (IOException e) {
            // Any IO error, including a reply status other than 200 or 206, marks the task FAILED
            // and frees its URL for a new thread.
            synchronized (this) {
                task.setDownloadState(DownloadState.FAILED);
                mRunning.remove(task.getUrl());
                save();
            }
            if (listener != null) listener.onDownloadFail();
        } finally {
            if (conn != null) conn.disconnect();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
