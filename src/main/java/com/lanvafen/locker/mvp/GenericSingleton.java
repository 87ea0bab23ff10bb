/*
 * Keeps one shared object per class, created lazily through its no-argument constructor and cached
 * in a map. Every access locks on the sole holder instance, so creation and removal are serialized
 * across threads.
 */
package com.lanvafen.locker.mvp;

import android.support.v4.util.SimpleArrayMap;

public class GenericSingleton {
	private static final String TAG = GenericSingleton.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	private static final GenericSingleton sInstance = new GenericSingleton();
	private SimpleArrayMap<Class, Object> mMap;
	
	private GenericSingleton() {
		mMap = new SimpleArrayMap<Class, Object>();
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T instance(Class<T> c) {
		// If construction throws, null is stored and returned, so a later call tries again.
		synchronized (sInstance) {
			T ret = (T) sInstance.mMap.get(c);
			if (ret == null) {
				try {
					ret = c.newInstance();
				} catch (Exception e) {
					ret = null;
				}
			}
			sInstance.mMap.put(c, ret);
			return ret;
		}
	}
	
	/**
	 * Clears the entry to null rather than deleting it, so the next instance() call builds a new
	 * object.
	 */
	public static <T>boolean remove(Class<T> c) {
		synchronized (sInstance) {
			boolean ret = false;
			if (sInstance.mMap.get(c) != null) {
				sInstance.mMap.put(c, null);
				ret = true;
			}
			return ret;
		}
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
}
