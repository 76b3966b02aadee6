/*
 * Keeps one shared cache of level data, filled by four independent protocol requests. The first is
 * the current user's level info, the second the level config list, which rebuilds the per-level
 * icon maps. The third is the privilege resource mapping, which rebuilds three per-level integer
 * maps, and the fourth is a JSON config whose maxLevelIndex is kept. refreshAll starts all four at
 * once. Each callback writes only its own fields, so no request waits for another. The constructor
 * seeds levelIcons so icon lookups work before any config arrives. reset clears only the cached
 * user level, which makes the next cached load go back to the network.
 */
package com.zaltatro.ktv.delegate;

import app.filecache.CommentListError;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.dto.sing.player.PrivilegeResourceInfo;
import com.zaltatro.dto.sing.player.UserLevelInfo;
import com.zaltatro.dto.sing.scommon.ActivityGiftInfo;
import com.zaltatro.dto.sing.scommon.LevelConfigList;
import com.zaltatro.dto.sing.scommon.LevelInfo;
import com.zaltatro.ktv.android.oblerex.entity.ObleRexConfig;
import com.zaltatro.ktv.android.protocol.player.GetDougeLevelConfigForObleRexProtocol;
import com.zaltatro.ktv.android.protocol.player.GetPlayerLevelConfigProtocol;
import com.zaltatro.ktv.android.protocol.player.GetPrivilegeResourceMappingProtocol;
import com.zaltatro.ktv.android.protocol.player.ObleRexGetLevelInfoProtocol;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.HashMap;

import org.json.JSONObject;

import app.context2.AppState;

/**
 * kroom内部的一些用户等级
 */
public class ObleRexUserLevelHelper {
    /**
     * Holds the last successful config response as received, even when it was null or had an empty
     * list.
     */
    private LevelConfigList levelConfigList;
    private int startLevelIndex = 1;
    /**
     * Stays -1 until a config JSON parses. It also falls back to -1 when the JSON lacks the key.
     */
    private int maxLevelIndex = -1;
    /**
     * 配置是否已拉取过
     */
    private boolean levelConfigLoaded = false;
    /**
     * 配置是否已拉取过
     */
    private boolean privilegeLoaded = false;
    /**
     * GetDougeLevelConfigForObleRexProtocol 返回的等级配置
     */
    private JSONObject dougeJson;

    /**
     * 用户等级（可能变化的）
     */
    private UserLevelInfo userLevelInfo;

    /**
     * Maps level id to small icon URL. It starts with the constructor's built-in entries and is
     * fully replaced by the first non-empty config response.
     */
    private HashMap<Integer, String> levelIcons = new HashMap<>();

    /**
     * oblerex1Values, oblerex3Values and oblerex23Values are rebuilt together from one mapping response,
     * so they cover the same level ids.
     */
    private HashMap<Integer, Integer> oblerex3Values = new HashMap<>();
    private HashMap<Integer, Integer> oblerex23Values = new HashMap<>();

    /**
     * Maps level id to large icon URL. It has no built-in entries, so lookups return null until a
     * non-empty config arrives.
     */
    private HashMap<Integer, String> levelIconsBig = new HashMap<>();

    private HashMap<Integer, Integer> oblerex1Values = new HashMap<>();

    private HashMap<Integer, ObleRexConfig.RankReward> rankRewards = new HashMap<>();

    private HashMap<Integer, ActivityGiftInfo> activityGifts = new HashMap<>();

    /**
     * isFromCache is true both for a cache hit and for the failure fallback, and in the fallback
     * case level can be null when nothing was cached yet.
     */
    public interface OnRequestLevelCallback {
        void onLevelLoaded(@Nullable UserLevelInfo level, boolean isFromCache);
    }

    private float lastLoadTime;

