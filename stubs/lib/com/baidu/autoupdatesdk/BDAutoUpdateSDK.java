// Stand-in for the update SDK's check: reads the newest published version from the URL in the
// system property autoupdate.url, compares its versionCode with the installed one, and calls back
// on the main thread with its info when it is newer, else with null (also when the property is
// unset or the URL cannot be read).
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class BDAutoUpdateSDK {

	public static void cpUpdateCheck(final Context context, final CPCheckUpdateCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		final String url = System.getProperty("autoupdate.url");
		new Thread() {
			public void run() {
				AppUpdateInfo info = null;
				try {
					if (url != null) {
						JSONObject json = new JSONObject(read(url));
						int installed = context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0).versionCode;
						if (json.getInt("versionCode") > installed) {
							info = new AppUpdateInfo(json.getLong("appSize"), json.getString("appSname"),
									json.getString("versionName"), json.getString("appUrl"),
									json.getString("changeLog"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final AppUpdateInfo result = info;
				main.post(new Runnable() {
					public void run() {
						callback.onCheckUpdateCallback(result, null);
					}
				});
			}
		}.start();
	}

	private static String read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
