/*
 * Logged-in user record holding identity, contact, password and a list of module endpoints, each a
 * symbol paired with an API URL. Only the user ID, phone number and password have setters; the
 * other fields are read-only in this class. It is both Serializable and Cloneable.
 */
package com.calmenia.lubieducation.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户（登录应答 data，并保存在用户数据库中）
 */
public class User implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String userId;
    private String name;
    private String portraitURL;
    private String telephonenum;
    private String password;
    /** 各模块接口地址 */
    private List<WebNodeBean> modules;
    private String realUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getPortraitURL() {
        return portraitURL;
    }

    public String getTelephonenum() {
        return telephonenum;
    }

    public void setTelephonenum(String telephonenum) {
        this.telephonenum = telephonenum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<WebNodeBean> getModules() {
        return modules;
    }

    /**
     * Makes Object.clone public; the copy is shallow, so fields are copied by reference and the
     * modules list and its WebNodeBean items are shared between the original and the clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 模块接口：symbol 与 apiUrl
     */
    public static class WebNodeBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String symbol;
        private String apiUrl;

        public String getSymbol() {
            return symbol;
        }

        public String getApiUrl() {
            return apiUrl;
        }
    }

    public String getRealUserId() {
        return realUserId;
    }
}
