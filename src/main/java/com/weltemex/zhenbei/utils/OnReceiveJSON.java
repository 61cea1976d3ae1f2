package com.weltemex.zhenbei.utils;

import org.json.JSONObject;

/**
 * 处理JSON数据接口
 */
public interface OnReceiveJSON {
	/**
	 * 接收调用接口返回的Json结果
	 * 
	 * @param result
	 */
	void onReceiveJSON(JSONObject result);

	/**
	 * 调用接口异常处理
	 * @param error 异常信息
	 * @param msg 提示信息
	 */
	void onPostException(Exception error, String msg);
}
