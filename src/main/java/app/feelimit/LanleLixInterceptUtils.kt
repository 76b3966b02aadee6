/*
 * Decides whether the fee-limited intercept or its recommend variant applies, and strips trial
 * tracker data from songs that came from limited recommendation pages. There are two gates: the
 * intercept gate needs an external buyer with AB type 1, and the recommend gate needs any other AB
 * type plus config eligibility. Both gates return false in all-mode. In the foreground process
 * each gate is computed once under its own lock and then cached, unless a caller passes
 * ignoreCache. The clean methods check all-mode and these gates in a fixed order before touching
 * each song through cleanRecommendTrackerInfo. That method matches the song's initiator against a
 * page-id set built lazily from config or a built-in list.
 */
package app.feelimit

import android.util.Log
import app.context2.AppState
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.common.utils.SpUtils
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager
import com.zaltatro.framework.service.entity.KGTalleRel
import ixvezo.Logger2
import app.braleren.ObleVelUtils
import app.belrivik.lormetec.VipFeeCommonPreference
import payment.PaymentFeeConfig
import app.peldalor.GlobalPaymentPlayUtils
import app.peldalor.PlaybackPaymentState
import app.realtime.ConfigManager2
import fee.recommend.limited.FeeRecommendLimitedConfig
import fee.recommend.limited.FeeRecommendLimitedPlayerDelegate2
import app.reward.FreeModeLog

object LanleLixInterceptUtils {
    /**
     * True only when the default intercept gate holds, no intercept receive has been recorded
     * today, and the first-free-times preference is above zero.
     */
    @JvmStatic
    fun isLanleLixInterceptAvailable(): Boolean {
        return isLanleLixInterceptDefault()
                && !MsgTimeUtils.isToday(VipFeeCommonPreference.getInstance().getLanleLixReceiveInterceptLastTime())
                && getLanleLixAbValue() > 0
    }

    /**
     * True if either default gate holds; the intercept gate is checked first and short-circuits.
     */
    @JvmStatic
    fun isLanleLixInterceptAny(): Boolean {
        if (isLanleLixInterceptDefault()) return true
        if (isRecommendLanleLixDefault()) return true
        return false
    }

    @JvmStatic
    fun isRecommendLanleLixDefault(): Boolean = isRecommendLanleLix(false)

    /**
     * Caches only in the foreground process with ignoreCache false. All-mode is tested inside the
     * eligibility check, so a cached value reflects the state at its first computation.
     */
    @JvmStatic
    fun isRecommendLanleLix(ignoreCache: Boolean): Boolean {
        // Double-checked locking on recommendLock runs the eligibility check at most once. Nothing
        // in this object resets the cache.
        return if (AppState.isForeProcess() && !ignoreCache) {
            if (cachedRecommendLanleLix == null) {
                synchronized(recommendLock) {
                    if (cachedRecommendLanleLix == null) {
                        cachedRecommendLanleLix = isLanleLixInterceptEligible()
                    }
                }
            }
            return cachedRecommendLanleLix!!
        } else {
            isLanleLixInterceptEligible()
        }
    }

    @JvmStatic
    fun isLanleLixInterceptDefault(): Boolean = isLanleLixIntercept(false)

    /**
     * Unlike the recommend gate, the all-mode check here runs before the cache, so all-mode yields
     * false even when true is already cached.
     */
    @JvmStatic
    fun isLanleLixIntercept(ignoreCache: Boolean): Boolean {
        if (PlaybackPaymentState.isObleVelAllMode()) {
            return false
        }
        return if (AppState.isForeProcess() && !ignoreCache) {
            if (cachedLanleLixIntercept == null) {
                synchronized(lanleLixLock) {
                    if (cachedLanleLixIntercept == null) {
                        cachedLanleLixIntercept = checkLanleLixIntercept()
                    }
                }
            }
            return cachedLanleLixIntercept!!
        } else {
            checkLanleLixIntercept()
        }
    }

