/*
 * Creates one wrapper on first use. It configures the Universal Image Loader singleton with a 2 MB
 * LRU memory cache and memory caching by default, and forwards displayImage to it. The library is
 * configured only if nothing has initialized it yet, so an earlier configuration made elsewhere
 * stays in force.
 */
package com.lk.qf.pay.wedget.flashview;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载 (Universal Image Loader): http(s) URLs and drawable://resId URIs.
 */
public class ImageLoaderTools {
	/**
	 * 2 * 1024 * 1024 bytes, i.e. 2 MB, shared by all cached images.
	 */
	private static final int MEMORY_CACHE_SIZE_BYTES = 2 * 1024 * 1024;
	private static ImageLoaderTools mImageLoaderWrapper;
	private static ImageLoader mImageLoader;

	private ImageLoaderTools(Context context) {
		setupImageLoader(context);
	}

	public static ImageLoaderTools getInstance(Context context) {
		if (mImageLoaderWrapper == null) {
			// The application context is kept instead of the caller's, so the cached wrapper holds
			// no activity.
			mImageLoaderWrapper = new ImageLoaderTools(context.getApplicationContext());
		}
		return mImageLoaderWrapper;
	}

	private static void setupImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCache(new LruMemoryCache(MEMORY_CACHE_SIZE_BYTES))
				.defaultDisplayImageOptions(options).build();
		mImageLoader = ImageLoader.getInstance();
		// The library rejects a second init, so an existing configuration is left alone.
		if (!mImageLoader.isInited()) {
			mImageLoader.init(config);
		}
	}

	public void displayImage(String uri, ImageView imageView) {
		mImageLoader.displayImage(uri, imageView);
	}
}
