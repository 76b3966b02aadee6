/*
 * Keeps one process-wide table of VirtualModel entries keyed by positive ID and answers lookups
 * against it. startLoading runs loadEntities on an IO thread. That method fills the table from a
 * Gson-encoded ACache entry, then fetches from VirtualModelApi until a load has completed, and
 * writes the fetched list back to the cache. On the main thread it marks the manager initialized
 * and replays the lookups that requestMapping queued while running was true. Each answer passes
 * through deliverResult, which uses the stored show time and show count to decide whether the
 * callback is called at all.
 */
package com.zaltatro.android.app.virtualmodel;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.context2.AppState;
import app.account2.UserSession;
import com.zaltatro.android.common.protocol.FriendlyProtocolException;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 管理所有实体模型。
 */
public class VirtualModelManager {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile VirtualModelManager instance = null;

    /**
     * Created lazily inside loadEntities on the IO thread, so it stays null until the first load
     * runs.
     */
    private VirtualModelApi repository;
    /** 是否正在加载数据 */
    private boolean running = false;
    /**
     * 在数据被加载完毕之前到达的查找请求
     * 当数据加载完毕时处理缓存队列
     */
    private List<PendingResult> pendingResults = new ArrayList<>();
    /** 是否已经加载完毕数据 */
    private boolean initialized = false;
    /** 按 ID 存放的实体模型 */
    private Map<Long, VirtualModel> entitiesById = new HashMap<>();
    /** 需要返回文案的实体 ID */
    private Set<Long> textIds = new HashSet<>();

    private VirtualModelManager() {

    }

    /**
     * @return 该实例化方法只会返回一个实例
     */
    public static VirtualModelManager getInstance() {
        // When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, the
        // proxy's result replaces this method's own body; the other methods here open with the
        // same guard, except the error callback in startLoading.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 237696375532062L);
            if (result.isSupported) {
                return (VirtualModelManager) result.result;
            }
        }
        // The outer check keeps later calls lock-free, and the inner check stops two threads that
        // both saw null from creating two instances.
        if (instance == null) {
            synchronized (VirtualModelManager.class) {
                if (instance == null) {
                    instance = new VirtualModelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载数据
     */
    private void loadEntities() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237704965467160L).isSupported) {
            return;
        }
        // The cache is read on every call, even after initialization. Entries that are null or
        // have an ID of 0 or less are skipped.
        entitiesById.clear();
        List<VirtualModel> cacheEntities = readCachedEntities();
        if (!CollectionUtil.isEmpty(cacheEntities)) {
            for (VirtualModel entity : cacheEntities) {
                if (entity != null && entity.getId() > 0) {
                    entitiesById.put(entity.getId(), entity);
                }
            }
        }
        // initialized is set by startLoading's success callback, also when the fetch failed with
        // FriendlyProtocolException. After that, loads only refill the table from the cache.
        if (initialized) {
            return;
        }
        if (repository == null) {
            repository = new VirtualModelApi();
        }
        try {
            // The map is cleared only after the fetch returns, so a FriendlyProtocolException
            // keeps the cached entries. An empty or null result empties the map and also removes
            // the cache entry. Other exceptions go to startLoading's error callback.
            List<VirtualModel> rewardConfigs = repository.fetchRewardConfigs();
            entitiesById.clear();
            if (!CollectionUtil.isEmpty(rewardConfigs)) {
                for (VirtualModel entity : rewardConfigs) {
                    if (entity != null && entity.getId() > 0) {
                        entitiesById.put(entity.getId(), entity);
                    }
                }
            }
            cacheEntities(rewardConfigs);
        } catch (FriendlyProtocolException e) {
            // 忽略
        }
    }

