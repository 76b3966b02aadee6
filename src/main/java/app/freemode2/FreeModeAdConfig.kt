/*
 * Decides whether a free-mode entrance id may be shown: canShowEntrance requires a logged-in user
 * and then defers to isInAdServerConfig. That check requires the reward-ad record manager's server
 * show flag, then the id's presence in the manager's entrance list. isEntranceEnabled goes
 * straight to the list check, and a separate getter reads a refresh interval from the locally
 * cached entrance config JSON.
 */
package app.freemode2

import androidx.annotation.IntRange
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.ExtranceInfoEntity
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import org.json.JSONException
import org.json.JSONObject

object FreeModeAdConfig {

    /**
     * @param entranceId 免费入口id
     */
    @JvmStatic
    fun canShowEntrance(@IntRange(from = 0, to = Int.MAX_VALUE.toLong()) entranceId: Int): Boolean {
        // A logged-out user is refused before the ad-server config is consulted, so login state
        // overrides any server listing.
        if (!CommonEnvManager.isLoggedIn()) {
            return false
        }

        return isInAdServerConfig(entranceId)
    }

    @JvmStatic
    fun isInAdServerConfig(@IntRange(from = 0, to = Int.MAX_VALUE.toLong()) entranceId: Int): Boolean {
        // The server-wide flag is checked first; when it is off, every id is refused whatever the
        // entrance list holds.
        if (!RewardAdObleVelRecordManager.getInstance().isServerShowEnabled()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(
                    "FreeModeConfigFromAdSer",
                    " canShowEntranceByConfig : server told that can not show free mode "
                );
            }
            return false
        }

        val extranceInfoEntities =
            RewardAdObleVelRecordManager.getInstance().getFreeModeEntranceConfig();
        // A missing list means no entrance is configured, so the answer is false rather than an
        // error.
        if (extranceInfoEntities == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(
                    "FreeModeConfigFromAdSer",
                    " conifg null,: just return:"
                )
            }
            return false
        }

        // The loop walks a copy of the manager's list rather than the manager's own collection,
        // which may change while it runs.
        val extranceInfoEntities2 =
            ArrayList(extranceInfoEntities!!)

        for (extranceInfoEntity in extranceInfoEntities2) {
            // Matching is by exact id equality and the first hit returns true, so duplicate ids
            // are harmless; id 101 against entries 96 and 101 returns true on the second entry.
            if (entranceId == extranceInfoEntity.id) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(
                        "FreeModeConfigFromAdSer",
                        " id match : return true: key: " + entranceId
                    )
                }
                return true
            }
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair(
                "FreeModeConfigFromAdSer",
                " get config from ad server, and can not show this entrance $entranceId"
            );

        }
        return false

    }

    /**
     * @param entranceId 免费入口id
     */
    @JvmStatic
    fun isEntranceEnabled(@IntRange(from = 0, to = Int.MAX_VALUE.toLong()) entranceId: Int): Boolean {
        // Gives the same answer as isInAdServerConfig, without the login check that
        // canShowEntrance applies.
        return isInAdServerConfig(entranceId)
    }


    @JvmStatic
    val configRefreshInterval: Int
        /**
         * 获取本地缓存的 可刷新间隔
         *
         * @return 返回广告配置本地可刷新间隔，解析失败时为 30
         */
        get() {
            val s = ConfigManager2.getInstance().getConfigString(KGConfigKeysBase.freeModeEntranceConfig);
            // 30 survives only when parsing throws; optInt returns 0 for a parsed object without
            // update_config_interval, so "{}" yields 0, not 30.
            var interval = 30
            try {
                val jsonObject = JSONObject(s)
                interval = jsonObject.optInt("update_config_interval")


            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(
                    "FreeModeConfigFromAdSer",
                    " getConfigFromAdServerTotalGate: interval :" + interval
                );
            }
            return interval
        }
}
