// Stand-in for android-pc-ioc's FileLoaderManager: file downloads on worker threads (resumable, with progress), answers on the main thread.
package com.android.pc.ioc.download;

import android.os.Handler;
import android.os.Looper;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FileLoaderManager {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FileLoader");
            t.setDaemon(true);
            return t;
        }
    });

    /** Running downloads by url. */
    private static final Map<String, Load> RUNNING = new HashMap<String, Load>();

    private static final class Load {
        volatile boolean stopped;
        volatile HttpURLConnection connection;
    }

    /**
     * Downloads url into the file savePath, continuing a stopped download of the same url. progress() gets the
     * percent; callBack() gets {"status":0,"data":saved path} as content, as the app's download callers parse it
     * (status -1 on failure). A stopped download answers nothing.
     */
    public static void download(final String url, final String savePath, InternetConfig config, final AjaxCallBack callBack) {
        final InternetConfig cfg = config == null ? new InternetConfig() : config;
        final Load load = new Load();
        synchronized (RUNNING) {
            if (RUNNING.containsKey(url)) {
                return;
            }
            RUNNING.put(url, load);
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                ResponseEntity entity;
                try {
                    load(url, savePath, cfg, load, callBack);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("status", 0);
                    answer.addProperty("data", savePath);
                    entity = new ResponseEntity(cfg, ResponseEntity.SUCCESS, answer.toString());
                } catch (IOException e) {
                    entity = new ResponseEntity(cfg, ResponseEntity.ERROR, null);
                }
                synchronized (RUNNING) {
                    if (RUNNING.get(url) == load) {
                        RUNNING.remove(url);
                    }
                }
                if (!load.stopped) {
                    post(callBack, entity, -1, load);
                }
            }
        });
    }

    /** Stops the download of url; its record stays, so a later download continues it. */
    public static void stop(String url) {
        Load load;
        synchronized (RUNNING) {
            load = RUNNING.remove(url);
        }
        if (load != null) {
            load.stopped = true;
            HttpURLConnection c = load.connection;
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /** Stops the download of url and forgets its record (the file itself stays). */
    public static void clearByUrl(String url) {
        stop(url);
        if (url != null) {
            FileEntity.db().delete(FileEntity.class, com.android.pc.ioc.db.sqlite.WhereBuilder.b("url", "=", url));
        }
    }

    private static void load(String url, String savePath, InternetConfig cfg, Load load, AjaxCallBack callBack)
            throws IOException {
        FileEntity record = FileEntity.getEntityByUrl(url);
        if (record == null) {
            record = FileEntity.create(url, savePath);
        }
        File file = new File(savePath);
        boolean resume = savePath.equals(record.getPath()) && !record.isSucess() && record.getLoadedLength() > 0
                && file.length() == record.getLoadedLength();
        if (!resume) {
            record.restart(savePath);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.ServerSetting.redirect(url)).openConnection();
        load.connection = c;
        try {
            c.setConnectTimeout(cfg.getTime());
            c.setReadTimeout(cfg.getTime());
            if (resume) {
                c.setRequestProperty("Range", "bytes=" + record.getLoadedLength() + "-");
            }
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = resume && code == HttpURLConnection.HTTP_PARTIAL;
            long loaded = append ? record.getLoadedLength() : 0;
            long size = c.getContentLength();
            long total = size < 0 ? -1 : loaded + size;
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            int percent = -1;
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    loaded += n;
                    int now = total > 0 ? (int) (loaded * 100 / total) : 0;
                    if (now != percent && now < 100) {
                        percent = now;
                        record.store(loaded, total, false);
                        post(callBack, new ResponseEntity(cfg, ResponseEntity.SUCCESS, null), now, load);
                    }
                }
            } finally {
                out.close();
                in.close();
                record.store(loaded, total, false);
            }
            if (load.stopped) {
                throw new IOException("stopped");
            }
            record.store(loaded, loaded, true);
            post(callBack, new ResponseEntity(cfg, ResponseEntity.SUCCESS, null), 100, load);
        } finally {
            c.disconnect();
        }
    }

    /** percent -1: the final answer. */
    private static void post(final AjaxCallBack callBack, final ResponseEntity entity, final int percent, final Load load) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (load.stopped) {
                    return;
                }
                if (percent >= 0) {
                    callBack.progress(entity, percent);
                } else if (!callBack.stop()) {
                    callBack.callBack(entity);
                }
            }
        });
    }
}
