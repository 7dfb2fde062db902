/*
 * Runs one Task's POST off the UI thread and reports the outcome to an IUrlRequestCallBack.
 * onPreExecute announces the start, and doInBackground checks connectivity and calls
 * CustomerHttpClient.postByString. onPostExecute frees the task id in HttpUtil's map and then
 * calls urlRequestException or urlRequestEnd, chosen by the code left on the Task: 1 for no
 * network or an unexpected exception, 2 for an empty or failed response, 3 for a protocol error.
 */
package com.pellaria.zjh.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

 class HttpRequestAsyncTask extends AsyncTask<String, Integer, Task> {

    private Task taskResult;

    private IUrlRequestCallBack callback;

    /** 外部变量 */
    private Activity activity;

    /** 构造函数 */
    public HttpRequestAsyncTask(Activity mainContext) {
        this.activity = mainContext;
    }

    public HttpRequestAsyncTask(Task taskResult,
                                IUrlRequestCallBack callback) {
        this.taskResult = taskResult;
        this.callback = callback;
    }

    /** 开始get或post数据 */
    @Override
    protected void onPreExecute() {
        if(callback != null && taskResult != null){
            callback.urlRequestStart(taskResult);
        }
    }

    /** 异步任务 */
    @Override
    protected Task doInBackground(String... params) {
        try {
            // The string passed to execute is not read, because the URL comes from the Task; a
            // null context is handled the same as no network.
            if (taskResult.getContext() != null && NetUtil.checkNet(taskResult.getContext())) {
                String result = CustomerHttpClient.postByString(taskResult);
                if(callback != null){
                    // A code that postByString set (3 for a protocol error) stands.
                    if (TextUtils.isEmpty(result) && taskResult.getmTaskHashException() == 0) {
                        taskResult.setmTaskHashException(2);// 返回空
                    }else{
                        taskResult.setBackString(result);
                    }
                }
            } else {
                taskResult.setmTaskHashException(1);// 请检查网络链接
            }
        } catch (Exception e) {
            taskResult.setmTaskHashException(1);// 请检查网络链接
        }
        return taskResult;
    }

    /** 请求结束通知 */
    @Override
    protected void onPostExecute(Task taskResult) {
        // taskMap 以字符串形式的任务id为键
        HttpUtil.getTaskMap().remove(String.valueOf(taskResult.getmTaskId()));

        // The id was removed above even when no callback is set, so the same id can be submitted
        // again.
        if (callback == null) {
            return;
        }
        // 假如有异常，直接返回错误值
        if (this.taskResult.getmTaskHashException() != 0){
            // Any nonzero code skips urlRequestEnd, so a callback gets only one of the two closing
            // calls.
            callback.urlRequestException(taskResult);
            return;
        }
        // 客户回调
        callback.urlRequestEnd(taskResult);
    }

    protected Context getActivity() {
        return activity;
    }

}
