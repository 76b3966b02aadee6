package com.zaltatro.android.assetcache.base;

/**
 * 获取缓存监听器
 */
public interface GenericCachePool$OnGetCacheListener<T> {
}
