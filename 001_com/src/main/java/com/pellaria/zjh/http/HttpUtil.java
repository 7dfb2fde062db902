/*
 * Keeps one HttpUtil and a map of in-flight task ids, and starts an HttpRequestAsyncTask for each
 * posted Task unless one with the same id is still running; the async task removes the id when it
 * finishes.
 */
package com.pellaria.zjh.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * DESC HttpUtil
 */
public class HttpUtil {

	/** 定义HttpUtil */
	private static HttpUtil instance;

	/** 进行中的任务，以字符串形式的任务id为键 */
	private static Map<String, Object> taskMap;

	public static HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		if (taskMap == null) {
			taskMap = new HashMap<String, Object>();
		}
		return instance;
	}

	/** 发送post请求 */
	public void doPostTask(Task taskResult, IUrlRequestCallBack callback) {
		// getInstance must have run first, because it creates taskMap; a second post with id 7
		// while id 7 is in flight is dropped without notice.
		if (!taskMap.containsKey(taskResult.getmTaskId() + "")) {
			taskMap.put(taskResult.getmTaskId() + "", taskResult.getmTaskId());
			new HttpRequestAsyncTask(taskResult, callback)
					.execute(taskResult.getmTaskUrl());
		}
	}

	public static Map<String, Object> getTaskMap() {
		return taskMap;
	}

}
