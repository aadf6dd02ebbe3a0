/*
 * Keeps bitmaps in memory under string keys, in one process-wide LRU cache that evicts the least
 * recently used entries first.
 */
package com.jaltaren.ihome.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存图片缓存(二维码等)
 */
public class ImageCache {

	private static ImageCache instance = new ImageCache();
	// 按KB计,最多占用最大内存的1/8
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Must use the same KB unit as the capacity; a 1000x1000 ARGB_8888 bitmap counts as
			// 4000000 / 1024 = 3906.
			return value.getByteCount() / 1024;
		}
	};

	public static ImageCache getInstance() {
		return instance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	public void clean() {
		cache.evictAll();
	}
}
