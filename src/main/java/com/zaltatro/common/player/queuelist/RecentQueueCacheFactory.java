/*
 * Opens a named ACache directory under the app's files directory. It passes a size argument of
 * 1024 * 1024 * 500 and Integer.MAX_VALUE as the third argument, unless SwordProxy handles the
 * call first.
 */
package com.zaltatro.common.player.queuelist;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.utils.ACache;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class RecentQueueCacheFactory {
    public static ACache openCache(Context context, String cacheName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, cacheName, null, 459832084319278L);
            if (result.isSupported) {
                return (ACache) result.result;
            }
        }
        // Null and empty names both throw NullPointerException here.
        if (TextUtils.isEmpty(cacheName)) {
            throw new NullPointerException("Name Cannot be Empty");
        }
        int cacheSize = 1024 * 1024 * 500;
        ACache cache = ACache.get(new File(context.getFilesDir(), cacheName), cacheSize, Integer.MAX_VALUE);
        return cache;
    }
}
