/*
 * Performs the two HTTP GET jobs of the upgrade flow: fetching the update check response as text
 * and parsing it with Gson into a BaseResponse, and streaming a download to a ProgressListener
 * chunk by chunk. The shared instance keeps the current connection and stream in fields, so calls
 * on it share that state. setUpgradeCore must run first because every error path logs through
 * upgradeCore. setInterrupRead stops a running download before its next read, and each new
 * download clears that flag.
 */
package com.ry.upgrade.core.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ry.upgrade.core.UpgradeCore;
import com.ry.upgrade.entity.BaseResponse;
import com.ry.upgrade.entity.ExceptionResponse;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeHttpClient {

	private static UpgradeHttpClient mInstance;

	private UpgradeCore upgradeCore;

	private HttpURLConnection conn;
	private InputStream is;

	public static UpgradeHttpClient getInstance() {
		if (null == mInstance) {
			mInstance = new UpgradeHttpClient();
		}
		return mInstance;
	}

	public void setUpgradeCore(UpgradeCore mUpgradeCore) {
		this.upgradeCore = mUpgradeCore;
	}

	/**
	 * 请求检查更新, 失败时返回 ExceptionResponse
	 * 
	 * @param urlStr
	 * @return
	 */
	public BaseResponse doHttpCheckUpdate(String urlStr) {
		// Starts as an ExceptionResponse so a failed request or parse still returns an object
		// whose isSuccess is false.
		BaseResponse result = new ExceptionResponse();
		try {
			String jsonString = getResponseString(urlStr);
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.registerTypeHierarchyAdapter(BaseResponse.class, new BaseResponseDeserializer()).create();
			result = gson.fromJson(jsonString, BaseResponse.class);
			// Gson gives null for empty input, which is what getResponseString returns after a
			// failure.
			if(null == result) {
				result = new ExceptionResponse();
			}
		} catch (Exception e) {
			upgradeCore.printe(e, e.getMessage());
		}
		return result;
	}

	private String getResponseString(String urlStr) {
		// Stays empty when connecting or reading fails, since the error is logged and not
		// rethrown.
		String resultString = "";
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);// 表示从服务器获取数据
			conn.setDoOutput(false);
			conn.setUseCaches(false);
			conn.setConnectTimeout(30000);

			conn.setRequestMethod("GET");

			is = conn.getInputStream();
			resultString = readString(is);

		} catch (Exception e) {
			upgradeCore.printe(e, e.getMessage());
		} finally {
			safeClose(is);
			safeDisconnect(conn);
		}
		return resultString;
	}

	public void doHttpDownLoad(String urlStr, ProgressListener listener) {
		// 打开URL链接
		conn = null;
		is = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(30000);
			conn.connect();
			is = conn.getInputStream();

			// Clears any earlier interrupt so a new download can read.
			resumeRead();

			readBytesAndProgress(conn, is, listener);
		} catch (Exception e) {
			upgradeCore.printe(e, e.getMessage());
			// Failure reaches the listener here; onComplete is called only when the stream ends.
			listener.onError(e);
		} finally {
			safeClose(is);
			safeDisconnect(conn);
		}
	}

	private void readBytesAndProgress(HttpURLConnection conn, InputStream is,
			ProgressListener listener) throws IOException {
		byte[] buffer = new byte[8096];
		BufferedInputStream bufferedInput = new BufferedInputStream(
				is);
		int downloaded = 0;
		int count = 0;
		long readed = 0L;
		long total = 0L;
		while (true) {
			if (interrupRead) {
				upgradeCore.printd("中断读取");
				break;
			}

			// read returns -1 at end of stream; an interrupt leaves the loop with no callback at
			// all.
			if ((count = bufferedInput.read(buffer)) == -1) {
				listener.onComplete();
				break;// 循环到文件最后一个字节
			}

			downloaded += count;
			readed = downloaded;
			total = conn.getContentLength();
			// The buffer is reused, so only its first count bytes are new; e.g. three full chunks
			// give readed 24288, and total is -1 if no length is sent.
			listener.update(buffer, readed, total, count);
		}

		safeClose(bufferedInput);
	}

	/**
	 * 读出server返回数据流中的字符串
	 * 
	 * @param stream
	 * @return
	 */
	private String readString(InputStream stream) throws IOException {
		StringBuilder result = new StringBuilder();
		String responseLine;

		// readLine drops line breaks, so multi-line JSON is joined into one line.
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		try {
			while ((responseLine = reader.readLine()) != null) {
				result.append(responseLine);
			}
		} catch (IOException e) {
			throw e;
		}
		return result.toString();
	}

	/**
	 * Close errors are only logged, so cleanup in finally blocks does not throw.
	 */
	private void safeClose(Closeable is) {
		if (null != is) {
			try {
				is.close();
			} catch (Exception e) {
				upgradeCore.printd(e.getMessage());
			}
		}
	}

	private void safeDisconnect(HttpURLConnection conn) {
		if (null != conn) {
			try {
				conn.disconnect();
			} catch (Exception e) {
				upgradeCore.printd(e.getMessage());
			}
		}
	}

	// ---------------------------定制中断下载等操作-----------------------------
	volatile boolean interrupRead = false;

	/**
	 * 设置中断读取
	 */
	public void setInterrupRead() {
		interrupRead = true;
	}

	/**
	 * 设置可读取
	 */
	private void resumeRead() {
		interrupRead = false;
	}
}
