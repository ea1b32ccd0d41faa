/*
 * Starts a file download through FileLoaderManager. Its InternetConfig comes from NetConfig for
 * the action id and carries the message id, the operation type and the URL as key. Progress and
 * results go to the callback passed in.
 */
package com.calmenia.lubieducation.common.net;

import com.android.pc.ioc.download.FileLoaderManager;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.InternetConfig;

/**
 * 文件下载：结果与进度直接交给调用方的 AjaxCallBack（config 带 actionId、messageId、opType）
 */
public class FileLoaderTools {

    private static FileLoaderTools instance;

    public static synchronized FileLoaderTools getInstance() {
        if (instance == null) instance = new FileLoaderTools();
        return instance;
    }

    public void download(String url, String savePath, int useThreadSum, int actionId, String messageId, int opType,
                         AjaxCallBack callBack, int requestType, Class<?> requestClass) {
        InternetConfig config = NetConfig.getInstance().setConfig(actionId);
        config.setMessageId(messageId);
        config.setOpType(opType);
        config.setKey(url);
        FileLoaderManager.download(url, savePath, config, callBack);
    }
}