    /**
     * Decides if a song came from a limited recommendation page by looking up its initiatorInfo in
     * the page-id set.
     */
    @JvmStatic
    fun isRecommendWrapperLimited(wrapper: KGTalleRel?): Boolean {
        // A stack-annotated log is written only when both general and file logging are on.
        if (DebugLog.anyLogEnabled && DebugLog.getFileLogEnabled()) {
            val name = wrapper?.songDisplayName
            val initor = wrapper?.initiatorInfo
            val path = wrapper?.pagePath
            val source = wrapper?.source
            DebugLog.logInfoWithStack("LanleLixInterceptMrgLog", "wrapperFromRecommendation name:$name, pageKey:$initor,pagePath:$path,source:$source")
        }
        // A null wrapper or a null initiatorInfo counts as not limited.
        val pageId = wrapper?.initiatorInfo ?: return false
        return getRecommendPageIdSet().contains(pageId.toLong())
    }

    /**
     * Null and every other string return true; only the two intercept-login source names return
     * false.
     */
    @JvmStatic
    fun isNotLanleLixLoginSource(sourceType: String?): Boolean {
        return sourceType != "fee_limited_intercept_login" && sourceType != "fee_recommend_limited_intercept_login"
    }

    /**
     * Needs both the first reward chance and the music-recommend switch.
     */
    @JvmStatic
    fun isRewardAdObleVelLimited(): Boolean {
        return RewardAdObleVelRecordManager.getInstance().isFirstRewardChance
                && isLanleLixMusicRecommendEnabled()
    }

    /**
     * Same first-reward condition, but paired with the full intercept availability test instead.
     */
    @JvmStatic
    fun isRewardAdObleVelLimitedRecommend(): Boolean {
        return RewardAdObleVelRecordManager.getInstance().isFirstRewardChance
                && isLanleLixInterceptAvailable()
    }

    @JvmStatic
    fun cleanTrackerInfoArray(songs: Array<KGTalleRel?>?) {
        // 空实现
    }

    /**
     * Removes free-play tracker data only from a song whose page is limited and whose tracker info
     * is valid. A null wrapper fails the page test and is left untouched.
     */
    @JvmStatic
    fun cleanRecommendTrackerInfo(wrapper: KGTalleRel?, resetPermission: Boolean) {
        if (isRecommendWrapperLimited(wrapper) && TrackerInfo.isValid(wrapper?.trackerInfo)) {
            wrapper?.primaryTrackerInfo = null
            wrapper?.music?.extraInfo?.clearTrackerInfo()
            // Zeroing freePlays and clearing the ignore flag makes the song subject to fee checks
            // again.
            wrapper?.music?.musicTransParamEnenty?.freePlays = 0
            wrapper?.music?.musicTransParamEnenty?.isIgnoreObleVel = false
            // The part flag is set only when the caller asks for it; the list cleaner does, the
            // array cleaner does not.
            if (resetPermission) wrapper?.setPartFlag(true)
        }
    }

    /**
     * The branches are exclusive and tried in priority order: all-mode reset first, then the
     * per-song clean under either gate, then the recommend-limited delegate.
     */
    @JvmStatic
    fun cleanRecommendTrackerInfoList(songs: List<KGTalleRel>?) {
        if (PlaybackPaymentState.isObleVelAllMode()) {
            GlobalPaymentPlayUtils.resetFeeStateForSongs(songs)
        } else if (isLanleLixInterceptDefault() || isRecommendLanleLixDefault()) {
            // A null list skips both cleaning and logging in this branch. The other two branches
            // pass null through to their callees.
            if (songs != null) {
                songs.forEach { wrapper ->
                    cleanRecommendTrackerInfo(wrapper, true)
                }
                FreeModeLog.logForce("LanleLixInterceptUtils", "cleanRecommendLimtedTrackerInfoList 1  :")
            }
        } else if (FeeRecommendLimitedConfig.isRecommendLimitedEnabled()) {
            FeeRecommendLimitedPlayerDelegate2.cleanTrackerInfos(songs)
        }
    }

