/*
 * Measures and empties the app's internal cache directory, plus its external cache directory when
 * external storage is mounted. Both public calls walk the trees recursively. Measuring adds up
 * file lengths and formats the total in K, M or G. Clearing deletes children depth first but
 * leaves the two cache directories themselves in place.
 */
package com.weltemex.zhenbei.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import android.content.Context;
import android.os.Environment;

/** 缓存大小与清除：内部缓存目录 + 外部缓存目录 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		// A null directory, or a plain file for which listFiles gives null, ends the recursion.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			deleteContents(f);
			// Runs after the recursive call, so a directory is emptied before its own delete is
			// tried; a failed delete is ignored.
			f.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null) {
			return 0;
		}
		File[] files = file.listFiles();
		if (files == null) {
			// listFiles returns null for a plain file, so that file's own length is counted.
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kb = size / 1024;
		// Anything under 1024 bytes shows as 0K; for example, 3,145,728 bytes gives kb 3072 and mb
		// 3, so the result is 3M.
		if (kb < 1) {
			return "0K";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return scale(kb) + "K";
		}
		double gb = mb / 1024;
		if (gb < 1) {
			return scale(mb) + "M";
		}
		return scale(gb) + "G";
	}

	private static String scale(double d) {
		// Rounds half-up to two decimals, then strips trailing zeros: 1.5 stays 1.5, 2.00 becomes
		// 2, and toPlainString keeps 100 out of exponent form.
		return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

}
