/*
 * Keeps integer values by string key in one MMKV store, opened with a fixed ID in multi-process
 * mode and held by a lazily created single instance. When SwordSwitches.switches3 is set, every
 * public method first asks SwordProxy, and if the result is supported it returns that result or
 * returns early instead of running its own body. If opening the store fails, store is left
 * unassigned and later puts and removes do nothing.
 */
package device;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.mmkv.MMKV;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * MMKV内存缓存类
 */
public class MmkvMemCache {
    private static volatile MmkvMemCache instance;
    private MMKV store;

    private MmkvMemCache() {
        openStore();
    }

    public static MmkvMemCache getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 252522602859034L);
            if (result.isSupported) {
                return (MmkvMemCache) result.result;
            }
        }
        // Double-checked locking: the volatile field lets other threads see the fully built
        // instance, and the second check inside the lock stops two threads both constructing one.
        if (instance == null) {
            synchronized (MmkvMemCache.class) {
                if (instance == null) {
                    instance = new MmkvMemCache();
                }
            }
        }
        return instance;
    }

    public void openStore() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 252518307891737L).isSupported) {
            return;
        }
        try {
            // Exceptions are passed to sendCrashToBugTree rather than thrown, leaving store
            // unchanged.
            store = MMKV.mmkvWithID("com.zaltatro.android.app.miniapp.util.CmmMemCache", MMKV.MULTI_PROCESS_MODE);
        } catch (Exception e) {
            KGUncaughtHandler.sendCrashToBugTree(e);
        }
    }

    public void putInt(String key, @IntRange(from = Integer.MIN_VALUE) int value) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(key, value, this, 252531192793628L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("log.test.cmc", key + "->" + value);
        }
        // Empty or null keys are dropped, but only after the debug log line.
        if (TextUtils.isEmpty(key)) return;
        // Reading store once into a local keeps the null check and the write on the same reference
        // even if openStore replaces it meanwhile.
        MMKV storeCopy = store;
        if (storeCopy != null) {
            storeCopy.putInt(key, value);
        }
    }

    public int getInt(String key, @IntRange(from = Integer.MIN_VALUE) int defaultValue) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, defaultValue, this, 252539782728222L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int v = defaultValue;
        MMKV storeCopy = store;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("log.test.cmc", "get:" + key + "->" + storeCopy.getInt(key, defaultValue));
        }
        if (storeCopy != null) {
            v = storeCopy.getInt(key, defaultValue);
        }
        return v;
    }

    public void remove(String key) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(key, this, 252535487760925L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(key)) return;
        MMKV storeCopy = store;
        if (storeCopy != null) {
            storeCopy.remove(key);
        }
    }
}
