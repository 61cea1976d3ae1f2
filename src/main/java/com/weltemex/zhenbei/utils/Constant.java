/*
 * Holds shared static constants: a namespace and endpoint for remote calls, two remote function
 * names, and four int codes with distinct values, so code comparing against them can tell each
 * apart.
 */
package com.weltemex.zhenbei.utils;

public class Constant {
	// 将要请求的命名空间
	public static final String NAME_SAPCE = "http://tempuri.org/";
	// 数据接口地址（系统属性 zhenbei.webservice 可覆盖）
	public static final String WEB_SERVICE = System.getProperty("zhenbei.webservice",
			"http://service.example/manager/WebService.asmx");

	/**
	 * 登录
	 */
	public static final String LOGIN_FUNCTION = "Login";

	/**
	 * 获取话题
	 */
	public static final String GETDISCOVRY_FUNCTION = "BBSList";

	/**
	 * 选择图片
	 */
	public static final int SELECT_PICTURE = 1000;
	/**
	 * 拍照
	 */
	public static final int SELECT_CAMER = 1001;

	/**
	 * 选择城市
	 */
	public static final int ChangeCityRequestCode = 108;
	/**
	 * 话题
	 */
	public static final int discovery_add = 107;

}
