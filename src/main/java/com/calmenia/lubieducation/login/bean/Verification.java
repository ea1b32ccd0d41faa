/*
 * SMS verification reply holding the code, an encrypted token, a user ID and the phone number.
 * Only the phone number has a setter; the other three are read-only in this class.
 */
package com.calmenia.lubieducation.login.bean;

import java.io.Serializable;

/**
 * 短信验证码应答：验证码、加密凭证、用户ID，及发送的手机号
 */
public class Verification implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phoneNumber;
    private String code;
    private String encryptStr;
    private String userId;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCode() {
        return code;
    }

    public String getEncryptStr() {
        return encryptStr;
    }

    public String getUserId() {
        return userId;
    }
}
