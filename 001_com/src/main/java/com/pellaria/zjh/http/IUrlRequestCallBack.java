package com.pellaria.zjh.http;

/**
 *
 * DESC 请求回调
 */
public interface IUrlRequestCallBack {

    /** 声明开始方法 */
    public void urlRequestStart(Task taskResult);

    /** 声明结束方法 */
    public void urlRequestEnd(Task taskResult);

    /** 声明异常 */
    public void urlRequestException(Task taskResult);
}