    /**
     * Private so that SingletonHolder is the only creator. The built-in icons cover lookups made
     * before requestLevelConfig succeeds.
     */
    private ObleRexUserLevelHelper() {
        levelIcons.put(100001001,"http://img.example/v2/sing_img/20190819172507305711.png");
        levelIcons.put(100001002,"http://img.example/v2/sing_img/20190819172525645953.png");
        levelIcons.put(100001003,"http://img.example/v2/sing_img/20190819172546230293.png");
        levelIcons.put(100001004,"http://img.example/v2/sing_img/20190819172600942355.png");
        levelIcons.put(100001005,"http://img.example/v2/sing_img/20190819172617785806.png");
        levelIcons.put(100001006,"http://img.example/v2/sing_img/20190819172632523736.png");
        levelIcons.put(100001007,"http://img.example/v2/sing_img/20190819172647597213.png");
        levelIcons.put(100001008,"http://img.example/v2/sing_img/20190819172703521570.png");
        levelIcons.put(100002001,"http://img.example/v2/sing_img/20190819172742671440.png");
        levelIcons.put(100002002,"http://img.example/v2/sing_img/20190819172802786823.png");
        levelIcons.put(100002003,"http://img.example/v2/sing_img/20190819172821732064.png");
        levelIcons.put(100002004,"http://img.example/v2/sing_img/20190819172836483363.png");
        levelIcons.put(100003001,"http://img.example/v2/sing_img/20190819172918918098.png");
        levelIcons.put(100003002,"http://img.example/v2/sing_img/20190819172935145089.png");
        levelIcons.put(100003003,"http://img.example/v2/sing_img/20190819172949146314.png");
        levelIcons.put(100003004,"http://img.example/v2/sing_img/20190819173002481870.png");
        levelIcons.put(100004001,"http://img.example/v2/sing_img/20190819173032725253.png");
        levelIcons.put(100004002,"http://img.example/v2/sing_img/20190819173043947858.png");
        levelIcons.put(100004003,"http://img.example/v2/sing_img/20190819173055498023.png");
        levelIcons.put(100005001,"http://img.example/v2/sing_img/20190819173116715669.png");
        levelIcons.put(100005002,"http://img.example/v2/sing_img/20190819173131474074.png");
        levelIcons.put(100005003,"http://img.example/v2/sing_img/20190819173145323126.png");
        levelIcons.put(100006001,"http://img.example/v2/sing_img/20190819173209829211.png");
        levelIcons.put(100006002,"http://img.example/v2/sing_img/20190819173225948775.png");
        levelIcons.put(100007001,"http://img.example/v2/sing_img/20190819173242954729.png");
        levelIcons.put(200001001,"http://img.example/v2/sing_img/20190819173701210527.png");
        levelIcons.put(200001002,"http://img.example/v2/sing_img/20190819173713387508.png");
        levelIcons.put(200001003,"http://img.example/v2/sing_img/20190819173724754824.png");
        levelIcons.put(200001004,"http://img.example/v2/sing_img/20190819173735186748.png");
        levelIcons.put(200001005,"http://img.example/v2/sing_img/20190819173747362530.png");
        levelIcons.put(200001006,"http://img.example/v2/sing_img/20190819173804690671.png");
        levelIcons.put(200001007,"http://img.example/v2/sing_img/20190819173816436651.png");
        levelIcons.put(200001008,"http://img.example/v2/sing_img/20190819173828853910.png");
        levelIcons.put(200001009,"http://img.example/v2/sing_img/20190819173842378387.png");
        levelIcons.put(200001010,"http://img.example/v2/sing_img/20190819173858457430.png");
        levelIcons.put(200001011,"http://img.example/v2/sing_img/20190819173912850296.png");
        levelIcons.put(200001012,"http://img.example/v2/sing_img/20190819173926932124.png");
        levelIcons.put(200001013,"http://img.example/v2/sing_img/20190819173939848826.png");
        levelIcons.put(200001014,"http://img.example/v2/sing_img/20190819173953435562.png");
        levelIcons.put(200001015,"http://img.example/v2/sing_img/20190819174005203741.png");
        levelIcons.put(200001016,"http://img.example/v2/sing_img/20190819174020841352.png");
        levelIcons.put(200001017,"http://img.example/v2/sing_img/20190819174033863714.png");
        levelIcons.put(200001018,"http://img.example/v2/sing_img/20190819174100498008.png");
        levelIcons.put(200001019,"http://img.example/v2/sing_img/20190819174110253245.png");
        levelIcons.put(200001020,"http://img.example/v2/sing_img/20190819174131675350.png");
        levelIcons.put(200001021,"http://img.example/v2/sing_img/20190819174231133397.png");
        levelIcons.put(200001022,"http://img.example/v2/sing_img/20190819174246408923.png");
        levelIcons.put(200001023,"http://img.example/v2/sing_img/20190819174300964191.png");
        levelIcons.put(200001024,"http://img.example/v2/sing_img/20190819174317183353.png");
        levelIcons.put(200001025,"http://img.example/v2/sing_img/20190819174337918252.png");
        levelIcons.put(200001026,"http://img.example/v2/sing_img/20190819174357767073.png");
        levelIcons.put(200001027,"http://img.example/v2/sing_img/20190819174415289510.png");
        levelIcons.put(200001028,"http://img.example/v2/sing_img/20190819174435562767.png");
        levelIcons.put(200001029,"http://img.example/v2/sing_img/20190819174449894544.png");
        levelIcons.put(200001030,"http://img.example/v2/sing_img/20190819174510461202.png");
    }

