/*
 * Keeps one TempFileEntry per string key in a lazily created static map and forwards start,
 * progress, finish and result calls for that key to it. start must come first, because it gives
 * the entry its Logger2.FeeTimer; until then progress and finish do nothing and getResult returns
 * an empty string. finish and getResult both drop the key from the map, and the map itself is
 * released once it empties. Each method first asks SwordProxy when SwordSwitches.switches4 is set,
 * and returns early, or returns the proxy's result, if the proxy reports the call as supported.
 */
package app.download4;

import androidx.annotation.IntRange;

import ixvezo.Logger2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class TempFileCache {
    /**
     * 设置进度
     */
    public static void setProgress(String key, @IntRange(from = Integer.MIN_VALUE) int value) {
        // When the proxy handles the call, the local entry is never looked up or touched.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, null, 361945484753447L).isSupported) {
            return;
        }
        TempFileEntry.forKey(key).reportProgress(value);
    }

    /**
     * 结束
     */
    public static void finish(String key) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(key, null, 361949779721248L).isSupported) {
            return;
        }
        TempFileEntry.forKey(key).complete(key);
    }

    /**
     * 获取结果
     */
    public static String getResult(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 361954074688545L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns an empty string, not null, when start was never called for the key.
        return TempFileEntry.forKey(key).fetchResult(key);
    }

    /**
     * 启动
     */
    public static void start(String key) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(key, null, 361941189786150L).isSupported) {
            return;
        }
        // Calling start again for a live key replaces its timer with a new one built from the key,
        // and the old timer is not finished.
        TempFileEntry.forKey(key).init(key);
    }

    private static class TempFileEntry {
        /**
         * Null while no key is registered. It is created by getOrCreate and set back to null by
         * removeKey when empty, and it is only touched inside the two synchronized methods, which
         * share the class lock.
         */
        private static HashMap<String, TempFileEntry> instances;
        /**
         * Null until init, and every other instance method checks it and does nothing without it.
         */
        private Logger2.FeeTimer entry;

        static TempFileEntry forKey(String key) {
            return getOrCreate(key);
        }

        /**
         * Synchronized on the class, so concurrent first calls for one key share a single
         * instance.
         */
        private static synchronized TempFileEntry getOrCreate(String key) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 362155938154528L);
                if (result.isSupported) {
                    return (TempFileEntry) result.result;
                }
            }
            if (instances == null) {
                instances = new HashMap<>();
            }
            TempFileEntry instance = instances.get(key);
            if (instance == null) {
                instance = new TempFileEntry();
                instances.put(key, instance);
            }
            return instance;
        }

        private static synchronized void removeKey(String key) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(key, null, 362151643186727L).isSupported) {
                return;
            }
            if (instances != null) {
                instances.remove(key);
                // Dropping the empty map lets getOrCreate rebuild it on the next lookup.
                if (instances.size() == 0) {
                    instances = null;
                }
            }
        }

        public void reportProgress(@IntRange(from = Integer.MIN_VALUE) int value) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 362164528089122L).isSupported) {
                return;
            }
            if (entry != null) {
                entry.recordPosition(value);
            }
        }

        public void complete(String key) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(key, this, 362168823056419L).isSupported) {
                return;
            }
            if (entry != null) {
                // The timer is finished before the key is removed, and the key is removed only
                // when a timer existed.
                entry.finish(true);
                removeKey(key);
            }
        }

        public String fetchResult(String key) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 362173118023716L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            if (entry != null) {
                // The key is removed before finishAndGet, so a later call with the same key gets a
                // new, unstarted entry and an empty string.
                removeKey(key);
                return entry.finishAndGet();
            }
            return "";
        }

        public void init(String key) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(key, this, 362160233121825L).isSupported) {
                return;
            }
            entry = new Logger2.FeeTimer(key);
        }
    }
}
