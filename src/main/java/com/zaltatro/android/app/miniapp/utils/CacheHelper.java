/*
 * Stores mini-app route entities and a per-user list of app ids with their last update times as
 * Gson JSON in a DiskCache under MiniAppPathUtils.CACHE_DIR, capped at 100 * 1024 * 1024 bytes.
 * The cache is opened lazily by openDiskCache and shared by every read and write. saveRoute writes
 * the route under its id key, then refreshes or appends the matching entry in the current user's
 * list. removeRoute blanks a route's value, and getRoute treats a blank value as absent.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.context2.AppState;
import diskcache.DiskCache;
import app.user.CommonEnvManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.app.miniapp.engine.download.MiniAppRouteCache;
import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存辅助类
 */
public class CacheHelper {

    /**
     * Volatile so the double-checked locking in openDiskCache publishes a fully opened cache to
     * other threads.
     */
    private volatile DiskCache diskCache;

    private Gson gson;

    private static class InstanceHolder {
        static final CacheHelper INSTANCE = new CacheHelper();
    }

    public static CacheHelper getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 89584429194761L);
            if (result.isSupported) {
                return (CacheHelper) result.result;
            }
        }
        return InstanceHolder.INSTANCE;
    }

    private CacheHelper() {
        gson = new Gson();
    }


    /**
     * When AppState.isSupportProcess() is true it reports through ErrorReporter and still opens
     * the cache. A directory that cannot be created raises IOException, and the cache stays null
     * so a later call can try again.
     */
    private DiskCache openDiskCache() throws IOException {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 89532889586189L);
            if (result.isSupported) {
                return (DiskCache) result.result;
            }
        }
        if (AppState.isSupportProcess()) {
            ErrorReporter.report();
        }
        if (diskCache == null) {
            synchronized (DiskCache.class) {
                if (diskCache == null) {
                    File dir = new File(MiniAppPathUtils.CACHE_DIR);
                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            throw new IOException("mkdir failed.");
                        }
                    }
                    diskCache = DiskCache.open(dir, 1, 100 * 1024 * 1024);
                }
            }
        }
        return diskCache;
    }

    /**
     * The list key is the fixed prefix followed by the uid; uid "42" gives "all_appid_list_key42".
     */
    private static String buildListKey(String uid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(uid, null, 89571544292366L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "all_appid_list_key".concat(uid);
    }

    /**
     * Any failure, including one from opening the cache, is reported through DebugLog and not
     * thrown, so callers cannot tell that the write failed.
     */
    private void saveAppList(List<AppUpdateEntity> list, String uid) throws IOException {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(list, uid, this, 89550069455881L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("kg_miniapp", "saving pid list: " + list.toString());
        }

        try {
            openDiskCache().put(buildListKey(uid), gson.toJson(list));
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Routes are saved only outside the support process; inside it the call returns without
     * storing anything.
     */
    public static void putRoute(AppRouteEntity routeEntity){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(routeEntity, null, 89541479520783L).isSupported) {
            return;
        }
        if (!AppState.isSupportProcess()) {
            CacheHelper.getInstance().saveRoute(routeEntity);
        }
    }

    /**
     * Returns null when there is no entry, the stored value is empty, or reading raises
     * IOException.
     */
    public List<AppUpdateEntity> getAppList(String uid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(uid, this, 89554364423178L);
            if (result.isSupported) {
                return (List<AppUpdateEntity>) result.result;
            }
        }
        try {
            DiskCache.Snapshot snapshot = openDiskCache().get(buildListKey(uid));
            if (snapshot != null && !TextUtils.isEmpty(snapshot.getString())) {
                String json = snapshot.getString();
                Type type = new TypeToken<List<AppUpdateEntity>>() {
                }.getType();
                return gson.fromJson(json, type);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty stored value, which removeRoute writes, is returned as null, just like a missing
     * key.
     */
    @Nullable
    public AppRouteEntity getRoute(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pid, this, 89575839259663L);
            if (result.isSupported) {
                return (AppRouteEntity) result.result;
            }
        }
        try {
            DiskCache.Snapshot snapshot = openDiskCache().get(MiniAppRouteCache.buildSaveKey(pid));
            if (snapshot != null && !TextUtils.isEmpty(snapshot.getString())) {
                String json = snapshot.getString();
                return gson.fromJson(json, AppRouteEntity.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false only when opening the cache or writing the route raises IOException. When the
     * route's id is already in the user's list, only its updateTime is refreshed; otherwise a new
     * entry is appended. For example, saving b to [a, b] gives [a, b(now)], and saving c gives [a,
     * b, c(now)].
     */
    public boolean saveRoute(AppRouteEntity appRouteEntity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(appRouteEntity, this, 89537184553486L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            openDiskCache().put(MiniAppRouteCache.buildSaveKey(appRouteEntity.getPid()), gson.toJson(appRouteEntity));

            String uid = String.valueOf(CommonEnvManager.getUserId());
            List<AppUpdateEntity> list = getAppList(uid);
            if (list != null) {
                // Only the first matching id is refreshed, and list order is kept.
                for (AppUpdateEntity entity : list) {
                    String pid = entity.pid;
                    if (pid.equals(appRouteEntity.getPid())) {
                        long now = System.currentTimeMillis();
                        entity.updateTime = now;

                        saveAppList(list, uid);

                        return true;
                    }
                }
            } else {
                list = new ArrayList<>(1);
            }

            AppUpdateEntity item = new AppUpdateEntity();
            item.setPid(appRouteEntity.getPid());
            item.setUpdateTime(System.currentTimeMillis());

            list.add(item);
            saveAppList(list, uid);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores an empty string instead of removing the key, and leaves the id in the user's list.
     */
    public void removeRoute(String pid){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, this, 89580134227464L).isSupported) {
            return;
        }
        try {
            openDiskCache().put(MiniAppRouteCache.buildSaveKey(pid), "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson uses the field names pid and updateTime as the JSON keys, so renaming them makes lists
     * already stored read back with those values missing.
     */
    public class AppUpdateEntity implements INoProguard {
        private String pid;
        private long updateTime;

        public String getPid() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 89635968802829L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return pid;
        }

        public long getUpdateTime() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 89627378868235L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return updateTime;
        }

        public void setPid(String pid) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, this, 89640263770126L).isSupported) {
                return;
            }
            this.pid = pid;
        }

        public void setUpdateTime(long updateTime) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy1Arg(updateTime, this, 89631673835532L).isSupported) {
                return;
            }
            this.updateTime = updateTime;
        }

        /**
         * This text appears in the debug log written by saveAppList.
         */
        @Override
        public String toString() {
            return "AppUpdateEntity{" +
                    "updateTime=" + updateTime +
                    ", pid='" + pid + '\'' +
                    '}';
        }
    }
}
