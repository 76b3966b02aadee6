/*
 * Keeps strings in an ACache held in a directory, named after the cache key, under the app's files
 * dir. putObject and getObject store a single object as JSON under that constructor key, while the
 * string, int and long accessors take their own keys in the same cache. Failures are swallowed:
 * reads give null or the caller's default and writes are skipped. Every method except getInt is
 * synchronized on the instance, and getInt hands its read to the synchronized getIntWithDefault.
 */
package app.musicalnote;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.CmtUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
/**
 * 基于磁盘的键值缓存，支持以 JSON 形式存取对象
 */
public class DiskJsonCache {


    /**
     * The key for putObject and getObject, and also the directory name of the cache.
     */
    private final String key;
    private final ACache cache;

    public DiskJsonCache(String key) {
        // With no count limit given, the largest int is passed as maxCount.
        this(key, Integer.MAX_VALUE);
    }

    public DiskJsonCache(String key, int maxCount) {
        this.key = key;
        // 100_000_000L is passed as the size limit and maxCount as the count limit for this
        // directory.
        this.cache = ACache.get(new PathFile(AppState.getAppContext().getFilesDir(), key), 100_000_000L, maxCount);
    }


    public synchronized <T> T getObject(Class<T> type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 306695026170399L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        String raw = null;
        try {
            raw = cache.getAsString(key);
            // A missing or empty string returns null without calling Gson; putObject(null) writes
            // "", so it reads back as null.
            if (!TextUtils.isEmpty(raw)) {
                // Malformed JSON makes Gson throw, which the catch below turns into a null result.
                return new Gson().fromJson(raw, type);
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * The parameter key shadows the field, so this reads any key, not the object key.
     */
    public synchronized String getString(String key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 306682141268508L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String raw = null;
        try {
            raw = cache.getAsString(key);
        } catch (Exception ignored) {

        }
        return raw;
    }

    /**
     * Delegates with default 0, so a missing or unparsable value reads as 0.
     */
    public int getInt(String key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 306664961399320L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getIntWithDefault(key, 0);
    }

    @SuppressWarnings("SameParameterValue")
    public synchronized int getIntWithDefault(String key, int defValue) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, defValue, this, 306669256366617L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            String value = cache.getAsString(key);
            // Parses base 10; the default goes to the parser and is also returned if the read or
            // parse throws.
            return CmtUtils.parseIntWithRadixDefault(value, 10, defValue);
        } catch (Exception ignored) {
            return defValue;
        }
    }

    public synchronized long getLongWithDefault(String key, @IntRange(from = Integer.MIN_VALUE) long defValue) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, defValue, this, 306656371464222L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        try {
            String value = cache.getAsString(key);
            return CmtUtils.parseLongWithRadix(value, 10, defValue);
        } catch (Exception ignored) {
            return defValue;
        }
    }

    public synchronized <T> void putObject(T value) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(value, this, 306690731203102L).isSupported) {
            return;
        }
        String raw = null;
        try {
            if (value != null) {
                raw = new Gson().toJson(value);
            } else {
                // A null object is stored as an empty string, which getObject treats as absent.
                raw = "";
            }
            cache.put(key, raw);
        } catch (Exception ignored) {

        }
    }

    public synchronized void putString(String key, String value) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(key, value, this, 306677846301211L).isSupported) {
            return;
        }
        try {
            cache.put(key, value);
        } catch (Exception ignored) {

        }
    }

    public synchronized void putLong(String key, @IntRange(from = Integer.MIN_VALUE) long value) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(key, value, this, 306652076496925L).isSupported) {
            return;
        }
        try {
            // Stored as decimal text so getLongWithDefault can parse it back in base 10.
            cache.put(key, String.valueOf(value));
        } catch (Exception e) {

        }
    }
}
