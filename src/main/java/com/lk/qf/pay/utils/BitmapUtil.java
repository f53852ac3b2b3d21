/*
 * Reads image files downsampled toward a target size and turns bitmaps into Base64 JPEG text
 * without line breaks. bitmapTransformString chains the two steps, then lowers the JPEG quality in
 * steps of ten until the output fits a kilobyte limit.
 */
package com.lk.qf.pay.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	/** 图片转Base64 (JPEG) */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** 按控件大小缩放读取图片 */
	public static Bitmap resizeImageSecondMethod(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, so
		// sampleSize can pick a factor before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 读取缩放到屏幕大小的图片, 压缩到 reqSize KB 以内, 转Base64 */
	public static String bitmapTransformString(String path, int screenW, int screenH, int reqSize) {
		Bitmap bitmap = resizeImageSecondMethod(path, screenW, screenH);
		// decodeFile gives null for a missing or undecodable file, and the caller then gets null
		// instead of Base64 text.
		if (bitmap == null) {
			return null;
		}
		int quality = 100;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Integer kilobytes, so 50.9 KB counts as 50. With reqSize 50 the loop tries 90, 80 and so
		// on, and stops at quality 10 even if the output is still too large.
		while (out.size() / 1024 > reqSize && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int size = 1;
		// A zero or negative target disables downsampling.
		if (width <= 0 || height <= 0) {
			return size;
		}
		// Doubles while both halved sides still reach the target. For a 4000x3000 file and
		// 1000x700: 2 passes, 4 passes (1000 >= 1000, 750 >= 700), 8 fails (500 < 1000), so the
		// result is 4.
		while (options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) {
			size *= 2;
		}
		return size;
	}
}
