/*
 * Holds two process-wide caches, one for byte data and one for serialized objects, each created on
 * first request from the application context with its own subdirectory. Later calls return the
 * same instance.
 */
package com.alsalio.base.utils;

import com.alsalio.base.view.AbsApplication;
import com.ralretia.cache.ByteCache;
import com.ralretia.cache.SerializableCache;

public class CacheHelper {

	private static final String BYTEDIR = "cache/byte";
	private static final String SERIDIR = "cache/serialize";

	/** 对象保存cache */
	private static SerializableCache mSeriCache = null;
	/** byte保存cache */
	private static ByteCache mByteCache = null;

	private CacheHelper() {
	}

	/**
	 * 获取byte类型的cache
	 *
	 * @return
	 */
	public static ByteCache getByteCache() {
		// Each getter locks on its own directory constant, so the two caches are created
		// independently and only once.
		synchronized (BYTEDIR) {
			if (mByteCache == null) {
				mByteCache = new ByteCache(AbsApplication.app, BYTEDIR, 1024 * 1024);
			}
		}
		return mByteCache;
	}

	/**
	 * 获取序列化类型的cache
	 *
	 * @return
	 */
	public static SerializableCache getSerializableCache() {
		synchronized (SERIDIR) {
			if (mSeriCache == null) {
				mSeriCache = new SerializableCache(AbsApplication.app, SERIDIR, 1024 * 1024);
			}
		}
		return mSeriCache;
	}

}
