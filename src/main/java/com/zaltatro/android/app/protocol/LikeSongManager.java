/*
 * Keeps a process-wide singleton that caches like states, keyed by a hash string, for the current
 * user and lets callers adjust them locally. Each lookup goes through getCacheForToday, which
 * empties the cache when the user id differs from the one seen last time, so incrementLike and
 * decrementLike only change entries cached for the current user.
 */
package com.zaltatro.android.app.protocol;

import android.text.TextUtils;

import app.user.CommonEnvManager;

import com.zaltatro.framework.common.utils.Callback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LikeSongManager {

    public interface LikeCallback<T> {


    }
    
    private final String lockName = "LIKE_STATE_LOCKER";

    private volatile static LikeSongManager instance;
    
    /**
     * Holds the user id seen on the previous cache access; it is 0 before the first access.
     */
    private long lastDay = 0;
    private final Map<String, LikeStateBean.LikeBean> likeCache;
    private Set<Callback<List<LikeStateBean.LikeBean>, Throwable>> callbacks;
    private final LikeSongProtocol protocol;

    private LikeSongManager() {
        callbacks = new HashSet<>();
        likeCache = new HashMap<>();
        protocol = new LikeSongProtocol();
    }

    public static LikeSongManager getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 63694365948429L);
            if (result.isSupported) {
                return (LikeSongManager) result.result;
            }
        }

        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (LikeSongManager.class) {
                if (instance == null) {
                    instance = new LikeSongManager();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private Map<String, LikeStateBean.LikeBean> getCacheForToday() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 63724430720012L);
            if (result.isSupported) {
                return (Map<String, LikeStateBean.LikeBean>) result.result;
            }
        }

        // Cached states belong to one user; drop them when the user changes
        if (lastDay != CommonEnvManager.getUserId()) {
            likeCache.clear();
        }
        // Recorded after the comparison so the next call compares against the current user.
        lastDay = CommonEnvManager.getUserId();
        return likeCache;
    }

    private LikeStateBean.LikeBean findBean(String hash) {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 63741610589704L);
            if (result.isSupported) {
                return (LikeStateBean.LikeBean) result.result;
            }
        }

        // Null or empty hashes return null before the cache is touched, so they never trigger the
        // user check or a clear.
        if (TextUtils.isEmpty(hash)) return null;

        Map<String, LikeStateBean.LikeBean> cache = getCacheForToday();
        return cache.get(hash);
    }
    
    public void incrementLike(String hash) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(hash, this, 63728725687309L).isSupported) {
            return;
        }

        LikeStateBean.LikeBean targetLikeBean = findBean(hash);
        // Hashes not in the cache are ignored and no entry is created.
        if (targetLikeBean != null) {
            targetLikeBean.setLikenum(targetLikeBean.getLikenum() + 1);
            targetLikeBean.setHaslike(true);
        }
    }
    
    public void decrementLike(String hash) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(hash, this, 63733020654606L).isSupported) {
            return;
        }

        LikeStateBean.LikeBean targetLikeBean = findBean(hash);
        if (targetLikeBean != null) {
            // Clamped at zero: a bean with likenum 0 stays at 0 instead of going to -1.
            targetLikeBean.setLikenum(Math.max(targetLikeBean.getLikenum() - 1,0));
            targetLikeBean.setHaslike(false);
        }
    }

}
