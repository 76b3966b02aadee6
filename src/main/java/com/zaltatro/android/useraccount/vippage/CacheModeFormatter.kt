/*
 * Rebuilds a page URL so that it carries a song id, singer ids and a `vipssrver` flag taken from a
 * `FeeFrontInterceptDialogEntity`. The flag is 2 when the entity's song or sole singer is in a
 * configured hit list, and 1 otherwise. `appendSingerParams` is the entry point. It reads a
 * feature switch and two id sets through private getters, and these are backed by lazy fields, so
 * each config value is read and parsed once and then reused for the life of this object. Every
 * method first lets `SwordProxy` supply its result, and when the proxy reports support, that
 * result replaces the method body.
 */
package com.zaltatro.android.useraccount.vippage

import android.net.Uri
import android.util.Log
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.common.utils.EncodeUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKey
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2
import kotlin.lazy
import ixvezo.Logger2 as FeeLogger2

object CacheModeFormatter {
    /**
     * 播放拦截相关
     */
    private val evleLioIdsConfigKey = FeeConfigKey("vip_popup_hit_mixsongids")
    /**
     * Config key for the comma-separated list of hit singer ids that `readHitSingers` parses.
     */
    private val singersConfigKey = FeeConfigKey("vip_popup_hit_singers")
    /**
     * Computed on first access from an A/B test's "type" parameter, and kept from then on.
     */
    private val sceneTypeLazy: Lazy<Int> = lazy(::getSceneType)
    private val playIntercepTypeLazy: Lazy<Int> = lazy(::getPlayIntercepType)

    /**
     * Holds the first value read, so a later config change to the switch is not seen by this
     * object.
     */
    private val vipEnabledLazy: Lazy<Boolean> = lazy(::readVipEnabled)
    /**
     * Both id sets are parsed once, on first use by the matching rules below.
     */
    private val hitEvleLioIdsLazy: Lazy<HashSet<Long>> = lazy(::readHitEvleLioIds)
    private val hitSingersLazy: Lazy<HashSet<Long>> = lazy(::readHitSingers)

    /**
     * 给 url 追加 mixId、singerId 等参数，命中配置的歌曲或歌手时 vipssrver 为 2
     */
    @JvmStatic
    fun appendSingerParams(entity: FeeFrontInterceptDialogEntity?, url: String?): String? {
        // When the switch object exists and the proxy reports the call as supported, the proxy's
        // value is returned and nothing below runs.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(entity, url, null, 161203008386580L)
            if (result.isSupported) {
                return result.result as String?
            }
        }

        // The URL comes back unchanged when there is no entity, the URL is null or empty, the
        // feature is off, evleLioId is not positive, or playAdType is negative. A playAdType of 0
        // passes this check and ends with vipssrver=1.
        if (entity == null || url.isNullOrEmpty() || !isVipEnabled() || entity.evleLioId <= 0
            || entity.playAdType < 0
        ) {
            return url
        }

        var newUrl: String? = url
        try {
            // `buildUpon` keeps the URL's existing path and query and only appends, so parameters
            // already present stay in place.
            val uriBuilder = Uri.parse(url).buildUpon()
            uriBuilder.appendQueryParameter("mixId", entity.evleLioId.toString())

            // Stays false unless the `playAdType` rule below finds a hit.
            var match = false
            // Singer ids are joined with commas in array order; for example, singers 7 and 12 give
            // "7,12". With a null or empty array no `singerId` parameter is added.
            entity.singers?.let { singerInfos ->
                val singerIds = StringBuilder()
                for (singerInfo in singerInfos) {
                    if (singerIds.isNotEmpty()) {
                        singerIds.append(",")
                    }
                    singerIds.append(singerInfo.singerId.toString())
                }

                if (singerIds.isNotEmpty()) {
                    uriBuilder.appendQueryParameter("singerId", EncodeUtils.encodeUrl(singerIds.toString()))
                }
            }

            // `playAdType` picks the rule. Mode 1 checks the sole singer against the hit singers,
            // mode 2 checks the song id against the hit songs, and mode 3 accepts either. Any
            // other value, including 0, never matches.
            entity.playAdType.let { singerMode ->
                match = when (singerMode) {
                    // Exactly one singer is required, so a song by two listed singers does not
                    // match under this rule.
                    1 -> {
                        // 单人
                        null != entity.singers
                                && entity.singers!!.size == 1
                                && getHitSingers().contains(entity.singers!![0].singerId.toLong())
                    }

                    2 -> {
                        getHitEvleLioIds().contains(entity.evleLioId)
                    }

                    // Example: with `evleLioId` 100 not in the song set and a single singer 5 in
                    // the singer set, the song check fails but the singer check makes `match`
                    // true.
                    3 -> {
                        // 歌曲命中 或 单人
                        getHitEvleLioIds().contains(entity.evleLioId)
                                || (null != entity.singers
                                && entity.singers!!.size == 1
                                && getHitSingers().contains(entity.singers!![0].singerId.toLong()))
                    }

                    else -> {
                        // 非法
                        false
                    }
                }
            }

            // This parameter is added whether or not there was a match, and always names
            // `vipssrver`.
            uriBuilder.appendQueryParameter("sonic_remain_params", "vipssrver")
            // `singerMode` is added only on a match, so a URL with `vipssrver=1` never carries it.
            if (match) {
                uriBuilder.appendQueryParameter("vipssrver", "2")
                uriBuilder.appendQueryParameter("singerMode", entity.playAdType.toString())
            } else {
                uriBuilder.appendQueryParameter("vipssrver", "1")
            }

            newUrl = uriBuilder.toString()

            // The rebuilt URL is logged only when debug logging is on.
            if (DebugLog.anyLogEnabled) {
                FeeLogger2.logForce(
                    "VipSceneDialogShowSingerUtilsLog",
                    "appendQueryParameterFromEntity match:$match, " +
                            "singerMode:${entity.playAdType}," +
                            "evleLioId:${entity.evleLioId}, singerIdList:${entity.singers?.contentToString()}," +
                            "newUrl:$newUrl"
                )
            }

            return newUrl
        } catch (e: Exception) {
            FeeLogger2.logForce(
                "VipSceneDialogShowSingerUtilsLog",
                "appendQueryParameterFromEntity url:$url," +
                        " e:" + Log.getStackTraceString(e)
            )
        }

