// Stand-in for xUtils 2's HttpUtils: requests through a real httpclient 4.5 DefaultHttpClient on worker threads, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    /** GET answers kept until they expire: url -> {result, expiry time}. */
    private static final Map<String, Object[]> GET_CACHE = new HashMap<String, Object[]>();

    private final DefaultHttpClient httpClient = new DefaultHttpClient();
    private long currentRequestExpiry = 60 * 1000;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connTimeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), connTimeout);
    }

    /** How long the next GET answers of this HttpUtils are kept and served again (0: not kept). */
    public void configCurrentHttpCacheExpiry(long expiryMillis) {
        currentRequestExpiry = expiryMillis;
    }

    public void configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
    }

    /** The DefaultHttpClient all requests of this HttpUtils go through (its cookie store holds the session). */
    public HttpClient getHttpClient() {
        return httpClient;
    }

    public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /** GET sends no body (as xUtils: body parameters go with POST only); POST sends a form, multipart when files are given. */
    public <T> void send(final HttpMethod method, String url, final RequestParams params, final RequestCallBack<T> callBack) {
        // Unlike xUtils, the URL is percent-escaped and then passed through the app's
        // server.ServerSetting.redirect. download does the same redirect, without the escaping.
        final String target = server.ServerSetting.redirect(escape(url));
        final long expiry = currentRequestExpiry;
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = method == HttpMethod.GET ? cached(target) : null;
                    int status = 200;
                    if (result == null) {
                        HttpRequestBase request = method == HttpMethod.GET ? new HttpGet(target) : post(target, params);
                        synchronized (httpClient) {
                            HttpResponse response = httpClient.execute(request);
                            status = response.getStatusLine().getStatusCode();
                            HttpEntity entity = response.getEntity();
                            result = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
                            if (status >= 300) {
                                throw new HttpException(status + " " + response.getStatusLine().getReasonPhrase(), null);
                            }
                        }
                        if (method == HttpMethod.GET && expiry > 0) {
                            synchronized (GET_CACHE) {
                                GET_CACHE.put(target, new Object[]{result, System.currentTimeMillis() + expiry});
                            }
                        }
                    }
                    succeed(callBack, result, status);
                } catch (HttpException e) {
                    fail(callBack, e);
                } catch (IOException | RuntimeException e) {
                    fail(callBack, new HttpException(e.getMessage(), e));
                }
            }
        });
    }

    /** GET of url into the file target; onLoading(total, current, false) while it loads. */
    public void download(String url, final String target, final RequestCallBack<File> callBack) {
        final String source = server.ServerSetting.redirect(url);
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(target);
                    int status;
                    synchronized (httpClient) {
                        HttpResponse response = httpClient.execute(new HttpGet(source));
                        status = response.getStatusLine().getStatusCode();
                        HttpEntity entity = response.getEntity();
                        if (status >= 300 || entity == null) {
                            EntityUtils.consume(entity);
                            throw new HttpException(status + " " + response.getStatusLine().getReasonPhrase(), null);
                        }
                        final long total = entity.getContentLength();
                        InputStream in = entity.getContent();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buf = new byte[8192];
                            long current = 0;
                            int percent = -1;
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                                current += n;
                                // Here onLoading fires once per whole-percent step, rather than on
                                // the timed rate xUtils uses. For example, 8192 bytes of 819200
                                // gives 1. When the length is unknown (total -1), it fires on
                                // every chunk.
                                int now = total > 0 ? (int) (current * 100 / total) : -1;
                                if (now != percent || total <= 0) {
                                    percent = now;
                                    final long done = current;
                                    onMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            callBack.onLoading(total, done, false);
                                        }
                                    });
                                }
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                    }
                    succeed(callBack, file, status);
                } catch (HttpException e) {
                    fail(callBack, e);
                } catch (IOException | RuntimeException e) {
                    fail(callBack, new HttpException(e.getMessage(), e));
                }
            }
        });
    }

    /** Percent-encodes the characters a URI may not hold (e.g. an XOR-encoded code in the query), as a browser would. */
    private static String escape(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            sb.append(c <= ' ' || c == 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0 ? String.format("%%%02X", (int) c) : String.valueOf(c));
        }
        return sb.toString();
    }

    /**
     * Unlike xUtils' size-bounded cache, this map is never trimmed: an entry leaves only when it
     * is read after its expiry. A hit skips the request entirely and reports status 200.
     */
    private static String cached(String url) {
        synchronized (GET_CACHE) {
            Object[] entry = GET_CACHE.get(url);
            if (entry != null && (Long) entry[1] < System.currentTimeMillis()) {
                GET_CACHE.remove(url);
                return null;
            }
            return entry == null ? null : (String) entry[0];
        }
    }

    private static HttpPost post(String url, RequestParams params) throws IOException {
        HttpPost post = new HttpPost(url);
        if (params == null) {
            return post;
        }
        org.apache.http.entity.ByteArrayEntity entity;
        if (params.files().isEmpty()) {
            StringBuilder form = new StringBuilder();
            for (String[] p : params.bodyParams()) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
            }
            entity = new org.apache.http.entity.ByteArrayEntity(form.toString().getBytes("UTF-8"));
            entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
        } else {
            String boundary = "----xUtils" + UUID.randomUUID().toString().replace("-", "");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (String[] p : params.bodyParams()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + (p[1] == null ? "" : p[1]) + "\r\n")
                        .getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> f : params.files().entrySet()) {
                String mime = params.mimeType(f.getKey());
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
                        + f.getValue().getName() + "\"\r\nContent-Type: "
                        + (mime == null || mime.startsWith("multipart/") ? "application/octet-stream" : mime)
                        + "\r\n\r\n").getBytes("UTF-8"));
                // Each file is read wholly into memory and the body is sent in one piece. So a
                // multipart POST here makes no onLoading(..., true) upload calls, which xUtils
                // does make.
                body.write(Files.readAllBytes(f.getValue().toPath()));
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            entity = new org.apache.http.entity.ByteArrayEntity(body.toByteArray());
            entity.setContentType("multipart/form-data; boundary=" + boundary);
        }
        post.setEntity(entity);
        return post;
    }

    @SuppressWarnings("unchecked")
    private static <T> void succeed(final RequestCallBack<T> callBack, final Object result, final int status) {
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>((T) result, status));
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException e) {
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
