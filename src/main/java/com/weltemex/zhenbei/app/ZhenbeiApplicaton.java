/*
 * Keeps process-wide state in static fields and sets up the image loader when the process starts.
 * onCreate stores the instance so getAppContext and getAppResources can reach it from anywhere,
 * then builds display options and a loader configuration and initializes the ImageLoader
 * singleton. The current User, two strings and an int are read and written through static
 * accessors without checks.
 */
package com.weltemex.zhenbei.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Vibrator;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.model.User;

import java.io.File;

public class ZhenbeiApplicaton extends Application {
	/**
	 * Null until setUser is called; being static, it is shared by every caller in the process.
	 */
	private static User user;

	private static ZhenbeiApplicaton mcontext;

	public Vibrator mVibrator;

	private static int gengxin = 0;

	public static int getGengxin() {
		return gengxin;
	}

	public static void setGengxin(int gengxin) {
		ZhenbeiApplicaton.gengxin = gengxin;
	}

	public static User getCurrentUser() {
		return user;
	}

	public static void setUser(User user) {
		ZhenbeiApplicaton.user = user;
	}

	private static String yiyuanname;
	private static String yiyuanid;

	public static String getYiyuanname() {
		return yiyuanname;
	}

	public static void setYiyuanname(String yiyuanname) {
		ZhenbeiApplicaton.yiyuanname = yiyuanname;
	}

	public static String getYiyuanid() {
		return yiyuanid;
	}

	public static void setYiyuanid(String yiyuanid) {
		ZhenbeiApplicaton.yiyuanid = yiyuanid;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first in onCreate; until then getAppContext returns null.
		mcontext = this;
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "ZhenbeiApplicaton/Cache");

		// Shows the nopic drawable while loading and on failure, waits 100 ms before each load,
		// and decodes to RGB_565 at two bytes per pixel instead of four for ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.nopic)
				.showImageOnLoading(R.drawable.nopic)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100).build();

		// Three threads take tasks last-in first-out, so the newest request runs first; the LRU
		// memory cache holds 5 × 1024 × 1024 = 5,242,880 bytes, keeps one size per image and caps
		// bitmaps at 480 × 800, while disk files get MD5 names in cacheDir.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(5 * 1024 * 1024))
				.memoryCacheSize(5 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(options).build();

		ImageLoader.getInstance().init(config);
	}

	public static Context getAppContext() {
		return mcontext;
	}

	/**
	 * Throws NullPointerException if called before onCreate has set mcontext.
	 */
	public static Resources getAppResources() {
		return getAppContext().getResources();
	}

}