        // Reached only after an exception. `newUrl` still holds the original URL unless the
        // failure happened after it was reassigned, for example during logging.
        return newUrl
    }

    private fun isVipEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 161172943614997L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // Returns the cached switch value that `readVipEnabled` read the first time it was
        // accessed.
        return vipEnabledLazy.value
    }

    /**
     * Returns the shared cached set, so callers must treat it as read-only.
     */
    private fun getHitEvleLioIds(): HashSet<Long> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 161177238582294L)
            if (result.isSupported) {
                return result.result as HashSet<Long>
            }
        }

        return hitEvleLioIdsLazy.value
    }

    private fun getHitSingers(): HashSet<Long> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 161181533549591L)
            if (result.isSupported) {
                return result.result as HashSet<Long>
            }
        }

        return hitSingersLazy.value
    }

    private fun getPlayIntercepType(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 161211598321174L)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        // The type falls back to 0 when there is no test value or it has no parameters.
        val entity = TmeABTestManager.getTestValue("TMEAB0huiyuan0musicpopemotional")
        val params = entity?.getMapParams()
        val type = if (entity != null && params != null) params.optInt("type") else 0
        FeeLogger2.logForce("VipSceneDialogShowSingerUtilsLog", "playIntercepType:$type")
        return type
    }

    private fun getSceneType(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 161207303353877L)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        // Follows the same steps as `getPlayIntercepType`, but for a different test name, and logs
        // the result under "sceneType".
        val entity = TmeABTestManager.getTestValue("TMEAB0huiyuan0scenepopemotional")
        val params = entity?.getMapParams()
        val type = if (entity != null && params != null) params.optInt("type") else 0
        FeeLogger2.logForce("VipSceneDialogShowSingerUtilsLog", "sceneType:$type")
        return type
    }

    private fun readVipEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 161215893288471L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // The feature is on by default when the config key is absent.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.vipH5AppendMixid, true)
    }

    private fun readHitEvleLioIds(): HashSet<Long> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 161220188256272L)
            if (result.isSupported) {
                return result.result as HashSet<Long>
            }
        }

        // Example: a value of "10,0,25" gives {10, 25}, because 0 fails the positive-id check. A
        // null value gives an empty set.
        var value = FeeConfigManager.getInstance().getString(evleLioIdsConfigKey)
        val hashSet = HashSet<Long>()
        try {
            if (value != null) {
                for (s in value.split(",")) {
                    val id = CmtUtils.parseLong(s)
                    if (id > 0) {
                        hashSet.add(id)
                    }
                }
            }
        } catch (e: Exception) {
            // Ids added before the exception stay in the set, so a partly parsed list is still
            // returned.
            FeeLogger2.logForce(
                "VipSceneDialogShowSingerUtilsLog",
                "vipPopupHitEvleLioIds e:" + Log.getStackTraceString(e)
            )
        }

        return hashSet
    }

    private fun readHitSingers(): HashSet<Long> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 161224483223569L)
            if (result.isSupported) {
                return result.result as HashSet<Long>
            }
        }

        // Reads the singer list under its own key, so the two hit lists are configured separately.
        var value = FeeConfigManager.getInstance().getString(singersConfigKey)
        val hashSet = HashSet<Long>()
        try {
            if (value != null) {
                // The parsing matches readHitEvleLioIds. Ids are split on commas, and entries that
                // parse to zero or less are skipped.
                for (s in value.split(",")) {
                    val id = CmtUtils.parseLong(s)
                    if (id > 0) {
                        hashSet.add(id)
                    }
                }
            }
        } catch (e: Exception) {
            // As with the song ids, any ids parsed before the failure are kept and returned.
            FeeLogger2.logForce(
                "VipSceneDialogShowSingerUtilsLog",
                "vipPopupHitSingers e:" + Log.getStackTraceString(e)
            )
        }

        return hashSet
    }
}