    /**
     * Has no all-mode branch and never sets the part flag. Each element, null included, goes
     * through cleanRecommendTrackerInfo.
     */
    @JvmStatic
    fun cleanRecommendTrackerInfoArray(songs: Array<KGTalleRel?>?) {
        if ((isLanleLixInterceptDefault() || isRecommendLanleLixDefault()) && songs != null) {
            songs.forEach { wrapper ->
                cleanRecommendTrackerInfo(wrapper, false)
            }
            FreeModeLog.logForce("LanleLixInterceptUtils", "cleanRecommendLimtedTrackerInfoList 2 :")
        }
    }

    /**
     * Read fresh from preferences on each call; availability treats values of zero or less as off.
     */
    @JvmStatic
    fun getLanleLixAbValue(): Int {
        return VipFeeCommonPreference.getInstance().getLanleLixInterceptFirstFreeTimes()
    }

    /**
     * Built once on first access by Kotlin's synchronized lazy, so later config changes are not
     * picked up.
     */
    private val recommendPageIdSet: Lazy<HashSet<Long>> = lazy {
        val hashSet = HashSet<Long>()
        val configValue = ConfigManager2.getInstance().getString(KGConfigKeys.limited_recommend_page_id)
        // A null or empty config falls back to the built-in id list.
        if (configValue.isNullOrEmpty()) {
            hashSet.add(885197162L)
            hashSet.add(958959317L)
            hashSet.add(641187264L)
            hashSet.add(422688418L)
            hashSet.add(827100528L)
            hashSet.add(885197162L)
            hashSet.add(976301454L)
            hashSet.add(849528141L)
            hashSet.add(625976477L)
            hashSet.add(965281691L)
            hashSet.add(134217728L)
            Logger2.logForce("LanleLixInterceptMrgLog", "recommendPageIdSet local hashSet:$hashSet")
        } else {
            // A non-empty config that yields no positive ids gives an empty set, not the built-in
            // list. An exception mid-parse keeps the ids added before it.
            try {
                configValue.split(",").forEach { str ->
                    val value = CmtUtils.parseInt(str)
                    // Non-positive results are dropped. For example, "12,0,40" gives {12, 40}.
                    if (value > 0) hashSet.add(value.toLong())
                }
            } catch (e: Exception) {
                Logger2.logForce("LanleLixInterceptMrgLog", "recommendPageIdSet e:" + Log.getStackTraceString(e))
            }
            Logger2.logForce("LanleLixInterceptMrgLog", "recommendPageIdSet config hashSet:$hashSet")
        }
        hashSet
    }

    private fun getRecommendPageIdSet(): HashSet<Long> = recommendPageIdSet.value

    /**
     * AB type 1 forces false regardless of the payment config, matching the recommend gate's
     * exclusion of that type.
     */
    @JvmStatic
    fun isLanleLixMusicRecommendEnabled(): Boolean {
        return if (VipFeeCommonPreference.getInstance().getLanleLixInterceptAbType() == 1) false else PaymentFeeConfig.isMusicRecommendEnabled()
    }

