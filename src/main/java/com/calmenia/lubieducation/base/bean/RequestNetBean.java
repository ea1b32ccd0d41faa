/*
 * Carries one network request's inputs: context, URL, ordered string parameters, an action id, how
 * to parse the reply (a Gson TypeToken or a Class), and optional progress, notification,
 * thread-count and save-path details. Each of the four constructors fills a different subset of
 * fields and leaves the rest at their defaults, so the constructor a caller picks decides which
 * getters return data. Map parameters pass through asStringMap, so params always holds a
 * LinkedHashMap<String, String> or null.
 */
package com.calmenia.lubieducation.base.bean;

import android.content.Context;

import com.android.pc.ioc.download.NotfiEntity;
import com.calmenia.lubieducation.common.net.callback.ProgressInter;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
*类描述：请求网络的实体类
*/  
public class RequestNetBean<T> extends BaseBean {

    private static final long serialVersionUID = 1L;

    private Context context;//上下文对象
    private String url = "";// 地址
    private LinkedHashMap<String, String> params;// 参数
    /**
     * No constructor sets this, so it stays null until setFiles is called.
     */
    private HashMap<String, File> files;// 文件参数
    private int actionId;// 请求的实体类的ID
    private boolean isShow;// 是否显示加载状态
    private int requestType;// 请求的类型
    private TypeToken<?> typeToken;// 请求对象的类型
    private Class<?> requestClass;// 请求的类
    private ProgressInter progress;// 进度对象
    private int useThreadSum;//线程数量
    private NotfiEntity notfiEntity;//通知的实体类
    private String savePath = "";//保存路径
    private String filePathKey = "";//参数文件路径的key
    /**
     * Stays 0 when either constructor that takes isShow is used.
     */
    private int opType ;//操作类型
    private String messageId ;//请求的消息ID
    /**
     * Fills the fields tied to a NotfiEntity, savePath and useThreadSum, and takes no parameters:
     * params stays null, isShow false, filePathKey empty and progress null.
     */
    public RequestNetBean(Context context, String url, int actionId, NotfiEntity notfiEntity, String savePath,
                     int useThreadSum, int requestType, int opType,String messageId, TypeToken<?> typeToken, Class<?> requestClass){
        this.context = context;
        this.url = url ;
        this.actionId = actionId ;
        this.notfiEntity = notfiEntity ;
        this.savePath = savePath ;
        this.useThreadSum = useThreadSum ;
        this.requestType = requestType ;
        this.opType = opType ;
        this.messageId = messageId ;
        this.typeToken = typeToken ;
        this.requestClass = requestClass ;
    }

    /**
     * Takes parameters together with a filePathKey and a ProgressInter; the fields set only by the
     * first constructor keep their defaults (notfiEntity null, savePath empty, useThreadSum 0),
     * and isShow is false.
     */
    public RequestNetBean(Context context, String url, Map<String, ?> params, String filePathKey, int actionId,
                          ProgressInter progress, int requestType, int opType,String messageId, TypeToken<?> typeToken, Class<?> requestClass) {
        this.context = context;
        this.url = url;
        this.params = asStringMap(params);
        this.filePathKey = filePathKey ;
        this.actionId = actionId;
        this.progress = progress;
        this.requestType = requestType;
        this.opType = opType ;
        this.messageId = messageId ;
        this.typeToken = typeToken;
        this.requestClass = requestClass;
    }

    /**
     * Shortest form for a request that may show a loading state; messageId stays null and opType
     * 0.
     */
    public RequestNetBean(Context context,String url, Map<String, ?> params, int actionId, boolean isShow,
                          int requestType, TypeToken<?> typeToken, Class<?> requestClass){
        this.context = context;
        this.url = url;
        this.params = asStringMap(params);
        this.actionId = actionId;
        this.isShow = isShow;
        this.requestType = requestType;
        this.typeToken = typeToken;
        this.requestClass = requestClass;
    }
    /**
     * Same as the constructor above, but also records messageId.
     */
    public RequestNetBean(Context context,String url, Map<String, ?> params, int actionId, boolean isShow,
                          int requestType,String messageId, TypeToken<?> typeToken, Class<?> requestClass){
        this.context = context;
        this.url = url;
        this.params = asStringMap(params);
        this.actionId = actionId;
        this.messageId = messageId ;
        this.isShow = isShow;
        this.requestType = requestType;
        this.typeToken = typeToken;
        this.requestClass = requestClass;
    }


    /**
     * Callers pass Map, LinkedHashMap<String, Object> and LinkedHashMap<String, String>; a
     * LinkedHashMap whose values are all Strings or null is kept as the same instance, any other
     * map is copied in order with its values converted to Strings.
     */
    @SuppressWarnings("unchecked")
    private static LinkedHashMap<String, String> asStringMap(Map<String, ?> params) {
        // A null map stays null rather than becoming empty, so getParams can return null.
        if (params == null) return null;
        boolean allStrings = true;
        // Every value is scanned before deciding, since one non-String value is enough to force a
        // copy.
        for (Object v : params.values()) {
            if (v != null && !(v instanceof String)) allStrings = false;
        }
        // Only this branch shares the caller's map, so later changes made through it show up in
        // this bean; the unchecked cast holds because every value was checked above.
        if (params instanceof LinkedHashMap && allStrings) return (LinkedHashMap<String, String>) params;
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Values are converted with String.valueOf and keys follow the source map's iteration
            // order, e.g. page -> 2 and size -> null become page -> "2" and size -> null.
            map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return map;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }

    public void setParams(LinkedHashMap<String, String> params) {
        this.params = params;
    }

    public HashMap<String, File> getFiles() {
        return files;
    }

    public void setFiles(HashMap<String, File> files) {
        this.files = files;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public boolean getShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public TypeToken<?> getTypeToken() {
        return typeToken;
    }

    public void setTypeToken(TypeToken<?> typeToken) {
        this.typeToken = typeToken;
    }

    public Class<?> getRequestClass() {
        return requestClass;
    }

    public void setRequestClass(Class<?> requestClass) {
        this.requestClass = requestClass;
    }

    public ProgressInter getProgress() {
        return progress;
    }

    public void setProgress(ProgressInter progress) {
        this.progress = progress;
    }

    public int getUseThreadSum() {
        return useThreadSum;
    }

    public void setUseThreadSum(int useThreadSum) {
        this.useThreadSum = useThreadSum;
    }

    public NotfiEntity getNotfiEntity() {
        return notfiEntity;
    }

    public void setNotfiEntity(NotfiEntity notfiEntity) {
        this.notfiEntity = notfiEntity;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFilePathKey() {
        return filePathKey;
    }

    public void setFilePathKey(String filePathKey) {
        this.filePathKey = filePathKey;
    }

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
}
