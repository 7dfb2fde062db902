/*
 * Carries one request and its result through the http package. Callers build it with a context,
 * id, URL and optional parameter map, and CustomerHttpClient.postByString reads the URL and
 * parameters. Both postByString and HttpRequestAsyncTask write failure codes into
 * mTaskHashException, and the async task stores the response text in backString before handing the
 * same object to the callback. The id is also the key HttpUtil uses to refuse duplicate in-flight
 * requests.
 */
package com.pellaria.zjh.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Task {
    /** 开始显示进度条 */
    private int showDialogId = 0;

    /** 返回为string时 */
    private String backString;

    /** 返回错误异常 */
    private int mTaskHashException;

    /** 任务id */
    private int mTaskId;

    /** 任务网址 */
    private String mTaskUrl;

    /** 任务参数 */
    private Map<String , Object> mTaskParams ;

    /** 任务返回的对象 */
    private Object mTaskObject;

    /** 任务返回的提示 */
    private String msg;

    /** 返回码 */
    private int ret = -1;

    private String signType;

    private Context context;

    /**
     * The shorter constructors chain here, and the map-only form passes 0 for showDialogId; called
     * directly, this leaves the parameter map null, which postByString treats as sending no body.
     */
    public Task(Context context , int mTaskId,String mTaskUrl,int showDialogId) {
        super();
        this.context = context;
        this.mTaskId = mTaskId;
        this.mTaskUrl = mTaskUrl;
        this.showDialogId = showDialogId;
    }

    public Task(Context context , int mTaskId, String mTaskUrl, Map<String , Object> mTaskParams) {
        this(context,mTaskId,mTaskUrl,mTaskParams,0);
    }

    public Task(Context context , int mTaskId, String mTaskUrl, Map<String , Object> mTaskParams,int showDialogId) {
        this(context,mTaskId,mTaskUrl,showDialogId);
        this.mTaskParams = mTaskParams;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * HttpUtil turns the id into a string key at submission and reads it again at completion to
     * remove that key, so changing it while the request runs leaves the old key in the map.
     */
    public int getmTaskId() {
        return mTaskId;
    }

    public void setmTaskId(int mTaskId) {
        this.mTaskId = mTaskId;
    }

    public String getmTaskUrl() {
        return mTaskUrl;
    }

    public void setmTaskUrl(String mTaskUrl) {
        this.mTaskUrl = mTaskUrl;
    }

    public Map<String, Object> getmTaskParams() {
        return mTaskParams;
    }

    /**
     * Accepts only a HashMap, while the constructors take any Map.
     */
    public void setmTaskParams(HashMap<String, Object> mTaskParams) {
        this.mTaskParams = mTaskParams;
    }

    public Object getmTaskObject() {
        return mTaskObject;
    }

    public void setmTaskObject(Object mTaskObject) {
        this.mTaskObject = mTaskObject;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * 0, the field default, means no error; 1, 2 and 3 are set by the request code, and any
     * nonzero value sends the task to urlRequestException.
     */
    public int getmTaskHashException() {
        return mTaskHashException;
    }

    public void setmTaskHashException(int mTaskHashException) {
        this.mTaskHashException = mTaskHashException;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public int getShowDialogId() {
        return showDialogId;
    }

    public void setShowDialogId(int showDialogId) {
        this.showDialogId = showDialogId;
    }

    public String getBackString() {
        return backString;
    }

    public void setBackString(String backString) {
        this.backString = backString;
    }
}
