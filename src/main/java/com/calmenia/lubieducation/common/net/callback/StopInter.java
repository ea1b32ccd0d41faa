package com.calmenia.lubieducation.common.net.callback;

/**
 * 停止
 */
public interface StopInter {
    /**
     * 是否需要停止
     * @return
     */
    public boolean stop();
}
