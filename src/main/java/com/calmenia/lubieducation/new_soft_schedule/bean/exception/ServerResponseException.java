/*
 * Exception carrying a server's response message; the factory swaps a null or empty message for a
 * fixed fallback text.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.exception;

import android.text.TextUtils;

public class ServerResponseException extends Exception {
    public ServerResponseException(String message) {
        super(message);
    }

    public static ServerResponseException createByResponseMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "未知响应消息";
        }
        return new ServerResponseException(msg);
    }
}