    /**
     * 静态内部类单例
     */

    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialized, which happens on the first getInstance
         * call. JVM class-initialization rules make that creation happen exactly once, even across
         * threads.
         */
        private static ObleRexUserLevelHelper instance = new ObleRexUserLevelHelper();

        static ObleRexUserLevelHelper getInstance() {
            return instance;
        }
    }

    public static ObleRexUserLevelHelper getInstance() {
        return ObleRexUserLevelHelper.SingletonHolder.getInstance();
    }

    /**
     * Success with a non-empty list marks the config loaded and rebuilds both icon maps. A null or
     * empty list, or a failure, leaves the icon maps as they were.
     */
    private void requestLevelConfig() {

        new GetPlayerLevelConfigProtocol(AppState.getContext()).loadLevelConfig(new GetPlayerLevelConfigProtocol.Callback() {
            @Override
            public void onFailure(int errorCode, String errorMsg, CommentListError error) {
                //请求失败
                levelConfigLoaded = false;
            }

            @Override
            public void onSuccess(LevelConfigList data) {
                // Assigned before the validity check, so an empty response still replaces the
                // stored list while the icon maps keep their old content.
                levelConfigList = data;
                if (data == null || ( CollectionUtil.isEmpty(data.getConfigList()))) {
                    //没拿到需要的
                    levelConfigLoaded = false;

                } else {
                    levelConfigLoaded = true;

                    updateLevelIcons(data);
                }




            }
        });
    }



    /**
     * Both maps are cleared first, so the result holds exactly the ids in this response. The
     * built-in seed entries are dropped as well. If the response lists a level id twice, the later
     * entry wins.
     */
    private void updateLevelIcons(LevelConfigList data) {
        levelIcons.clear();
        levelIconsBig.clear();
        for (LevelInfo info : data.getConfigList()) {
            levelIcons.put(info.getLevelId(), info.getIcon());
            levelIconsBig.put(info.getLevelId(), info.getIconBig());
        }

    }

    /**
     * The three value maps change only when resourceList is non-null. In that case all three are
     * cleared and refilled in one pass. A null list leaves the maps and privilegeLoaded at their
     * previous values.
     */
    private void requestPrivilegeResources() {

        new GetPrivilegeResourceMappingProtocol(AppState.getContext()).loadResourceMapping(new GetPrivilegeResourceMappingProtocol.Callback() {
            @Override
            public void onFailure(int errorCode, String errorMsg, CommentListError error) {
                //请求失败
                privilegeLoaded = false;
            }

            @Override
            public void onSuccess(PrivilegeResourceInfo entity) {
                if (entity.resourceList != null) {
                    privilegeLoaded = true;
                    oblerex1Values.clear();
                    oblerex3Values.clear();
                    oblerex23Values.clear();
                    // Each entry writes the same level id into all three maps, so the key sets
                    // stay equal. If a level id repeats, the later entry wins in every map.
                    for (PrivilegeResourceInfo.ResourceList rl: entity.resourceList) {
                        oblerex23Values.put(rl.levelId, rl.oblerex_2_3);
                        oblerex1Values.put(rl.levelId, rl.oblerex_1);
                        oblerex3Values.put(rl.levelId, rl.oblerex_3);
                    }
                }

            }
        });
    }

    /**
     * Only the user level is cleared. The level config, icon maps, privilege values and the JSON
     * config all survive a reset.
     */
    public void reset() {

        userLevelInfo = null;
        lastLoadTime = 0;
    }

    /**
     * 有可能有缓存
     *
     * @param useCache 为true且已有缓存时直接回调缓存
     */
    public void loadUserLevel(boolean useCache, final OnRequestLevelCallback callback) {
        // getInstance() is this same shared object, so this reads the field directly.
        UserLevelInfo userLevel = getInstance().getUserLevelInfo();
        // A cache hit answers synchronously and sends no request. With useCache false, or with
        // nothing cached, the code always goes to the network.
        if (useCache && userLevel != null) {
            if (callback != null) {
                callback.onLevelLoaded(userLevel, true);
            }
            return;
        }
        new ObleRexGetLevelInfoProtocol(AppState.getContext()).loadLevelInfo(new ObleRexGetLevelInfoProtocol.Callback() {
            @Override
            public void onFailure(int errorCode, String errorMsg, CommentListError error) {
                if (callback != null) {
                    // A failed request leaves the cache alone and reports whatever is cached,
                    // possibly null, flagged as from cache.
                    UserLevelInfo userLevel = getInstance().getUserLevelInfo();
                    callback.onLevelLoaded(userLevel, true);
                }
            }

            @Override
            public void onSuccess(UserLevelInfo data) {
                // setUserLevelInfo ignores null. A null success result therefore keeps the old
                // cached value, while the callback still receives null with isFromCache false.
                getInstance().setUserLevelInfo(data);
                if (callback != null) {
                    callback.onLevelLoaded(data, false);
                }

            }
        });
    }

    /**
     * Failures are ignored. A parse error is logged and leaves both dougeJson and maxLevelIndex
     * unchanged. Example: the body {"maxLevelIndex":30} sets 30, while {} sets -1.
     */
    public void requestDougeLevelConfig() {
        new GetDougeLevelConfigForObleRexProtocol(AppState.getContext()).loadDougeLevelConfig(new GetDougeLevelConfigForObleRexProtocol.Callback() {
            @Override
            public void onFailure(int errorCode, String errorMsg, CommentListError error) {

            }

            @Override
            public void onSuccess(String data) {
                try {
                    // dougeJson is replaced before maxLevelIndex is read. If parsing throws, the
                    // maxLevelIndex line is skipped entirely.
                    dougeJson = new JSONObject(data);
                    maxLevelIndex = dougeJson.optInt("maxLevelIndex", -1);
                } catch (Exception e) {
                    DebugLog.logThrowable(e);
                }
            }
        });
    }

    /**
     * Starts four requests without waiting for any of them. They finish in whatever order the
     * responses come back, and the user level fetch bypasses the cache.
     */
    public void refreshAll() {

        fetchUserLevel();
        requestPrivilegeResources();
        requestLevelConfig();
        requestDougeLevelConfig();

    }

    public UserLevelInfo getUserLevelInfo() {
        return userLevelInfo;
    }

    /**
     * Forces a network load with no callback, so the result is only stored through
     * setUserLevelInfo.
     */
    public void fetchUserLevel() {
        loadUserLevel(false, null);
    }

    public void setUserLevelInfo(UserLevelInfo userLevelInfo) {
        // A null value is ignored here. Clearing the cached level goes through reset instead.
        if (userLevelInfo == null) {
            return;
        }
        this.userLevelInfo = userLevelInfo;
    }

}
