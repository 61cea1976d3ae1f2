/*
 * Shows an update prompt and, if the user accepts, downloads an APK and opens the system installer
 * on it. showVersionDlg builds the dialog, and its positive button starts DownloadVerTask. The
 * task's onPreExecute creates the shared progress dialog field, doInBackground streams the HTTP
 * body to a file and publishes byte counts, and onPostExecute closes the dialog and either shows a
 * failure toast or calls installApk. The URL and expected size come from the constructor.
 */
package com.weltemex.zhenbei.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckVerUtil {
	private static final String TAG = CheckVerUtil.class.getName();
	Context context;
	private AlertDialog dlgVersion;// 显示版本更新信息
	private String appurl;
	/**
	 * Expected length in bytes, used only as the progress bar maximum.
	 */
	private long appsize;
	private String appname;
	private ProgressDialog progDlgDownloadApk;// 下载进度

	/**
	 * Only stores values; nothing runs until showVersionDlg is called.
	 */
	public CheckVerUtil(Context context, String appurl, String appname,
			long appsize) {
		this.context = context;
		this.appurl = appurl;
		this.appname = appname;
		this.appsize = appsize;
	}

	/**
	 * Builds the dialog on the context passed here, not on the field; appVersionName reaches the
	 * task as its only parameter.
	 */
	public void showVersionDlg(final Context context, final String appVersionName, String appChangeLog) {
		// 构建版本更新提示对话框
		dlgVersion = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("更新提示")
				.setMessage(appChangeLog)
				.setPositiveButton("升级", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 取消对话框
						dlgVersion.cancel();

						// 启动异步任务下载apk
						new DownloadVerTask(context).execute(appVersionName);
					}
				})
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();

		// 显示更新提示对话框
		dlgVersion.show();
	}

	/**
	 * 下载新版本APK安装包
	 * 
	 */
	class DownloadVerTask extends AsyncTask<String, Integer, Integer> {
		private String versionInfo;// 要下载的版本名称
		private String apkPath;// apk存储的本地路径
		private Context context;
		/**
		 * Running byte total; each click creates a new task, so it starts again at 0.
		 */
		private int currDownSize = 0;// 当前已经下载的大小

		public DownloadVerTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// Created on the UI thread before doInBackground runs, so the later callbacks find it
			// set.
			progDlgDownloadApk = new ProgressDialog(context);
			progDlgDownloadApk.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progDlgDownloadApk.setTitle("正在现在更新包");
			progDlgDownloadApk.show();
		}

		/**
		 * Returns 0 on success, -1 when external storage is not mounted, -3 for a status other
		 * than 200, and -2 when the request or the file write throws.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			// 版本名称
			versionInfo = params[0];

			// 设置下载的文件长度
			progDlgDownloadApk.setMax((int) appsize);

			// 判断是否有sdcard
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
				return -1;

			DefaultHttpClient client = new DefaultHttpClient();// http客户端
			HttpGet get = new HttpGet(appurl);// http请求

			int result = 0;

			FileOutputStream fout = null;
			try {
				// 获取http应答
				HttpResponse response = client.execute(get);
				// 获取应答数据的实体
				HttpEntity entity = response.getEntity();

				// 判断应答是否成功
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					// This early return still runs the finally block, which shuts the client down;
					// fout is still null, so nothing is closed.
					return -3;
				}

				// 获取数据流，用于从中读取数据
				InputStream in = entity.getContent();
				// 定义apk本地存储路径（本应用自己的目录，其他应用不能改写），用于存储从http中获取的数据
				apkPath = context.getExternalFilesDir(null)
						.getAbsolutePath() + "/HealthCabin.apk";

				// 定义文件输出流，将文件内容写入到apk存储路径的apk文件中
				File apkFile = new File(apkPath);
				// Opening the stream truncates any file already at this path, so each download
				// replaces the previous one.
				fout = new FileOutputStream(apkFile);

				// 下载字节缓冲区大小
				byte buf[] = new byte[1024];
				// 从数据流中创建下载文件
				while (true) {
					// read fills at most 1024 bytes and returns -1 at the end; a 3000-byte body
					// gives 1024, 1024, 952, and currDownSize ends at 3000.
					int count = in.read(buf);
					if (count == -1)
						break;

					fout.write(buf, 0, count);// 写入文件

					currDownSize += count;
					// Hands the total to onProgressUpdate on the UI thread.
					publishProgress(currDownSize);// 更新下载进度
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				result = -2;
			} catch (IOException e) {
				e.printStackTrace();
				result = -2;
			} finally {
				// The finally block runs on every path after the client exists, including the -3
				// return.
				if (fout != null) {
					try {
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 关闭http客户端连接
				client.getConnectionManager().shutdown();
			}

			return result;

		}

		@Override
		protected void onPostExecute(Integer result) {
			// 关闭对话框
			if (progDlgDownloadApk!=null && progDlgDownloadApk.isShowing()) {
				progDlgDownloadApk.cancel();
			}

			// 根据下载是否成功进行相应处理
			if (result != 0) {
				String downFail = "抱歉，下载安装包失败，请稍后重试";
				Toast.makeText(context, downFail, Toast.LENGTH_LONG).show();
			} else {
				// 安装apk
				installApk(context, apkPath);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// 更新已下载大小
			progDlgDownloadApk.setProgress(values[0]);
		}

	}

	/**
	 * 安装apk
	 */
	private void installApk(Context context, String fullName) {
		Intent intent = new Intent();

		// NEW_TASK lets startActivity work when context is not an Activity; ACTION_VIEW with the
		// APK MIME type hands the file to the package installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		File apkfile = new File(fullName);

		intent.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