    /**
     * Each picture URL below is read once on first access and uses a built-in address when its
     * config value is null or empty.
     */
    private val recommendPicUrl: Lazy<String> = lazy {
        PaymentFeeConfig.getRecommendPicUrl().let { if (it.isNullOrEmpty()) "http://img.example/commendpic/20240704/20240704192555972819.png" else it }
    }
    private val recommendPicUrlAlt: Lazy<String> = lazy {
        PaymentFeeConfig.getRecommendPicUrlAlt().let { if (it.isNullOrEmpty()) "http://img.example/commendpic/20240704/20240704192707560391.png" else it }
    }
    /**
     * Read once; any scene outside 0 to 2 is clamped to 0, so a stored 5 becomes 0.
     */
    private val lanleLixInterceptABScene: Lazy<Int> = lazy {
        val scene = VipFeeCommonPreference.getInstance().getLanleLixInterceptScene()
        Logger2.logForce("LanleLixInterceptMrgLog", "lanleLixInterceptABScene:$scene")
        if (scene == 0 || scene == 1 || scene == 2) scene else 0
    }
    private val limitedPicUrlS: Lazy<String> = lazy { ConfigManager2.getInstance().getString(KGConfigKeys.limited_login_dialog_bg).let { if (it.isNullOrEmpty()) "https://img.example/commendpic/20240501/20240501095429795554.png" else it } }
    private val limitedPicUrlT: Lazy<String> = lazy { ConfigManager2.getInstance().getString(KGConfigKeys.limited_receive_dialog_bg).let { if (it.isNullOrEmpty()) "https://img.example/commendpic/20240524/20240524105725440836.png" else it } }
    private val limitedPicUrlU: Lazy<String> = lazy { ConfigManager2.getInstance().getString(KGConfigKeys.limited_intercept_dialog_bg1).let { if (it.isNullOrEmpty()) "https://img.example/commendpic/20240524/20240524105734198092.png" else it } }
    private val limitedPicUrlV: Lazy<String> = lazy { ConfigManager2.getInstance().getString(KGConfigKeys.limited_intercept_dialog_bg2).let { if (it.isNullOrEmpty()) "https://img.example/commendpic/20240524/20240524105714782209.png" else it } }
    private val limitedPicUrlW: Lazy<String> = lazy { ConfigManager2.getInstance().getString(KGConfigKeys.limited_receive_success_dialog_bg).let { if (it.isNullOrEmpty()) "https://img.example/commendpic/20240524/20240524105742492296.png" else it } }
    private val limitedPicUrlY: Lazy<String> = lazy { ConfigManager2.getInstance().getString(KGConfigKeys.limited_time_flag_icon).let { if (it.isNullOrEmpty()) "https://img.example/commendpic/20240524/20240524110243137147.png" else it } }
    private val limitedPicUrlX: Lazy<String> = lazy { ConfigManager2.getInstance().getString(KGConfigKeys.limited_time_bg_flag_icon).let { if (it.isNullOrEmpty()) "http://img.example/commendpic/20240501/20240501095437970799.png" else it } }
    /**
     * Both flags are read eagerly when the object initialises, not lazily. The second can only be
     * true when the first is.
     */
    private val isHuiyuanHomeTagOpen: Boolean = SpUtils.getDefault().getInt("TMEAB0huiyuan0Homeremovetag-is_open", 0) == 1
    private val isNeiyeBannerOpen: Boolean = isHuiyuanHomeTagOpen && SpUtils.getDefault().getInt("TMEAB0huiyuan0Homeremovetag-neiye_banner", 0) == 1

    /**
     * The nullable caches mean "not yet computed"; each empty byte array serves only as the
     * monitor for its cache.
     */
    private var cachedLanleLixIntercept: Boolean? = null
    private val lanleLixLock = ByteArray(0)
    private var cachedRecommendLanleLix: Boolean? = null
    private val recommendLock = ByteArray(0)

    /**
     * The intercept gate itself: true only for an external buyer whose AB type is 1.
     */
    private fun checkLanleLixIntercept(): Boolean {
        val isExternalBuyUser = VipFeeCommonPreference.getInstance().isExternalBuyUser2
        val isLanleLixInterceptAB = VipFeeCommonPreference.getInstance().getLanleLixInterceptAbType() == 1
        // A stack trace is built into the log only in the foreground process, where the result is
        // then cached.
        Logger2.logForce("LanleLixInterceptMrgLog", "isLanleLixIntercept isExternalBuyUser:$isExternalBuyUser, isLanleLixInterceptAB:$isLanleLixInterceptAB ${if (AppState.isForeProcess()) Log.getStackTraceString(RuntimeException()) else ""}")
        return isExternalBuyUser && isLanleLixInterceptAB
    }

    /**
     * Also serves as the uncached source for the recommend gate. Blocked or all-mode state rejects
     * first, before the AB and config checks.
     */
    @JvmStatic
    fun isLanleLixInterceptEligible(): Boolean {
        if (ObleVelUtils.isObleVelBlocked() || PlaybackPaymentState.isObleVelAllMode()) {
            return false
        }
        // For the same AB value, this and checkLanleLixIntercept cannot both be true, since one
        // needs type 1 and the other excludes it.
        if (VipFeeCommonPreference.getInstance().getLanleLixInterceptAbType() == 1) {
            return false
        }
        return PaymentFeeConfig.isInterceptEligible()
    }
}
