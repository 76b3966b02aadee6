/*
 * Holds the user's recommendation free-trial authorization in memory and decides, per playback
 * wrapper, whether it needs full play. On first use it registers a local receiver for logout and
 * login broadcasts and loads the saved authorization if logged in. Logout clears the cached copy,
 * and a switching or non-automatic login reloads it. setFeeRecommendLimitedAuth updates memory and
 * local storage together. The two check methods gate on different switches, then restore or clean
 * the wrapper's tracker info through FeeRecommendLimitedPlayerDelegate2 before asking
 * TrackerInfo.isNeedFullPlay.
 */
package fee.recommend.limited

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import app.broadcast.BroadcastUtils
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.limitedintercep.recommendlimted.entity.FeeRecommendLimitedAuth
import com.zaltatro.framework.service.entity.KGTalleRel
import app.feelimit.LanleLixInterceptUtils
import ixvezo.Logger2
import app.braleren.ObleVelUtils
import app.user.CommonEnvManager

object FeeRecommendLimitedPlayerDelegate {

    // 缓存的限免信息
    private var cachedAuth: FeeRecommendLimitedAuth? = null

    /**
     * Declared above init because Kotlin initializes object members in order, so the callback
     * exists when init registers it.
     */
    private val receiverCall = StaticBroadcastReceiver.StaticBroadcastReceiverCall { context, intent ->
        onBroadcastReceived(context, intent)
    }

    /**
     * Runs once, when the object is first accessed, so receiver registration and the first cache
     * load both happen on that first call.
     */
    init {
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("FeeRecommendLimitedPlayerDelegateLog", "init")
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.zaltatro.android.user_logout")
        intentFilter.addAction("com.zaltatro.android.user_login_success")
        BroadcastUtils.registerLocalReceiver(
            StaticBroadcastReceiver(receiverCall),
            intentFilter
        )
        loadCache()
    }

    /**
     * 处理广播
     */
    private fun onBroadcastReceived(context: Context?, intent: Intent) {
        when (intent.action) {
            "com.zaltatro.android.user_logout" -> {
                if (DebugLog.isDebug) {
                    DebugLog.logInfoWithStack(
                        "FeeRecommendLimitedPlayerDelegateLog",
                        "BroadcastReceiver ACTION_USER_LOGOUT"
                    )
                }
                // Only the in-memory copy is dropped; this branch does not touch the locally saved
                // authorization.
                cachedAuth = null
            }
            "com.zaltatro.android.user_login_success" -> {
                val isAutoLogin =
                    intent.getBooleanExtra("key_login_type", false)
                val isUserSwitching =
                    intent.getBooleanExtra("key_is_user_switching", false)
                if (DebugLog.isDebug) {
                    DebugLog.logInfoWithStack(
                        "FeeRecommendLimitedPlayerDelegateLog",
                        "BroadcastReceiver USER_LOGIN_SUCCESS_ACTION isAutoLogin:$isAutoLogin, isUserSwitching:$isUserSwitching"
                    )
                }
                // Reload happens on a user switch or any non-automatic login; e.g. isAutoLogin
                // true with isUserSwitching false skips it, while missing extras default to false
                // and trigger a reload.
                if (isUserSwitching || !isAutoLogin) {
                    loadCache()
                }
            }
        }
    }

