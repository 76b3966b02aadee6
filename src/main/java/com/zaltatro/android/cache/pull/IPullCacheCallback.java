package com.zaltatro.android.cache.pull;

/**
 * Handed to {@link IPullCache#pull} for the key being pulled; callers declare no callback methods on it.
 */
public interface IPullCacheCallback<T> {
}
