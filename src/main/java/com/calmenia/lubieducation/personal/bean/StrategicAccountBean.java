/*
 * Holds five account-related strings, each starting as empty text, so the getters return "" rather
 * than null until a setter changes them. Setters store whatever they receive, including null, with
 * no checks or encoding.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class StrategicAccountBean extends BaseBean
{

    //云直播账号
    private String account = "";
    //云直播密码
    private String pwd = "";
    //app密码
    private String apppwd = "";
    //app账号
    private String appaccount = "";
    //后台地址
    private String backgroundAddr = "";

    public String getAccount()
    {
        return account;
    }

    /**
     * The live account and the app account are separate fields; setting one never changes the
     * other.
     */
    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getPwd()
    {
        return pwd;
    }

    public void setPwd(String pwd)
    {
        this.pwd = pwd;
    }

    public String getApppwd()
    {
        return apppwd;
    }

    public void setApppwd(String apppwd)
    {
        this.apppwd = apppwd;
    }

    public String getAppaccount()
    {
        return appaccount;
    }

    public void setAppaccount(String appaccount)
    {
        this.appaccount = appaccount;
    }

    public String getBackgroundAddr()
    {
        return backgroundAddr;
    }

    public void setBackgroundAddr(String backgroundAddr)
    {
        this.backgroundAddr = backgroundAddr;
    }

}