    /**
     * 获取实体
     */
    private VirtualModel findEntity(long entityId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entityId, this, 237722145336348L);
            if (result.isSupported) {
                return (VirtualModel) result.result;
            }
        }
        // Unknown IDs give null; callers then skip the callback.
        if (entitiesById == null) {
            return null;
        }
        return entitiesById.get(entityId);
    }

    /**
     * 判断是否需要隐藏，不需要隐藏时回调结果
     */
    private static void deliverResult(MappingResult callback, VirtualModel entity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(callback, entity, null, 237730735270942L).isSupported) {
            return;
        }
        if (callback == null) {
            return;
        }
        // The entity is suppressed if lastShownTime is still above 0 after these checks. Example:
        // last shown at 1000, reset time 500, hide duration 600, now 2000, count 2. The reset is
        // not later, and 1000 ms elapsed exceeds 600 with 2 < 3, so the value drops to 0 and the
        // callback runs. With count 3 it stays 1000 and the method returns silently.
        if (entity != null) {
            // 判断是否应该隐藏。
            long lastShownTime = CommonSettingPrefs.getInstance().getVirtualModelLastShowTime(entity.getId());
            /*
            当前用户包含在内时不判断隐藏。
             */
            if (entity.isCurrentUserIncluded()) {
                lastShownTime = 0;
            }
            /*
            上次显示时间不存在或者小于等于 0 则不需要判断是否隐藏。
             */
            if (lastShownTime > 0) {
                /*
                重置时间晚于上次显示时间时，重置上次显示时间和显示次数
                 */
                if (entity.getResetTime() > lastShownTime) {
                    // Clearing both values restarts the count, so the 3-show limit below counts
                    // again from 0.
                    CommonSettingPrefs.getInstance().setVirtualModelLastShowTime(entity.getId(), 0L);
                    CommonSettingPrefs.getInstance().setVirtualModelShowCount(entity.getId(), 0);

                    lastShownTime = 0;
                }

                if (lastShownTime > 0) {
                    /*
                    距上次显示已超过隐藏时长，且显示次数少于 3 次时，设置该值为 0，之后显示实体形象。
                     */
                    long duration = entity.getHideDurationMillis();
                    // A duration of 0 or less never ends the hiding period; only a later reset
                    // time or an included current user can show the entity again.
                    if (duration > 0 &&
                        System.currentTimeMillis() - lastShownTime > duration) {
                        int count = CommonSettingPrefs.getInstance().getVirtualModelShowCount(entity.getId());
                        if (count < 3) {
                            lastShownTime = 0;
                        }
                    }
                }
            }

            if (lastShownTime > 0) {
                return;
            }
        }
        // Also reached with a null entity. This method only reads or resets the stored time and
        // count; it never records a new show.
        callback.onResult(entity);
    }

    /**
     * 把拉取的数据存进本地缓存中
     */
    private void cacheEntities(List<VirtualModel> entityList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entityList, this, 237717850369051L).isSupported) {
            return;
        }
        // A null or empty list removes the key rather than storing an empty array, so
        // readCachedEntities then returns null.
        if (CollectionUtil.isEmpty(entityList)) {
            ACache.get(AppState.getContext())
                    .remove("virtual_model_entity_list");
        } else {
            String json = new Gson().toJson(entityList);
            ACache.get(AppState.getContext())
                    .put("virtual_model_entity_list", json == null ? "" : json);
        }

    }

    /** 读取存储的数据 */
    private List<VirtualModel> readCachedEntities() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237713555401754L);
            if (result.isSupported) {
                return (List<VirtualModel>) result.result;
            }
        }
        String json = ACache.get(AppState.getContext())
                .getAsString("virtual_model_entity_list");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, new TypeToken<List<VirtualModel>>() {
            }.getType());
        }
        return null;
    }

    /**
     * 处理数据加载完毕之前缓存的查找请求
     */
    private void flushPendingResults() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237709260434457L).isSupported) {
            return;
        }
        // Each queued request is looked up once against the freshly loaded table. IDs still
        // missing get no callback, and the whole queue is dropped afterwards.
        if (!CollectionUtil.isEmpty(pendingResults)) {
            for (PendingResult result : pendingResults) {
                if (result != null && result.result != null) {
                    VirtualModel entity = findEntity(result.entityId);
                    if (entity != null) {
                        deliverResult(result.result, entity);
                    }
                }
            }
            pendingResults.clear();
        }
    }

    /**
     * 获取实体文案
     *
     * @param entityId 实体 ID
     * @return 文案
     */
    public String getEntityText(long entityId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entityId, this, 237739325206040L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The ID is removed before the lookup, so the text is returned at most once per entry in
        // textIds. The method returns null when the ID is absent or not loaded.
        if (textIds.contains(entityId)) {
            textIds.remove(entityId);
            VirtualModel entity = findEntity(entityId);
            if (entity != null) {
                return entity.getRobotText();
            }
        }
        return null;
    }

    /**
     * 异步开始加载数据
     */
    public void startLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237700670499359L).isSupported) {
            return;
        }
        // Only one load runs at a time. Requests made meanwhile are queued and answered by the
        // flush when that load ends.
        if (running) {
            return;
        }

        running = true;

        // The single emitted item only carries the work onto the IO scheduler and then brings
        // completion back to the main thread.
        Observable.just(null)
                  .observeOn(Schedulers.io())
                  .map(new Func1<Object, Object>() {
                      @Override
                      public Object call(Object o) {
                          if (SwordSwitches.switches3 != null) {
                              SwordProxyResult result = SwordProxy.proxy1Arg(o, this, 237795159781405L);
                              if (result.isSupported) {
                                  return result.result;
                              }
                          }
                          if (DebugLog.debugEnabled && Looper.myLooper() == Looper.getMainLooper()) {
                              ErrorReporter.report("应该子线程调用");
                          }
                          synchronized (entitiesById) {
                              loadEntities();
                          }
                          return null;
                      }
                  })
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Object>() {
                      @Override
                      public void call(Object o) {
                          if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(o, this, 237601886250520L).isSupported) {
                              return;
                          }
                          if (DebugLog.debugEnabled && Looper.myLooper() != Looper.getMainLooper()) {
                              ErrorReporter.report("应该主线程调用");
                          }
                          // running is cleared before the flush, so callbacks that request again
                          // are answered directly instead of being re-queued.
                          running = false;
                          initialized = true;
                          flushPendingResults();
                      }
                  }, new Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {
                          DebugLog.reportException(throwable);
                          // initialized stays false, so the next startLoading fetches again.
                          // Queued requests remain in pendingResults until a later load succeeds.
                          running = false;
                      }
                  });
    }

    /**
     * 请求根据实体 ID 查找一个对象，在数据没有加载完毕时，会使用缓存机制，等待数据就绪后回调结果。
     *
     * @param entityId       实体 ID
     * @param mappingResult 回调
     */
    public void requestMapping(long entityId, MappingResult mappingResult) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(entityId, mappingResult, this, 237726440303645L).isSupported) {
            return;
        }
        // A request is dropped without a callback when no user is logged in, the callback is null,
        // or accessibility is enabled. A failure reading the accessibility state is reported, and
        // the request continues.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        if (mappingResult == null) {
            return;
        }
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) AppState.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            if(accessibilityManager != null){
                if(accessibilityManager.isEnabled()){
                    return;
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // Until a load has filled the table, a non-queued lookup finds nothing and the callback is
        // not called.
        if (running) {
            /* 请求可能位于数据加载完毕之前需要缓存一下 */
            PendingResult result = new PendingResult();
            result.entityId = entityId;
            result.result = mappingResult;
            pendingResults.add(result);
        } else {
            VirtualModel entity = findEntity(entityId);
            if (entity != null) {
                deliverResult(mappingResult, entity);
            }
        }
    }

    private static class PendingResult {
        /*
        请求查询的 ID
         */
        long entityId;

        /*
        执行完成后的回调
         */
        MappingResult result;
    }

    /**
     * Only called for IDs found in the table and let through by deliverResult.
     */
    public interface MappingResult {
        /**
         * 回调结果
         *
         * @param virtualModel 实体
         */
        void onResult(VirtualModel virtualModel);
    }

}