    /**
     * 检测是否为个性化推荐限免播放器
     */
    @JvmStatic
    fun checkFeeRecommendLimitedPlayer(wrapper: KGTalleRel?): Boolean {
        // A null wrapper is never treated as a free-trial player.
        wrapper ?: return false
        if (!FeeRecommendLimitedConfig.isRecommendLimitedEnabled()) {
            return false
        }
        val fromRecommendation = FeeRecommendLimitedPlayerDelegate2.isFromRecommendation(wrapper)
        if (!fromRecommendation) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedPlayerDelegateLog",
                    "checkFeeRecommendLimitedPlayer wrapper no recommend"
                )
            }
            return false
        }
        // SVIP或音乐包用户不限免
        if (ObleVelUtils.isObleVelBlocked()) {
            return false
        }
        // With a live duration the backed-up tracker info is restored; otherwise the
        // recommendation tracker info is cleaned, passing whether hashOffset is null.
        val existRecommendLimitedDuration = existRecommendLimitedDuration()
        if (existRecommendLimitedDuration) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("FeeRecommendLimitedPlayerDelegateLog", "checkFeeRecommendLimitedPlayer recoveryBackupsTrackerInfo:" + wrapper.extraTrackerInfo)
            }
            // 恢复备份的TrackerInfo
            FeeRecommendLimitedPlayerDelegate2.restoreTrackerInfo(wrapper)
        } else {
            val hashOffset = wrapper.hashOffset == null
            FeeRecommendLimitedPlayerDelegate2.cleanRecommendLimitedTrackerInfo(wrapper, hashOffset)
        }
        // The result is the wrapper's full-play need after that restore or clean, not the duration
        // check itself.
        val isNeedFullPlay = TrackerInfo.isNeedFullPlay(wrapper)
        Logger2.logForce(
            "FeeRecommendLimitedPlayerDelegateLog",
            "checkFeeRecommendLimitedPlayer isNeedFullPlay:$isNeedFullPlay,name:${wrapper.songDisplayName},exist:$existRecommendLimitedDuration,check:${wrapper.isNeedCheckListenPartFlag}"
        )
        return isNeedFullPlay
    }

    /**
     * 检测是否为个性化推荐限免播放器（免费模式）
     */
    @JvmStatic
    fun checkFeeRecommendLimitedPlayerFreeMode(wrapper: KGTalleRel?): Boolean {
        wrapper ?: return false
        // Free mode gates on LanleLixInterceptUtils and isRecommendLimitedTrack instead of the
        // config switch and isFromRecommendation. It always cleans and never restores the backup.
        if (!LanleLixInterceptUtils.isLanleLixInterceptEligible()) {
            return false
        }
        val fromRecommendation = FeeRecommendLimitedPlayerDelegate2.isRecommendLimitedTrack(wrapper)
        if (!fromRecommendation) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedPlayerDelegateLog",
                    "checkFeeRecommendLimitedPlayer wrapper no recommend"
                )
            }
            return false
        }
        // SVIP或音乐包用户不限免
        if (ObleVelUtils.isObleVelBlocked()) {
            return false
        }
        FeeRecommendLimitedPlayerDelegate2.cleanRecommendLimitedTrackerInfo(wrapper, wrapper.hashOffset == null)

        // The log line leaves out the duration because free mode never reads it.
        val isNeedFullPlay = TrackerInfo.isNeedFullPlay(wrapper)
        Logger2.logForce(
            "FeeRecommendLimitedPlayerDelegateLog",
            "checkFeeRecommendLimitedPlayerFreeMode isNeedFullPlay:$isNeedFullPlay,name:${wrapper.songDisplayName},check:${wrapper.isNeedCheckListenPartFlag}"
        )
        return isNeedFullPlay
    }

    /**
     * 是否存在个性化推荐动的限免权益
     */
    @JvmStatic
    fun existRecommendLimitedDuration(): Boolean {
        try {
            val auth = cachedAuth
            // True only when an authorization is cached and its expirationTime is strictly later
            // than the current time; e.g. expirationTime 1000 and now 1000 gives false. Any
            // exception is logged and treated as no duration.
            return auth != null && (auth.expirationTime > FeeRecommendLimitedPlayerDelegate2.getSystemTimeValue())
        } catch (e: Exception) {
            Logger2.logForce("FeeRecommendLimitedPlayerDelegateLog", "existRecommendLimitedDuration e:" + Log.getStackTraceString(e))
        }
        return false
    }

    /**
     * 已登录时加载本地缓存的限免信息
     */
    private fun loadCache() {
        // When logged out, cachedAuth is left as it was rather than cleared.
        if (CommonEnvManager.isLoggedIn()) {
            cachedAuth = FeeRecommendLimitedPlayerDelegate2.getLocalSaveAuth()
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedPlayerDelegateLog",
                    "loadCache auth:$cachedAuth"
                )
            }
        }
    }

    /**
     * 设置个性化推荐的限免信息
     */
    @JvmStatic
    fun setFeeRecommendLimitedAuth(recommendLimitedAuth: FeeRecommendLimitedAuth?) {
        // Memory is updated before storage, and a null argument clears the in-memory authorization
        // and is passed on to saveLocalAuth too.
        cachedAuth = recommendLimitedAuth
        FeeRecommendLimitedPlayerDelegate2.saveLocalAuth(recommendLimitedAuth)
        Logger2.logForce(
            "FeeRecommendLimitedPlayerDelegateLog",
            "setFeeRecommendLimitedAuth auth:" + recommendLimitedAuth
        )
    }

}
