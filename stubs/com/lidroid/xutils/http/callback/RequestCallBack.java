// Stand-in for xUtils 2's RequestCallBack: the main-thread hooks of a request (start, loading progress, success, failure).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Before the request is sent; does nothing unless overridden. */
    public void onStart() {
    }

    /** Bytes done of total (total -1 when unknown); does nothing unless overridden. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
