// Stand-in for the update SDK's info of a newer published version.
package com.baidu.autoupdatesdk;

/**
 * Read-only record of a newer version's size, appSname, version name, download URL and change log,
 * built only inside this package.
 */
public class AppUpdateInfo {
	private final long appSize;
	private final String appSname;
	private final String appVersionName;
	private final String appUrl;
	private final String appChangeLog;

	AppUpdateInfo(long appSize, String appSname, String appVersionName, String appUrl, String appChangeLog) {
		this.appSize = appSize;
		this.appSname = appSname;
		this.appVersionName = appVersionName;
		this.appUrl = appUrl;
		this.appChangeLog = appChangeLog;
	}

	public long getAppSize() {
		return appSize;
	}

	public String getAppSname() {
		return appSname;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getAppChangeLog() {
		return appChangeLog;
	}
}
