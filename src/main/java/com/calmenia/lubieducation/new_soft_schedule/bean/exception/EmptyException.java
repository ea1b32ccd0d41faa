/*
 * Throwable whose message is always a fixed no-data text.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.exception;

public class EmptyException extends Throwable {
    @Override
    public String getMessage() {
        return "无数据";
    }
}
