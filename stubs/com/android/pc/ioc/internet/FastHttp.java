// Stand-in for android-pc-ioc's FastHttp: HTTP on worker threads (form POST, GET, multipart upload), answers on the main thread.
package com.android.pc.ioc.internet;

import android.os.Handler;
import android.os.Looper;

import com.android.pc.ioc.download.FileLoaderManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FastHttp {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FastHttp");
            t.setDaemon(true);
            return t;
        }
    });

    /** Running requests by stop key (upload file paths too). */
    private static final Map<String, List<Call>> RUNNING = new HashMap<String, List<Call>>();

    private static final class Call {
        volatile boolean stopped;
        volatile HttpURLConnection connection;
    }

    /** POST of params as an urlencoded form. */
    public static void ajax(String url, Map<String, String> params, InternetConfig config, AjaxCallBack callBack) {
        start(url, params, null, false, config, callBack);
    }

    /** GET with params appended to the query. */
    public static void ajaxGet(String url, Map<String, String> params, InternetConfig config, AjaxCallBack callBack) {
        start(url, params, null, true, config, callBack);
    }

    /** multipart/form-data POST of params and files; progress() in percent of the file bytes sent. */
    public static void ajaxForm(String url, Map<String, String> params, Map<String, File> files, InternetConfig config,
                                AjaxCallBack callBack) {
        start(url, params, files == null ? new HashMap<String, File>() : files, false, config, callBack);
    }

    /** Download to savePath (see FileLoaderManager). */
    public static void download(String url, String savePath, InternetConfig config, AjaxCallBack callBack) {
        FileLoaderManager.download(url, savePath, config, callBack);
    }

    /** Stops the requests with this key (InternetConfig.getKey(), or an uploading file's path); they answer nothing. */
    public static void stop(String key) {
        List<Call> calls;
        synchronized (RUNNING) {
            calls = RUNNING.remove(key);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.stopped = true;
                HttpURLConnection c = call.connection;
                if (c != null) {
                    c.disconnect();
                }
            }
        }
    }

    private static void start(final String url, final Map<String, String> params, final Map<String, File> files,
                              final boolean get, final InternetConfig config, final AjaxCallBack callBack) {
        final InternetConfig cfg = config == null ? new InternetConfig() : config;
        final Call call = new Call();
        final List<String> keys = new ArrayList<String>();
        if (cfg.getKey() != null) {
            keys.add(cfg.getKey());
        }
        if (files != null) {
            for (File f : files.values()) {
                keys.add(f.getPath());
            }
        }
        register(keys, call);
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                ResponseEntity entity;
                try {
                    entity = files != null ? multipart(url, params, files, cfg, call, callBack)
                            : simple(url, params, get, cfg, call);
                } catch (IOException e) {
                    entity = new ResponseEntity(cfg, ResponseEntity.ERROR, null);
                }
                unregister(keys, call);
                if (!call.stopped) {
                    answer(callBack, entity);
                }
            }
        });
    }

    private static ResponseEntity simple(String url, Map<String, String> params, boolean get, InternetConfig cfg, Call call)
            throws IOException {
        String query = encode(params, cfg.getCharset());
        String target = get && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
        HttpURLConnection c = open(target, cfg, call);
        if (!get) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + cfg.getCharset());
            OutputStream out = c.getOutputStream();
            out.write(query.getBytes(cfg.getCharset()));
            out.close();
        }
        return read(c, cfg);
    }

    private static ResponseEntity multipart(String url, Map<String, String> params, Map<String, File> files,
                                            InternetConfig cfg, Call call, AjaxCallBack callBack) throws IOException {
        String boundary = "----FastHttp" + UUID.randomUUID().toString().replace("-", "");
        String charset = cfg.getCharset();
        HttpURLConnection c = open(url, cfg, call);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setChunkedStreamingMode(8192);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        long total = 0;
        for (File f : files.values()) {
            total += f.length();
        }
        FileUpEntity record = FileUpEntity.getEntityById(cfg.getMessageId());
        OutputStream out = c.getOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n").getBytes(charset));
                out.write(String.valueOf(p.getValue()).getBytes(charset));
                out.write("\r\n".getBytes(charset));
            }
        }
        long sent = 0;
        int percent = -1;
        byte[] buf = new byte[8192];
        for (Map.Entry<String, File> f : files.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
                    + f.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
            InputStream in = new FileInputStream(f.getValue());
            try {
                int n;
                while ((n = in.read(buf)) > 0 && !call.stopped) {
                    out.write(buf, 0, n);
                    sent += n;
                    int now = (int) (total == 0 ? 100 : sent * 100 / total);
                    if (now != percent) {
                        percent = now;
                        progress(callBack, new ResponseEntity(cfg, ResponseEntity.SUCCESS, null), now, call);
                        if (record != null) {
                            record.setLoaded(sent, total);
                        }
                    }
                }
            } finally {
                in.close();
            }
            if (call.stopped) {
                throw new IOException("stopped");
            }
            out.write("\r\n".getBytes(charset));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(charset));
        out.close();
        if (percent < 100 && !call.stopped) {
            progress(callBack, new ResponseEntity(cfg, ResponseEntity.SUCCESS, null), 100, call);
        }
        return read(c, cfg);
    }

    private static HttpURLConnection open(String url, InternetConfig cfg, Call call) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.ServerSetting.redirect(url)).openConnection();
        c.setConnectTimeout(cfg.getTime());
        c.setReadTimeout(cfg.getTime());
        call.connection = c;
        return c;
    }

    private static ResponseEntity read(HttpURLConnection c, InternetConfig cfg) throws IOException {
        try {
            int code = c.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? c.getInputStream() : c.getErrorStream();
            String body = null;
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                in.close();
                body = bytes.toString(cfg.getCharset());
            }
            return new ResponseEntity(cfg, ok ? ResponseEntity.SUCCESS : ResponseEntity.ERROR, body);
        } finally {
            c.disconnect();
        }
    }

    private static String encode(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder s = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                s.append(s.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), charset));
            }
        }
        return s.toString();
    }

    private static void register(List<String> keys, Call call) {
        synchronized (RUNNING) {
            for (String key : keys) {
                List<Call> calls = RUNNING.get(key);
                if (calls == null) {
                    calls = new ArrayList<Call>();
                    RUNNING.put(key, calls);
                }
                calls.add(call);
            }
        }
    }

    private static void unregister(List<String> keys, Call call) {
        synchronized (RUNNING) {
            for (String key : keys) {
                List<Call> calls = RUNNING.get(key);
                if (calls != null && calls.remove(call) && calls.isEmpty()) {
                    RUNNING.remove(key);
                }
            }
        }
    }

    private static void progress(final AjaxCallBack callBack, final ResponseEntity entity, final int percent, final Call call) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!call.stopped) {
                    callBack.progress(entity, percent);
                }
            }
        });
    }

    private static void answer(final AjaxCallBack callBack, final ResponseEntity entity) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!callBack.stop()) {
                    callBack.callBack(entity);
                }
            }
        });
    }
}
