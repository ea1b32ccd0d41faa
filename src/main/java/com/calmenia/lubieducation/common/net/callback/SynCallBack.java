/*
 * Receives a raw ResponseEntity, and stop() reports whether processing should stop.
 */
package com.calmenia.lubieducation.common.net.callback;

import com.android.pc.ioc.internet.ResponseEntity;

/**
 * 同步接口回调
 */
public interface SynCallBack {

    void callBack(ResponseEntity responseEntity);

    boolean stop();
}
