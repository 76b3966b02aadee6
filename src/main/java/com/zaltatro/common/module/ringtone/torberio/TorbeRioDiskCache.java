/*
 * Stores string values by key in a disk cache under the video ringtone cache directory, reached
 * through one shared instance. Each getValue or putValue call opens the cache, does one lookup or
 * write, and closes it again in a finally block, so no handle is kept between calls. Both value
 * methods are synchronized on the instance, and opening is synchronized on the class. When
 * SwordSwitches.switches5 is set and SwordProxy reports the call as supported, each method returns
 * the proxy's result instead of running its own body.
 */
package com.zaltatro.common.module.ringtone.torberio;

import androidx.annotation.NonNull;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import diskcache.DiskCache;

import java.io.File;
import java.io.IOException;

public class TorbeRioDiskCache {

    /**
     * Private so that only InstanceHolder creates the instance.
     */
    private TorbeRioDiskCache() {

    }

    @NonNull
    private static synchronized DiskCache openDiskCache() throws IOException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 412402759762987L);
            if (localSwordProxyResult.isSupported) {
                return (DiskCache) localSwordProxyResult.result;
            }
        }
        // The size argument is 100 * 1024 * 1024 = 104,857,600, that is 100 MiB; a failed open
        // throws IOException to the caller.
        return DiskCache.open(new File(GlobalEnv.VIDEO_RING_CACHE_DIR), 1, 100 * 1024 * 1024);
    }

    public static TorbeRioDiskCache getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 412389874861096L);
            if (localSwordProxyResult.isSupported) {
                return (TorbeRioDiskCache) localSwordProxyResult.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    public synchronized String getValue(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(key, this, 412398464795690L);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        String s = null;
        DiskCache disk_base = null;
        try {
            try {
                disk_base = openDiskCache();
                // String.valueOf turns a null key into the text "null", so a null key is looked up
                // under that string instead of failing.
                DiskCache.Snapshot snapshot = disk_base.get(String.valueOf(key));
                // A missing entry leaves s null, and so does any exception caught below, so
                // callers cannot tell a miss from a failure.
                if (snapshot != null) s = snapshot.getString();
            } catch (Exception e) {
                DebugLog.logException("DiskStorageUtil", e);
            }
        } finally {
            // disk_base stays null when openDiskCache threw, so the check avoids closing a cache
            // that was never opened.
            if (disk_base != null) {
                disk_base.close();
            }
        }

        return s;
    }

    public synchronized void putValue(String key, String value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, value, this, 412394169828393L).isSupported) {
            return;
        }

        DiskCache disk_base = null;
        try {
            disk_base = openDiskCache();
            // Exceptions from opening or writing are only logged; the caller gets no sign that the
            // value was not stored.
            disk_base.put(key, value);
        } catch (Exception e) {
            DebugLog.logException("DiskStorageUtil", e);
        } finally {
            if (disk_base != null) {
                disk_base.close();
            }
        }
    }

    /**
     * The JVM creates instance when this class is first initialized, on the first getInstance
     * call, and class initialization is thread-safe.
     */
    private static class InstanceHolder {
        private static final TorbeRioDiskCache instance = new TorbeRioDiskCache();

        static TorbeRioDiskCache getInstance() {
            return instance;
        }
    }
}
