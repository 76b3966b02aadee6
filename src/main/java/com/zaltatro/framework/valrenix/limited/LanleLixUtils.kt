/*
 * Decides whether a track falls under the limited-time free-listening experiment and, when it
 * does, gates and shows an H5 intercept dialog or a login prompt. Three dialog configs, keyed by
 * the recommend-page modes 1, 2 and 3, are parsed from stored JSON once per process and drive
 * every decision. isHitV2Test and getLimited3MusicInterceptConfig pick the config for a track,
 * checkAllowShowDialog applies daily, cold-start and interval limits kept in
 * VipCommonFeePreference, and postShowDialog moves URL building onto an IO thread.
 * playWithLimitedCheck is the play entry: it tries the recommendation auto-claim intercept, then a
 * login task for sampled logged-out users. Nearly every method first asks SwordProxy, and a
 * supported result replaces the rest of its body.
 */
package com.zaltatro.framework.valrenix.limited

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.annotation.IntRange
import lanlelix.cache.LanleLixListenSongDao
import com.google.gson.Gson
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.common.valrenix.ValreNixInterface
import com.zaltatro.common.valrenix.framework.FeeTask
import com.zaltatro.common.valrenix.framework.FeeTaskManager
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.valrenix.CallLoginTask
import com.zaltatro.framework.valrenix.BelriVikUtils
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils
import com.zaltatro.framework.valrenix.h5dailog.INavigationH5DailogInterface
import com.zaltatro.framework.valrenix.server.FeeForeServerUtils
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.download4.DebugLogger
import app.valrenix.feefront.FeeFrontUrlBuilder
import app.braleren.ObleVelUtils
import valbenia.timeout.VipCommonFeePreference
import logger.Logger2
import app.belrivik.VipEvent
import app.belrivik.VipPopupHelper
import app.garrinia.ObleVelNewUserSearchManager
import org.json.JSONObject
import app.peldalor.PlaybackPaymentState
import ab.playlimit.PlayLimitedSongDialogConfig
import app.belrivik.lormetec.VipFeeCommonPreference
import app.context2.AppState
import app.realtime.ConfigManager2
import fee.recommend.limited.FeeRecommendLimitedConfig
import fee.recommend.limited.FeeRecommendLimitedManager
import fee.recommend.limited.FeeRecommendLimitedPlayerDelegate2
import app.user.CommonEnvManager
import vipprice.PriceText
import java.math.BigInteger
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Description: 限时播放Util
 */
object LanleLixUtils {
    private const val TAG = "LanleLixUtilsLog"

    /**
     * Cached result of the uuid sampling in isNewPlayAnimEnabled; null means not computed yet.
     * Once set it is never cleared, so the bucket is fixed for the process lifetime.
     */
    private var canUseNewPlayAnim: Boolean? = null


    /**
     * 限时命中 - 新播放动画
     */
    @JvmStatic
    fun isNewPlayAnimEnabled(): Boolean {
        // When the proxy reports the call as supported, its result is returned and none of the
        // code below runs; the same pattern opens the other methods here.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168787920744466L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // Checked before and again inside the lock, so only the first caller pays for parsing and
        // logging; later calls return the cached value directly.
        if (canUseNewPlayAnim == null) {
            synchronized(LanleLixUtils::class.java) {
                if (canUseNewPlayAnim == null) {
                    try {
                        val uuid = CommonSettingPrefs.getInstance().getUuid()
                        // The uuid is read as base 16 and rewritten in base 10, and its last two
                        // decimal digits form a bucket from 0 to 99. Example: uuid "1f" becomes
                        // "31", bucket 31, which is sampled when limitedSongLoginSampling is 32 or
                        // more. A value of 0 or less samples nobody, and 100 or more samples
                        // everybody.
                        val uuidMod = BigInteger(uuid, 16).toString()
                        // A one-digit decimal form such as "5" (from uuid "5") cannot give a
                        // two-digit bucket and falls to false.
                        canUseNewPlayAnim = if (!TextUtils.isEmpty(uuidMod) && uuidMod.length >= 2) {
                            val key = uuidMod.substring(uuidMod.length - 2)
                            val uid = CmtUtils.parseInt(key)
                            val limitedSongSample =
                                ConfigManager2.getInstance().getInt(KGConfigKeys.limitedSongLoginSampling)
                            Logger2.logForce(
                                "LanleLixUtils",
                                "uuid:$uuid,uuid10:$uuidMod,sample:$limitedSongSample,canUseNewPlayAnim:$canUseNewPlayAnim"
                            )
                            uid < limitedSongSample
                        } else {
                            Logger2.logForce("LanleLixUtils", "uuid error $uuid,uuid10:$uuidMod")
                            false
                        }
                    } catch (e: Exception) {
                        // Any failure, for example a uuid that is empty or not hex, pins the flag
                        // to false for the rest of the process.
                        canUseNewPlayAnim = false
                        Logger2.logForce("LoginAnimtils", "limitedSongNeedLogin e:" + Log.getStackTraceString(e))
                    }
                }
            }
        }
        // Safe to unwrap because the if branch, the else branch and the catch each assign the
        // field inside the lock.
        return canUseNewPlayAnim!!
    }

