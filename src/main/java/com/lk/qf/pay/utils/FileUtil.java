/*
 * Builds the lkpay folder on external storage once, when the class loads, and keeps its path
 * ending in a separator so file names can be appended directly.
 */
package com.lk.qf.pay.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

	/** 项目图片目录, created when first used */
	public static String TD_PRJECT_PATH = projectPath();

	private static String projectPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "lkpay");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
