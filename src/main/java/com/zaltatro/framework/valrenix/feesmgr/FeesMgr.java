/*
 * Keeps fee information for song items behind a cache and copies it into those items, through one
 * instance held by InstanceHolder. Loading FeesMgr builds that instance and gives it a
 * CompositeFeeCache. The constructor schedules FeesUpdateHelper.refreshFees on the main looper
 * five minutes later and records the current language code. queryFeesEntities looks items up
 * through queryCachedFees, which first clears the cache if the language code has changed, and then
 * matches each result back to its item by mixId or key. getFeesEntityAsync runs the same lookup on
 * TaskExecutor through FeesLoadTask and delivers the items to a FeeCallBack on the main-looper
 * handler.
 */
package com.zaltatro.framework.valrenix.feesmgr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.feesmgr.cache.FeeCacheInterface;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeKey;
import com.zaltatro.framework.staticclass.StaticHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.user.CommonEnvManager;
import fees.cache.CompositeFeeCache;
import app.fee3.FeeItemBase;
import app.provider.FeeStatusDao;
import app.download4.DebugLogger;
import feeutils.FeeStatusFormatter;
import app.download4.FeeUtils;

public class FeesMgr {
    static {
        // Runs when FeesMgr is initialized: getInstance triggers the private constructor, and then
        // the cache is attached. Any method call therefore sees a cache unless the hook takes over
        // setCache.
        InstanceHolder.getInstance().setCache(new CompositeFeeCache());
    }

    private static class InstanceHolder {

        private static final FeesMgr INSTANCE = new FeesMgr();

        public static FeesMgr getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Used without null checks in saveFeeEntities and queryCachedFees. Only clearCacheIfKeyChanged
     * guards against null.
     */
    private FeeCacheInterface cache;
    private StaticHandler handler;
    /**
     * Language code that the cached data belongs to; it is compared on every cached query.
     */
    private String cacheKey;

    private FeesMgr() {
        // 5 * 60 * 1000 = 300000 ms, so the first refresh is attempted five minutes after the
        // instance is built. refreshFees moves its own work to a background thread.
        ensureHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FeesUpdateHelper.refreshFees();
            }
        }, 5 * 60 * 1000L);
        cacheKey = CommonEnvManager.getLanguageCode();
    }

    public static FeesMgr getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 361640542071328L);
            if (result.isSupported) {
                return (FeesMgr) result.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    private Handler ensureHandler() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361687786712099L);
            if (result.isSupported) {
                return (Handler) result.result;
            }
        }
        // The handler is created on first use with the main looper and an empty message callback,
        // so it only serves to post Runnables to the main thread.
        if (handler == null) {
            this.handler = new StaticHandler(Looper.getMainLooper(), new StaticHandler.StaticHandlerInterface() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        }
        return this.handler;
    }

    private void setCache(FeeCacheInterface cache) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cache, this, 361653426973219L).isSupported) {
            return;
        }
        this.cache = cache;
    }

    void saveFeeEntities(List<FeeItemBase> entities, boolean forceUpdate) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(entities, forceUpdate, this, 361662016907813L).isSupported) {
            return;
        }
        // A null or empty list returns without touching the cache.
        if (entities == null || entities.size() == 0) {
            return;
        }
        List<IFeeInterface> feeInterfaces = new ArrayList<>();
        // Copies the items into a List<IFeeInterface>, the element type the cache methods take.
        // forceUpdate then chooses updateFees over saveFees.
        feeInterfaces.addAll(entities);
        if (forceUpdate) {
            cache.updateFees(feeInterfaces);
        } else {
            cache.saveFees(feeInterfaces);
        }
    }


    List<IFeeInterface> queryCachedFees(List<IFeeKey> feeKeys, boolean forceNetWork, FeeManager.FeeQueryCallback callBack) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(feeKeys, forceNetWork, callBack, this, 361674901810208L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Runs first so that a language switch drops earlier entries before this lookup.
        clearCacheIfKeyChanged();
        return cache.queryFees(feeKeys, forceNetWork, callBack);
    }

    /**
     * Synchronized so only one thread at a time compares and resets cacheKey. Example: cacheKey
     * "zh" with the language now "en" clears the cache and sets cacheKey to "en". If cache is
     * null, cacheKey stays old and the check repeats on the next query.
     */
    private synchronized void clearCacheIfKeyChanged() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 361666311875110L).isSupported) {
            return;
        }
        if (!TextUtils.equals(cacheKey, CommonEnvManager.getLanguageCode())) {
            if (cache != null) {
                cache.clearCache();
                cacheKey = CommonEnvManager.getLanguageCode();
            }
        }

    }

    void queryFeesEntities(List<FeeItemBase> entities, boolean forceUpdate, FeeManager.FeeQueryCallback callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(entities, forceUpdate, callBack, this, 361679196777505L).isSupported) {
            return;
        }
        // A null or empty list returns at once, and callBack is not used.
        if (entities == null || entities.size() == 0) {
            return;
        }
        List<IFeeKey> iFeeKeys = new ArrayList<>();
        iFeeKeys.addAll(entities);
        List<IFeeInterface> feeInterfaces = queryCachedFees(iFeeKeys, forceUpdate, callBack);
        // FeeUtils.toMap indexes the results by string keys, and both lookups below use that map.
        HashMap<String, IFeeInterface> feeInterfaceMap = FeeUtils.toMap(feeInterfaces);
        for (FeeItemBase entity : entities) {
            IFeeInterface feeInterface = null;
            //先按mixId查找
            if (entity.getMixId() > 0) {
                // Example: mixId 12345 looks up "12345". A mixId of 0 or below skips straight to
                // getKey().
                feeInterface = feeInterfaceMap.get(entity.getMixId() + "");
            }
            if (feeInterface == null) {
                feeInterface = feeInterfaceMap.get(entity.getKey());
            }
            // Called even when neither lookup matched, in which case feeInterface is null.
            entity.copyFeeFrom(feeInterface, callBack);
            if (DebugLog.anyLogEnabled && FeeStatusDao.logEnabled) {
                // Logs only items whose key matched, and only when both debug switches are on.
                if (feeInterfaceMap.containsKey(entity.getKey()))
                    DebugLog.logInfoWithStack("FeeStatus_queryFeesEntity", "更新：" + FeeStatusFormatter.format(feeInterfaceMap.get(entity.getKey())));
            }
        }
    }

    void getFeesEntityAsync(List<FeeItemBase> entities, FeeCallBack feeCallBack, FeeManager.FeeQueryCallback queryCallback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(entities, feeCallBack, queryCallback, this, 361683491744802L).isSupported) {
            return;
        }
        // A null or empty list returns here, so feeCallBack is never invoked for it.
        if (entities == null || entities.size() == 0) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            // Starts the trace that FeesLoadTask steps and FeesLoadCallback ends.
            DebugLogger.beginTrace("FeeStatus_getFeesEntityAsync");
        }
        TaskExecutor.getInstance().execute(new FeesLoadTask(this, entities, queryCallback, feeCallBack));
    }

    /**
     * Package-level static accessor that lets FeesLoadTask reach the private ensureHandler.
     */
    static Handler getHandler(FeesMgr feesMgr) {
        return feesMgr.ensureHandler();
    }

    public interface FeeCallBack {
        void onFeesLoaded(List<FeeItemBase> entities);
    }

}
