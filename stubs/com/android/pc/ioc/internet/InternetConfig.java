// Stand-in for android-pc-ioc's InternetConfig: the settings of one request (charset, timeout, action id, message id, operation, stop key).
package com.android.pc.ioc.internet;

public class InternetConfig {

    private String charset = "UTF-8";
    private int time = 30 * 1000;
    private int actionId;
    private String messageId;
    private int opType;
    private String key;

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /** Connect and read timeout in ms. */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    /** For uploads, the FileUpEntity id (as text) whose progress the transfer records. */
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    /** The name FastHttp.stop(key) stops this request by; the message id when none is set. */
    public String getKey() {
        return key != null ? key : messageId;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
