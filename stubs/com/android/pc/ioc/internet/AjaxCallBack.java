// Stand-in for android-pc-ioc's AjaxCallBack: the answer, progress and cancel hooks of a request (called on the main thread).
package com.android.pc.ioc.internet;

public interface AjaxCallBack {

    void callBack(ResponseEntity entity);

    /** Transfer progress in percent (0..100) of an upload or download. */
    void progress(ResponseEntity entity, int progress);

    /** true: the request's answer is dropped instead of passed to callBack. */
    boolean stop();
}
