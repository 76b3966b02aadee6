/*
 * Keeps one lazily created, process-wide holder for share-list state: the milestone position
 * written by the layout sorter, a weakly referenced bitmap and a counter. clear() drops the bitmap
 * reference and zeroes the counter but keeps milestoneIndex.
 */
package com.zaltatro.android.share.countersign.utils;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * 分享默认bitmap缓存类, 单例模式
 */
public class ShareBitmapCache {
    private volatile static ShareBitmapCache instance;
    private ShareBitmapCache() {
    }
    public static ShareBitmapCache getInstance() {
        if (instance == null) {
            synchronized (ShareBitmapCache.class) {
                // The check is repeated inside the lock so that two threads which both saw null do
                // not each build an instance.
                if (instance == null) {
                    instance = new ShareBitmapCache();
                }
            }
        }
        return instance;
    }

    /**
     * milestone 在分享列表中的位置
     */
    public int milestoneIndex;

    /**
     * 缓存的位图，采用弱引用
     */
    public WeakReference<Bitmap> cachedBitmap;

    /**
     * 缓存计数
     */
    public int count;

    /**
     * 清理缓存
     */
    public void clear() {
        cachedBitmap = null;
        count = 0;
    }

    /**
     * 设置milestone index
     */
    public void setMilestoneIndex(int index) {
        milestoneIndex = index;
    }
}
