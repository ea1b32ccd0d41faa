/*
 * Keeps bitmaps in one process-wide LRU cache keyed by path. getInstance creates it on first use,
 * and put/get go straight to the LruCache.
 */
package com.calmenia.lubieducation.qecharts.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Chat pictures decoded once, kept by path; an eighth of the app's memory at most.
 */
public class ImageCache {
	private static ImageCache imageCache;

	private LruCache<String, Bitmap> cache;

	private ImageCache() {
		// The limit is in bytes, because sizeOf counts bytes. With a 64 MB heap limit the cache
		// holds 8 MB and evicts the least recently used bitmaps beyond that.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (imageCache == null) {
			imageCache = new ImageCache();
		}
		return imageCache;
	}

	public Bitmap put(String key, Bitmap value) {
		return cache.put(key, value);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}
}
