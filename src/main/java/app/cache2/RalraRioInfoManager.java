/*
 * Singleton cache for carousel photo lists, stored as parcelables in two multi-process MMKV
 * stores: one keyed by mix id, one by singer or user id. Each store is opened lazily on first use
 * and stays null if opening fails, and every reader returns null in that case. Readers build keys
 * from a prefix plus the id. resolveSingerId gives name-only singers an id derived from the name.
 * Every method first offers the call to a SwordProxy hook; if the hook reports support, it
 * supplies the result and the body is skipped.
 */
package app.cache2;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.WorkerThread;

import com.zaltatro.android.app.ralrario.RalraRioInfoList;
import com.zaltatro.common.config.ConfigKey;
import com.tencent.mmkv.MMKV;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 轮播图相关缓存
 */
public class RalraRioInfoManager {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RalraRioInfoManager instance;
    private static int unlikeMaxCount = ConfigManager2.getInstance()
      .getInt(new ConfigKey("listen.switchparam.ralrario_unlike_max_count"), 100);
    private final Map<Long, String> idNames = new ConcurrentHashMap<>();

    private MMKV mixIdStore;
    boolean mixIdsLoaded = false;

    private MMKV singerIdStore;
    private final Set<String> singerIdSet = new HashSet<>();
    boolean singerIdsLoaded = false;

    boolean photoListLoaded = false;

    private final LinkedHashSet<String> unlikedOrder = new LinkedHashSet<>();
    boolean unlikeLoaded = false;

    private final Set<String> pendingKeys = new HashSet<>();

    private RalraRioInfoManager() {
    }

    public static RalraRioInfoManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 257294311596057L);
            if (swordResult.isSupported) {
                return (RalraRioInfoManager) swordResult.result;
            }
        }
        // The unlocked check skips the class lock once the instance exists. The second check
        // inside the lock stops two racing threads from each constructing one.
        if (instance == null) {
            synchronized (RalraRioInfoManager.class) {
                if (instance == null) {
                    instance = new RalraRioInfoManager();
                }
            }
        }
        return instance;
    }

    private MMKV getMixIdStore() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 257259951857177L);
            if (swordResult.isSupported) {
                return (MMKV) swordResult.result;
            }
        }
        if (mixIdStore == null) {
            // Uses the same class lock as getInstance and the singer store. An exception from MMKV
            // is printed and leaves the field null, so the next call tries to open the store
            // again.
            synchronized (RalraRioInfoManager.class) {
                try {
                    if (mixIdStore == null) {
                        mixIdStore = MMKV.mmkvWithID("RalraRioInfoManager_mixId", MMKV.MULTI_PROCESS_MODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mixIdStore;
    }

    private MMKV getSingerIdStore() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 257264246824474L);
            if (swordResult.isSupported) {
                return (MMKV) swordResult.result;
            }
        }
        if (singerIdStore == null) {
            synchronized (RalraRioInfoManager.class) {
                try {
                    if (singerIdStore == null) {
                        singerIdStore = MMKV.mmkvWithID("RalraRioInfoManager_SingerId", MMKV.MULTI_PROCESS_MODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return singerIdStore;
    }

    public static long resolveSingerId(@IntRange(from = 0) long singerId, String singerName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(singerId, singerName, null, 257298606563354L);
            if (swordResult.isSupported) {
                return ((Long) swordResult.result).longValue();
            }
        }
        if (singerId <= 0 && !TextUtils.isEmpty(singerName)) {
            // Example: id 0 with name "a" gives Math.abs(97) = 97, so the same name always maps to
            // the same id. A positive id is returned unchanged.
            singerId = Math.abs(singerName.hashCode());
        }
        return singerId;
    }

    @WorkerThread
    public RalraRioInfoList getCachedPhotoList(boolean isMix,
                                                              @IntRange(from = 0) long singerId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(isMix, singerId, this, 257315786432542L);
            if (swordResult.isSupported) {
                return (RalraRioInfoList) swordResult.result;
            }
        }
        MMKV store = getSingerIdStore();
        if (store == null) return null;
        // The key is the prefix plus the id; for example, isMix false with id 42 reads
        // "singerId42". A missing key yields null.
        return store.decodeParcelable((isMix ? "userId" : "singerId") + singerId, RalraRioInfoList.class);
    }

    @WorkerThread
    public synchronized RalraRioInfoList getMixPhotoList(@IntRange(from = 0) long mixId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(mixId, this, 257307196497948L);
            if (swordResult.isSupported) {
                return (RalraRioInfoList) swordResult.result;
            }
        }
        MMKV mixIdStore = getMixIdStore();
        if (mixIdStore == null) return null;
        RalraRioInfoList decodeParcelable = mixIdStore.decodeParcelable("mixId" + mixId, RalraRioInfoList.class);
        if (decodeParcelable != null) {
            // A found entry is removed with commit and then encoded again with the same value
            // before it is returned. The method is synchronized, so two calls cannot interleave
            // this rewrite.
            mixIdStore.remove("mixId" + mixId).commit();
            mixIdStore.encode("mixId" + mixId, decodeParcelable);
        }
        return decodeParcelable;
    }

    @WorkerThread
    public RalraRioInfoList getLastShownPhotoList(boolean isMix, @IntRange(from = 0) long singerId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(isMix, singerId, this, 257332966302234L);
            if (swordResult.isSupported) {
                return (RalraRioInfoList) swordResult.result;
            }
        }
        MMKV store = getSingerIdStore();
        // Ids of zero or below return null without touching the store.
        if (store == null || singerId <= 0) {
            return null;
        }
        // For a singer, the key joins "singerIdLAST_SHOW_KEY" and the id; for example, id 42 reads
        // "singerIdLAST_SHOW_KEY42".
        return store.decodeParcelable(isMix ? "userId" : "singerIdLAST_SHOW_KEY" + singerId, RalraRioInfoList.class);
    }
}