    /**
     * 限时播放弹窗中的标题
     */
    @JvmStatic
    fun getLimitedDialogTitles(): Array<String> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168835165385237L)
            if (result.isSupported) {
                return result.result as Array<String>
            }
        }

        // The second title carries the VIP price slogan when one exists; otherwise it falls back
        // to a fixed line without a price.
        val vipSlogan = PriceText.getVipSlogan()
        return arrayOf(
            "会员歌曲限时免费试听",
            if (vipSlogan.isNullOrEmpty()) {
                "开会员无限畅享"
            } else {
                "¥" + PriceText.getVipSlogan() + "开会员畅听"
            }
        )
    }


    /**
     * 播放限时
     *
     * 1.30h 推荐弹窗
     * 2.单曲卡片弹窗
     * 3.推荐fm主界面
     */
    @JvmStatic
    fun isLimitedHit(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168753561005586L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // Global payment mode and VIP users never count as hit, whatever the three configs say.
        if (PlaybackPaymentState.isGlobalPaymentEnabled()) {
            return false
        }
        if (CommonEnvManager.isVipFlagFlag()) {
            return false
        }
        // Short-circuit order matters: the song-card and FM configs are loaded, each once, only
        // when the configs before them are not hit.
        return getRecommend30Config().isHit
                || getSongCardPopConfig().isHit
                || getRecommendFmConfig().isHit
    }

    /**
     * The map is built once per process on first use, so later changes to valbeniaLimitedH5Url
     * are not seen until restart.
     */
    private val h5UrlMapLazy = lazy { loadH5UrlMap() }

    /**
     * Builds the pmt-to-URL table from a JSON object such as {"344": "<url>"}. Keys that parse to
     * 0 or less are dropped. On malformed JSON the entries added before the exception are kept, so
     * the map can come back partial or empty, never null.
     */
    private fun loadH5UrlMap(): HashMap<Int, String> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168860935189523L)
            if (result.isSupported) {
                return result.result as HashMap<Int, String>
            }
        }

        val h5UrlMap = HashMap<Int, String>()
        val h5Config = ConfigManager2.getInstance().getString(KGConfigKeys.valbenia_limited_h5_url)
        try {
            val jo = JSONObject(h5Config)
            jo.keys().forEach { key ->
                val pos = CmtUtils.parseInt(key)
                if (pos > 0) {
                    h5UrlMap[pos] = jo.optString(key)
                }
            }
        } catch (e: Exception) {
            Logger2.logForce(TAG, "h5UrlConfig e:" + Log.getStackTraceString(e))
        }
        Logger2.logForce(TAG, "h5UrlConfig:$h5UrlMap")
        return h5UrlMap
    }

    /**
     * Every caller gets the same lazily built map instance.
     */
    private fun getH5UrlMap(): HashMap<Int, String> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 168749266038289L)
            if (result.isSupported) {
                return result.result as HashMap<Int, String>
            }
        }
        return h5UrlMapLazy.value
    }


    /**
     * 当前来源命中实验
     */
    @JvmStatic
    fun isHitV2Test(@IntRange(from = Long.MIN_VALUE) mode: Int): Boolean {
        // Gates run in order: logged in, not blocked by ObleVelUtils, not VIP. Only then is the
        // mode's config consulted, and a mode outside 1 to 3 yields a null config and false.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(mode, null, 168757855972883L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        if (!CommonEnvManager.isLoggedIn()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWarning("$TAG", "isHitV2Test no login!")
            }
            return false
        }

        if (ObleVelUtils.isObleVelBlocked()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("$TAG", "isHitV2Test isSVipOrMusicPackage")
            }
            return false
        }

        if (CommonEnvManager.isVipFlagFlag()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("$TAG", "isHitV2Test isVipListen")
            }
            return false
        }

        val config = getAbConfigByMode(mode)
        return config?.isHit ?: false
    }

    /**
     * 当前来源命中实验
     */
    @JvmStatic
    fun isHitV2TestByMusic(wrapper: KGTalleRel?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(wrapper, null, 168848050287632L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // Both conditions are needed: at least one of the three configs must be hit, and so must
        // the one for this track's mode. Example: only the song-card config (mode 2) is hit but
        // the track maps to mode 1, so the result is false.
        if (isLimitedHit()) {
            val mode = FeeRecommendLimitedPlayerDelegate2.getRecommendPageIndex(wrapper)
            val res = isHitV2Test(mode)
            if (res) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(
                        "$TAG",
                        "isHitV2Test by music ${wrapper?.mixId}, config: ${getAbConfigByMode(mode)}"
                    )
                }
                return true
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("$TAG", "isHitV2Test false")
        }
        return false
    }


    /**
     * 当前来源对应实验
     */
    @JvmStatic
    fun getAbConfigByMode(@IntRange(from = Long.MIN_VALUE) mode: Int): PlayLimitedSongDialogConfig? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(mode, null, 168783625777169L)
            if (result.isSupported) {
                return result.result as PlayLimitedSongDialogConfig?
            }
        }

        if (PlaybackPaymentState.isGlobalPaymentEnabled()) {
            return null
        }
        if (CommonEnvManager.isVipFlagFlag()) {
            return null
        }

        // The mode comes from FeeRecommendLimitedPlayerDelegate2.getRecommendPageIndex and is
        // matched against the constants at the end of this object.
        return when (mode) {
            MODE_FEE_LIMITED_RECOMMEND_30PAGE_POP -> {
                getRecommend30Config()
            }

            MODE_FEE_LIMITED_SONGCARD_POP -> {
                getSongCardPopConfig()
            }

            MODE_FEE_LIMITED_RECOMMEND_FMMAIN_POP -> {
                getRecommendFmConfig()
            }

            else -> {
                null
            }
        }
    }

    /**
     * 根据abkey获取对应配置的json
     */
    @JvmStatic
    fun getAbConfigJson(abkey: String): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(abkey, null, 168775035842071L)
            if (result.isSupported) {
                return result.result as String
            }
        }

        // Serializes the cached config objects, including the mode stamped on them after loading;
        // a key other than the three listed returns an empty string.
        val gson = Gson()
        val res = when (abkey) {
            "TMEAB0huiyuan0recommend30pop" -> {
                gson.toJson(getRecommend30Config())
            }

            "TMEAB0huiyuan0songcardpop" -> {
                gson.toJson(getSongCardPopConfig())
            }

            "TMEAB0huiyuan0recommendfmpop" -> {
                gson.toJson(getRecommendFmConfig())
            }

            else -> {
                ""
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                "$TAG",
                "getPlayLimitedSongDialogAbConfigJson abkey: $abkey, json: $res"
            )
        }
        return res
    }


    /**
     * 根据类型加载缓存数据
     */
    private fun loadDialogAbConfig(abkey: String): PlayLimitedSongDialogConfig {
        // The foreground process reads the raw JSON from VipFeeCommonPreference, while any other
        // process asks FeeForeServerUtils for it. Empty JSON or any Throwable while reading or
        // parsing leaves the default-constructed config, so callers always get a non-null object.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(abkey, this, 168779330809872L)
            if (result.isSupported) {
                return result.result as PlayLimitedSongDialogConfig
            }
        }

        var config = PlayLimitedSongDialogConfig()
        try {
            val json = if (AppState.isForeProcess()) {
                VipFeeCommonPreference.getInstance().getString(abkey, "")
            } else {
                FeeForeServerUtils.getLimitedText(abkey)
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    "$TAG",
                    "${AppState.getProcessName()}" +
                            ": getPlayLimitedSongDialogABTestConfig abkey:$abkey" +
                            (",config:$json")
                )
            }
            if (!json.isNullOrEmpty()) {
                config = Gson().fromJson(json, PlayLimitedSongDialogConfig::class.java)
            }
        } catch (e: Throwable) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    "$TAG",
                    "getPlayLimitedSongDialogABTestConfig abkey:$abkey, e:" + Log.getStackTraceString(
                        e
                    )
                )
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                "$TAG",
                "getPlayLimitedSongDialogABTestConfig abkey:$abkey" +
                        (",config:$config")
            )
        }
        return config
    }

    /**
     * 记录限播歌曲的听歌次数
     */
    @JvmStatic
    fun addLimited3MusicListenCount(wrapper: KGTalleRel?) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(wrapper, null, 168856640222226L)
            if (result.isSupported) {
                return
            }
        }

        // A null track is logged and ignored.
        if (wrapper == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWarning("$TAG", "addLimited3MusicListenCount  music null!")
            }
            return
        }
        // A play is recorded only when an intercept config exists, that is for a basic-fee song
        // whose mode is hit. The mix id, display name and mode are passed so the count is kept per
        // song and source.
        getLimited3MusicInterceptConfig(wrapper)?.let {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("$TAG", "addLimited3MusicListenCount  music: ${wrapper.mixId}, ${wrapper.songDisplayName}!")
            }
            FeeForeServerUtils.recordPlayLimit(
                wrapper.mixId,
                wrapper.songDisplayName,
                FeeRecommendLimitedPlayerDelegate2.getRecommendPageIndex(wrapper)
            )
        }
    }

    /**
     * Returns the config only for basic-fee songs whose mode passes isHitV2Test. A true
     * isHitV2Test means getAbConfigByMode returned a hit config, so the result is non-null on that
     * path.
     */
    private fun getLimited3MusicInterceptConfig(talleRel: KGTalleRel): PlayLimitedSongDialogConfig? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(talleRel, this, 168843755319831L)
            if (result.isSupported) {
                return result.result as PlayLimitedSongDialogConfig?
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "")
        }
        if (!MusicPkgFeeUtilsV3.isFeeBasic(talleRel.musicTransParam)) {
            //只统计商业模式基础币歌曲
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWarning("$TAG", "getLimited3MusicInterceptConfig is not MusicPkgSong!")
            }
            return null
        }
        val mode = FeeRecommendLimitedPlayerDelegate2.getRecommendPageIndex(talleRel)
        if (!isHitV2Test(mode)) {
            //没命中实验，跳过
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWarning("$TAG", "getLimited3MusicInterceptConfig is not HitV2Test!")
            }
            return null
        }
        val config = getAbConfigByMode(mode)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("$TAG", "getLimited3MusicInterceptConfig music ${talleRel.mixId}, ${talleRel.songDisplayName} config: $config")
        }
        return config
    }

    /**
     * 触发限时拦截弹窗
     */
    @JvmStatic
    fun interceptLimitedPlay(
        wrapper: KGTalleRel,
        sourceid: Int,
        context: Context?,
        limitedDuration: Long
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result =
                SwordProxy.proxy4Arg(wrapper, sourceid, context, limitedDuration, null, 168813690548752L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // Without a context no dialog can be shown, so playback is not intercepted.
        if (context == null) {
            return false
        }
        // The ad-limit dialog takes precedence and counts as an intercept before any limited-time
        // config is looked at.
        if (VipAdLimiteInterceptUtils.shouldShowDialog(wrapper, sourceid, context)) {
            return true
        }
        val mode = FeeRecommendLimitedPlayerDelegate2.getRecommendPageIndex(wrapper)
        // A mode with no config, or the VIP and global-payment cases, leave playback alone.
        val config = getAbConfigByMode(mode) ?: return false
        // True means the checks passed and the dialog was scheduled. The dialog itself is built
        // later on the main thread by postShowDialog, so it may not be visible yet when this
        // returns.
        return tryShowLimitedDialog(wrapper) {
            postShowDialog(config, wrapper, context, limitedDuration)
        }
    }

    /**
     * Only hops to an IO thread, so the dialog decision already made by checkAllowShowDialog is
     * not repeated.
     */
    private fun postShowDialog(
        config: PlayLimitedSongDialogConfig,
        talleRel: KGTalleRel,
        context: Context,
        limitedDuration: Long
    ) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy4Arg(config, talleRel, context, limitedDuration, null, 168882410026512L)
            if (result.isSupported) {
                return
            }
        }

        ThreadUtils2.runOnIoThread {
            showDialogTask(config, talleRel, context, limitedDuration)
        }
    }

    /**
     * A thin step between the thread hop and the H5 builder that keeps its own proxy entry.
     */
    private fun showDialogTask(
        config: PlayLimitedSongDialogConfig,
        talleRel: KGTalleRel,
        context: Context,
        limitedDuration: Long
    ) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy4Arg(config, talleRel, context, limitedDuration, null, 168878115058711L)
            if (result.isSupported) {
                return
            }
        }

        showLimitedInterceptH5(config, talleRel, context, limitedDuration)
    }

    private fun showLimitedInterceptH5(
        config: PlayLimitedSongDialogConfig,
        talleRel: KGTalleRel,
        context: Context,
        limitedDuration: Long
    ) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy4Arg(config, talleRel, context, limitedDuration, this, 168822280483346L)
            if (result.isSupported) {
                return
            }
        }

        // abTest is set in every branch. pmt is chosen by mode, then by isHit, then by whether
        // popType is 2. Example: mode 2, hit, popType 2 gives abTest 206919 and pmt 349; the same
        // mode not hit with popType 1 gives 302. An unknown mode yields pmt -1 and stops below.
        val abTest: Int
        val pmt: Int = when (config.mode) {
            MODE_FEE_LIMITED_RECOMMEND_30PAGE_POP -> {
                abTest = 206918
                config.isHit.let {
                    if (it) {
                        if (config.popType == 2) {
                            345
                        } else {
                            344
                        }
                    } else {
                        if (config.popType == 2) {
                            299
                        } else {
                            298
                        }
                    }
                }
            }

            MODE_FEE_LIMITED_SONGCARD_POP -> {
                abTest = 206919
                config.isHit.let {
                    if (it) {
                        if (config.popType == 2) {
                            349
                        } else {
                            348
                        }
                    } else {
                        if (config.popType == 2) {
                            303
                        } else {
                            302
                        }
                    }
                }
            }

            MODE_FEE_LIMITED_RECOMMEND_FMMAIN_POP -> {
                abTest = 206920
                config.isHit.let {
                    if (it) {
                        if (config.popType == 2) {
                            347
                        } else {
                            346
                        }
                    } else {
                        if (config.popType == 2) {
                            301
                        } else {
                            300
                        }
                    }
                }
            }

            else -> {
                abTest = 0
                -1
            }
        }

        if (pmt <= 0) {
            return
        }
        // Looks up the configured URL for this pmt and falls back to the default prepay URL. When
        // both are empty no dialog is shown.
        var url = getH5UrlMap()[pmt]
        if (url.isNullOrEmpty()) {
            url = FeeFrontInterceptDialogUtils.getDefaultPrepayUrl()
        }
        if (url.isNullOrEmpty()) {
            return
        }

        val entity = FeeFrontInterceptDialogEntity()
        entity.text = "限时免费播放中，开通会员享上亿曲库"

        //播放时间处理
        if (config.isHit) {
            if (limitedDuration > 0) {
                entity.setHashOffsetTime(limitedDuration)
            }
        }

        // The final URL carries the pmt, abTest group, track details and entity fields, and it is
        // logged in full before display.
        url = FeeFrontUrlBuilder.buildInterceptUrl(
            url,
            pmt,
            abTest,
            talleRel,
            entity
        )
        Logger2.logForce(TAG, "showLimiteInterceptH5 start show url:$url")
        val dialogInfoBean = DialogInfoBean("D-2167")
        // The navigation callback overrides nothing, so the defaults of
        // INavigationH5DailogInterface apply.
        VipEvent.showValbeNiaH5Default(
            context,
            url,
            entity,
            dialogInfoBean,
            object : INavigationH5DailogInterface {
            })
    }

    /**
     * Reads the per-key count from the in-memory showCounts map, storing 0 on the first lookup.
     * The map lives only in this process, so it starts empty after every launch.
     */
    private fun getColdShowCount(modeAndTest: String): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(modeAndTest, this, 168792215711763L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return showCounts[modeAndTest] ?: 0.also { showCounts[modeAndTest] = it }
    }

    private fun checkAllowShowDialog(
        talleRel: KGTalleRel,
        config: PlayLimitedSongDialogConfig
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(talleRel, config, this, 168805100613654L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        if (!CommonEnvManager.isLoggedIn()) {
            return false
        }

        //精准拉新独立弹窗
        if (ObleVelNewUserSearchManager.isNewUserAttr(talleRel.userAttr)) {
            return true
        }

        //拦截开关打开
        if (config.interceptSwitch != 1) {
            return false
        }
        if (!config.isEnabled) {
            return false
        }
        //版权屏蔽
        if (VipPopupHelper.isCopyrightRestricted(talleRel.musicTransParam)) {
            return false
        }
        //会员用户
        if (CommonEnvManager.isVipFlagFlag()) {
            return false
        }

        val mode = config.mode
        //限时命中
        var modeAndTest = mode.toString()
        if (config.isHit) {
            modeAndTest += "_" + config.testGroup
        }
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("$TAG", "checkAllowShowDialog step1 modeAndTest:$modeAndTest,song:${talleRel.songDisplayName}, source:${talleRel.source}, source:${talleRel.pagePath}")
            }
            //日常数据
            val lastTime =
                VipCommonFeePreference.getInstance().getLimitedSongPlayClickTime(modeAndTest)
            // The first check on a new day zeroes the click and show counts for this key and
            // stamps the current time. The last-show time is not reset, so the interval gate below
            // still spans midnight.
            if (!MsgTimeUtils.isToday(lastTime)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(
                        TAG,
                        "checkAllowShowDialog step2 reset data lastRecordTime:" +
                                MsgTimeUtils.formatFullDateTime(lastTime)
                    )
                }

                VipCommonFeePreference.getInstance().setLimitedSongPlayClickCount(modeAndTest, 0)
                VipCommonFeePreference.getInstance()
                    .setLimitedSongDialogShowCount(modeAndTest, 0)
                VipCommonFeePreference.getInstance()
                    .setLimitedSongPlayClickTime(modeAndTest, System.currentTimeMillis())
            }

            // For hit configs the per-song data decides: one earlier show of this song in this
            // mode blocks it for good. Otherwise this play (stored count + 1) must reach dayTimes.
            // Example: dayTimes 3 with 1 stored play gives 2 and is blocked; with 2 stored plays
            // it gives 3 and passes.
            if (config.isHit) {
                //用户拦截
                val dialogShowCount =
                    LanleLixFreeDataManager.getInstance().getLimitCount(talleRel.mixId, mode)
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(
                        TAG,
                        "checkAllowShowDialog step3" +
                                (" dialogShowCount:$dialogShowCount") + " songName=" + talleRel.songDisplayName
                    )
                }
                if (dialogShowCount >= 1) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(
                            TAG,
                            "checkAllowShowDialog step3-1 dialogShowCount >= 1"
                        )
                    }
                    return false
                } else if (dialogShowCount < 1) {
                    val listenCount =
                        LanleLixFreeDataManager.getInstance().getPlayCount(talleRel.mixId, mode) + 1
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(
                            TAG,
                            "checkAllowShowDialog step4 listenerCount:$listenCount ,daytimes=${config.getDayTimes()}"
                        )
                    }
                    if (config.getDayTimes() > listenCount) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack(TAG, "checkAllowShowDialog step4-1")
                        }
                        return false
                    }
                }
            } else {
                // For configs that are not hit, every blocked attempt bumps the stored click
                // count. Example: dayTimes 3 gives stored counts 0 and 1 blocked (becoming 1 and
                // 2); at 2 the next attempt makes 3 and passes without being bumped.
                var clickCount =
                    VipCommonFeePreference.getInstance().getLimitedSongPlayClickCount(modeAndTest)
                ++clickCount
                if (config.getDayTimes() > clickCount) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(
                            TAG,
                            "checkAllowShowDialog step5 clickCount:$clickCount"
                        )
                    }
                    VipCommonFeePreference.getInstance()
                        .incrementLimitedSongPlayClickCount(modeAndTest)
                    return false
                }
            }

            //冷启后验证
            if (config.getColdTimes() <= getColdShowCount(modeAndTest)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(
                        TAG,
                        "checkAllowShowDialog step6 coldtimes:" + config.getColdTimes() +
                                (" ,coldShowCount:" + getColdShowCount(modeAndTest))
                    )
                }
                return false
            }
            //日最大展示限制
            val showCount =
                VipCommonFeePreference.getInstance().getLimitedSongDialogShowCount(modeAndTest)
            // The daily show limit uses the count zeroed by the daily reset above; maximum 0 or
            // less always blocks.
            if (config.getMaximum() <= showCount) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(
                        TAG,
                        "checkAllowShowDialog step7 maximum:" + config.getMaximum() +
                                (" ,today showCount:" + showCount)
                    )
                }
                return false
            }

            //间隔时长
            val lastShowTime =
                VipCommonFeePreference.getInstance().getLimitedSongDialogLastTime(modeAndTest)
            // abs keeps the gap check working when the clock moves backwards. timeGap is in
            // minutes. Example: timeGap 30 with a show 10 minutes ago blocks, and a last-show time
            // of 0 passes.
            if (abs(System.currentTimeMillis() - lastShowTime) < TimeUnit.MINUTES.toMillis(config.getTimeGap()
                    .toLong())
            ) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(
                        TAG,
                        "checkAllowShowDialog step8 lastShowTime:" +
                                MsgTimeUtils.formatFullDateTime(lastShowTime) + "," +
                                ("curTime:" +
                                        MsgTimeUtils.formatFullDateTime(System.currentTimeMillis())) + " ," +
                                ("timegap:" + config.getTimeGap())
                    )
                }
                return false
            }

            //展示
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    TAG,
                    ("checkAllowShowDialog step9, coldShowCount:" +
                            getColdShowCount(modeAndTest) + ", showCount:" +
                            "$showCount, lastShowTime:${MsgTimeUtils.formatFullDateTime(lastShowTime)}")
                )
            }
            // Success writes no show count or show time in this method.
            return true
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    TAG,
                    ("checkAllowShowDialog step10 e " + Log.getStackTraceString(e))
                )
            }
        }

        // Any exception while reading or writing counters is treated as "do not show".
        return false
    }

    /**
     * Runs the runnable synchronously on the caller's thread, and only when checkAllowShowDialog
     * allows it. The boolean is the decision itself, so a null runnable still gets a correct
     * answer.
     */
    fun tryShowLimitedDialog(wrapper: KGTalleRel, runnable: Runnable?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(wrapper, runnable, this, 168809395580951L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        val mode = FeeRecommendLimitedPlayerDelegate2.getRecommendPageIndex(wrapper)
        val config = getAbConfigByMode(mode) ?: return false
        return checkAllowShowDialog(wrapper, config).also {
            if (it && runnable != null) {
                runnable.run()
            }
        }
    }

    /**
     * 标记为限时拦截
     *
     * @return true 表示已清除播放信息并拦截
     */
    @JvmStatic
    fun needInterceptTrackInfo(
        wrapper: KGTalleRel?,
        needCheckPrivilege: Boolean
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(wrapper, needCheckPrivilege, null, 168839460352534L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // A null track never intercepts.
        if (wrapper == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWarning("$TAG", "checkNeedInterceptTrackInfo  music null!")
            }
            return false
        }
        val config = getLimited3MusicInterceptConfig(wrapper) ?: return false
        val mode = FeeRecommendLimitedPlayerDelegate2.getRecommendPageIndex(wrapper)
        // The foreground process asks LanleLixFreeDataManager, other processes query the DAO, and
        // a missing record counts as 0 plays.
        val listenCount = if (AppState.isForeProcess()) {
            LanleLixFreeDataManager.getInstance().getPlayCount(wrapper.mixId, mode)
        } else {
            LanleLixListenSongDao.queryRecord(wrapper.mixId, mode)?.listenCount
        } ?: 0
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("$TAG", "checkNeedInterceptTrackInfo music ${wrapper.mixId}, ${wrapper.songDisplayName} listen count: $listenCount")
        }
        // Intercepts when this play would reach dayTimes, and only if dayTimes is at least 2.
        // Example: dayTimes 3 with 2 recorded plays gives 3 >= 3, so tracker info is cleared and
        // true returned. dayTimes 1 never intercepts here.
        if (listenCount + 1 >= config.getDayTimes() && config.getDayTimes() >= 2) {
            FeeRecommendLimitedPlayerDelegate2.cleanLimitedTrackerInfo(
                wrapper,
                needCheckPrivilege
            )
            if (DebugLog.anyLogEnabled) {
                DebugLogger.log(TAG, "checkNeedInterceptTrackInfo true")
            }
            return true
        }
        // When not intercepting, tracker info cleared by an earlier intercept is restored from the
        // backup held in extraTrackerInfo.
        if (wrapper.trackerInfo == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("$TAG", "checkNeedInterceptTrackInfo recoveryBackupsTrackerInfo:${wrapper.extraTrackerInfo}")
            }
            FeeRecommendLimitedPlayerDelegate2.restoreTrackerInfo(wrapper)
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.log(TAG, "checkNeedInterceptTrackInfo false")
        }
        return false
    }

    /**
     * Served from a lazy holder, so the preference or cross-process read happens at most once per
     * process.
     */
    private fun getRecommend30Config(): PlayLimitedSongDialogConfig {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 168762150940180L)
            if (result.isSupported) {
                return result.result as PlayLimitedSongDialogConfig
            }
        }
        return recommend30ConfigLazy.value
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers share one loaded
     * instance.
     */
    private val recommend30ConfigLazy =
        lazy { buildRecommend30Config() }

    /**
     * The mode is stamped after parsing, so any mode in the stored JSON is overwritten by the
     * fixed constant.
     */
    private fun buildRecommend30Config(): PlayLimitedSongDialogConfig {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168865230156820L)
            if (result.isSupported) {
                return result.result as PlayLimitedSongDialogConfig
            }
        }

        val config = loadDialogAbConfig("TMEAB0huiyuan0recommend30pop")
        config.mode = MODE_FEE_LIMITED_RECOMMEND_30PAGE_POP
        return config
    }


    /**
     * 未登录时播放的限时登录拦截
     */
    @JvmStatic
    fun playWithLimitedCheck(
        songs: Array<KGTalleRel?>?,
        pos: Int,
        type: Int,
        feesInterface: ValreNixInterface?,
        runnable: Runnable
    ) {
        // Order of decisions: the recommendation auto-claim intercept, then plain play for invalid
        // input, unsampled users or logged-in users, then the single-song, availability and
        // restriction checks. In every branch the runnable runs now, runs after login, or is
        // handed to the auto-claim dialog.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy5Arg(songs, pos, type, feesInterface, runnable, null, 168830870417940L)
            if (result.isSupported) {
                return
            }
        }

        // When this intercept takes the runnable, the dialog it opens owns when playback starts,
        // so nothing else runs here.
        if (feeRecommendLimitedIntercept(songs, pos, type, feesInterface, runnable)) {
            return
        }
        // An index outside the array, a null entry, a user outside the sampled bucket or a
        // logged-in user all play immediately.
        if (songs.isNullOrEmpty() || songs.size <= pos || pos < 0 || songs[pos] == null
            || !LanleLixUtils.isNewPlayAnimEnabled()
            || CommonEnvManager.isLoggedIn()
        ) {
            runnable.run()
            return
        }

        //如果未登录，播放时提示登录需求优化
        if (type == 1) {
            if (songs.size != 1) {
                runnable.run()
                return
            }
        }

        // A song already free for this logged-out user plays without a prompt.
        if (BelriVikUtils.isWrapperFeeAvailable(songs[pos], false)) {
            //未登录有限免单曲时可以播放
            runnable.run()
            return
        }

        // Restricted songs queue a login task, and the runnable runs only from onLoginSuccess, so
        // a cancelled login never starts playback. Unrestricted songs play at once.
        if (MusicPkgFeeUtilsV3.hasFeeRestriction(songs[pos]?.musicTransParam)) {
            val task: FeeTask<Any> = CallLoginTask(
                object : CallLoginTask.LoginSuccessListener {
                    override fun onLoginSuccess() {
                        runAfterLogin(runnable)
                    }
                },
                "限免登录"
            )
            // The task receives the caller's fee interface, which may be null.
            task.valreNix = feesInterface
            FeeTaskManager.getInstance().addTask(task)
        } else {
            runnable.run()
        }
    }

    /**
     * Kept as its own method so the post-login step has its own proxy entry.
     */
    private fun runAfterLogin(runnable: Runnable) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(runnable, null, 168886704993809L)
            if (result.isSupported) {
                return
            }
        }

        runnable.run()
    }

    /**
     * Served from recommendFmConfigLazy, loaded at most once per process.
     */
    private fun getRecommendFmConfig(): PlayLimitedSongDialogConfig {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 168770740874774L)
            if (result.isSupported) {
                return result.result as PlayLimitedSongDialogConfig
            }
        }
        return recommendFmConfigLazy.value
    }

    private val recommendFmConfigLazy =
        lazy { buildRecommendFmConfig() }

    /**
     * Like the recommend-30 builder, the mode constant overrides whatever the stored JSON held.
     */
    private fun buildRecommendFmConfig(): PlayLimitedSongDialogConfig {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168873820091414L)
            if (result.isSupported) {
                return result.result as PlayLimitedSongDialogConfig
            }
        }

        val config = loadDialogAbConfig("TMEAB0huiyuan0recommendfmpop")
        config.mode = MODE_FEE_LIMITED_RECOMMEND_FMMAIN_POP
        return config
    }


    /**
     * Served from songCardPopConfigLazy, loaded at most once per process.
     */
    private fun getSongCardPopConfig(): PlayLimitedSongDialogConfig {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 168766445907477L)
            if (result.isSupported) {
                return result.result as PlayLimitedSongDialogConfig
            }
        }
        return songCardPopConfigLazy.value
    }

    private val songCardPopConfigLazy =
        lazy { buildSongCardPopConfig() }

    /**
     * Stamps mode 2 so getAbConfigByMode and showLimitedInterceptH5 pick the song-card branches.
     */
    private fun buildSongCardPopConfig(): PlayLimitedSongDialogConfig {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 168869525124117L)
            if (result.isSupported) {
                return result.result as PlayLimitedSongDialogConfig
            }
        }

        val config = loadDialogAbConfig("TMEAB0huiyuan0songcardpop")
        config.mode = MODE_FEE_LIMITED_SONGCARD_POP
        return config
    }

    /**
     * 推荐来源的限免自动领取拦截
     *
     * @return true 表示已拦截
     */
    private fun feeRecommendLimitedIntercept(
        musics: Array<KGTalleRel?>?,
        offset: Int,
        type: Int,
        valreNix: ValreNixInterface?,
        runnable: Runnable
    ): Boolean {
        // Every gate below returns false, letting the caller go on with its normal flow. Only a
        // shown auto-claim dialog returns true.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy5Arg(musics, offset, type, valreNix, runnable, this, 168826575450643L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        if (!FeeRecommendLimitedConfig.isRecommendLimitedEnabled()) {
            return false
        }
        //未登录
        if (!CommonEnvManager.isLoggedIn()) {
            return false
        }
        //自动领取配置关闭
        if (FeeRecommendLimitedConfig.getConfig().maxCount <= 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedManagerLog",
                    "feeRecommendLimitedIntercept frist_freetimes <= 0"
                )
            }
            return false
        }
        //拥有激励广告免费听权益
        if (FeeSupportServerUtils.setClimaxEnabled(false)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedManagerLog",
                    "feeRecommendLimitedIntercept existRewardAdObleVelAuth"
                )
            }
            return false
        }
        //权益包和svip不拦截
        if (ObleVelUtils.isObleVelBlocked()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeRecommendLimitedManagerLog", "feeRecommendLimitedIntercept isSVipOrMusicPackage")
            }
            return false
        }
        // Only type 0 plays are considered; any other type falls through to the login checks in
        // playWithLimitedCheck.
        if (type != 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeRecommendLimitedManagerLog", "feeRecommendLimitedIntercept type:$type")
            }
            return false
        }

        // Same index and null guard as the caller, checked here because this runs first.
        if (musics.isNullOrEmpty() || musics.size <= offset || offset < 0
            || musics[offset] == null
        ) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeRecommendLimitedManagerLog", "feeRecommendLimitedIntercept songs is null")
            }
            return false
        }
        if (!FeeRecommendLimitedPlayerDelegate2.isFromRecommendation(musics[offset])) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedManagerLog",
                    "feeRecommendLimitedIntercept wrapperFromRecommendation false"
                )
            }
            return false
        }
        if (!MusicPkgFeeUtilsV3.isFeeBasic(musics[offset]?.musicTransParam)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedManagerLog",
                    "feeRecommendLimitedIntercept wrapperFromRecommendation false"
                )
            }
            return false
        }
        //有限免单曲
        if (LanleLixChecker.isMixWrapperLimited(musics[offset])) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeRecommendLimitedManagerLog", "feeRecommendLimitedIntercept alreadyKubiBuy")
            }
            return false
        }
        //用户设置关闭自动领用
        if (!FeeRecommendLimitedManager.isAutoFirstAllowed()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedManagerLog",
                    "feeRecommendLimitedIntercept allowEveryDayAutoFrist false"
                )
            }
            return false
        }
        if (valreNix != null) {
            val activity = valreNix.activity
            if (activity != null) {
                // Builds the list handed to the dialog: only basic-fee songs, with the tapped song
                // placed first and the rest in their original order.
                val filterMusics: ArrayList<KGTalleRel?> = ArrayList<KGTalleRel?>()
                for (wrapper: KGTalleRel? in musics) {
                    if (MusicPkgFeeUtilsV3.isFeeBasic(wrapper?.musicTransParam)) {
                        if (musics[offset] == wrapper) {
                            filterMusics.add(0, wrapper)
                        } else {
                            filterMusics.add(wrapper)
                        }
                    }
                }
                // The dialog receives the runnable along with the activity and the filtered songs,
                // and its return value becomes this intercept's result.
                return VipEvent.showAutoReceiveRecommendObleVel(
                    runnable,
                    activity,
                    3,
                    filterMusics
                )
            }
        }
        // Without a fee interface or an attached activity no dialog can be shown, so playback is
        // not intercepted.
        return false
    }

    /**
     * Per-launch counts read by getColdShowCount, keyed by the same modeAndTest strings as the
     * preference counters.
     */
    private var showCounts = HashMap<String, Int>()


    /**
     * These values must match what FeeRecommendLimitedPlayerDelegate2.getRecommendPageIndex
     * returns; any other index has no config and never intercepts.
     */
    private const val MODE_FEE_LIMITED_RECOMMEND_30PAGE_POP = 1
    private const val MODE_FEE_LIMITED_SONGCARD_POP = 2
    private const val MODE_FEE_LIMITED_RECOMMEND_FMMAIN_POP = 3
}
