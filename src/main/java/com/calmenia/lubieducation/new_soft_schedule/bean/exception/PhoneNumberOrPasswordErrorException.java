/*
 * Exception whose message is always a fixed wrong-credentials text.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.exception;

public class PhoneNumberOrPasswordErrorException extends Exception {
    @Override
    public String getMessage() {
        return "用户名或密码错误";
    }
}
