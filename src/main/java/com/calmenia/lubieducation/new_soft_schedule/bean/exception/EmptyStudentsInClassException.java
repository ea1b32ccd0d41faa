/*
 * Throwable carrying a caller-supplied message; its static factory builds a
 * ServerResponseException, substituting a fixed fallback text when the message is null or empty.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.exception;

import android.text.TextUtils;

public class EmptyStudentsInClassException extends Throwable {
    public EmptyStudentsInClassException(String message) {
        super(message);
    }

    public static ServerResponseException createByResponseMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "未知响应消息";
        }
        return new ServerResponseException(msg);
    }
}
