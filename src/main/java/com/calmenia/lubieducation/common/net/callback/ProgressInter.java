package com.calmenia.lubieducation.common.net.callback;

import com.android.pc.ioc.internet.ResponseEntity;

/**
 * 进度回调
 */
public interface ProgressInter {

    /**
     * 进度
     * @param responseEntity
     * @param count
     */
    public void progress(ResponseEntity responseEntity, int count);
}
