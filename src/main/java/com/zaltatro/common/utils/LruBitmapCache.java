/*
 * A map that records the order in which keys were first added and, when trimmed, drops the
 * earliest one, recycling it if it is a Bitmap. Neither get nor re-putting a key changes that
 * order.
 */
package com.zaltatro.common.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 简单的一级缓存器
 */
public class LruBitmapCache<String, T> extends HashMap {
    private ArrayList<String> keys = new ArrayList<String>();
    private int maxSize;

    public LruBitmapCache(int maxSize) {
        this.maxSize = maxSize;
    }

    private void evictOldest() {
        if (keys.size() > 0) {
            String key = keys.get(0);
            T value = this.get(key);
            if (value instanceof Bitmap) {
                ((Bitmap) value).recycle();
            }
            keys.remove(key);
            this.remove(key);
        }
    }

    /**
     * Evicts at most one entry, and only once size reaches maxSize: with maxSize 3 and 3 entries
     * one is dropped, leaving room for a put.
     */
    public synchronized void trimToSize() {
        if (size() >= maxSize) {
            evictOldest();
        }
    }

    @Override
    public T get(Object key) {
        T obj = (T) super.get(key);
        return obj;
    }

    @Override
    public synchronized T put(Object key, Object value) {
        if (!containsKey(key)) {
            keys.add((String) key);
        }
        return (T) super.put(key, value);
    }
}
