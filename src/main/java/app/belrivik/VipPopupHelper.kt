package app.belrivik

import android.text.TextUtils
import app.realtime.ConfigManager2
import app.provider.FeeStatusDao
import app.user.CommonEnvManager
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.framework.valrenix.BelriVikUtils
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty
import com.zaltatro.framework.scan.FilterUtil
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

/**
 * Popup related helpers.
 * Only decides whether confirm popup should be shown.
 */
object VipPopupHelper {
    private val popupUrl: Lazy<String> = lazy { fetchVipPopupUrl() }

    /**
     * Falls back to the built-in URL when the config value is null or empty.
     */
    private fun fetchVipPopupUrl(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyZero = SwordProxy.proxy0Arg(null, 173327701243923L)
            if (proxyZero.isSupported) {
                return proxyZero.result as String
            }
        }
        val hyperlink = ConfigManager2.getInstance().getString(KGConfigKeysBase.SsvipSongInterceptH5)
        return if (hyperlink.isNullOrEmpty()) {
            "https://gateway.example/ssr_vippopup/index?ssr_header_param=191"
        } else {
            hyperlink
        }
    }

    /**
     * Whether the confirm popup should be shown:
     * - copyright-restricted or ssvip song
     * - a kgFileMode song with a non-empty, non-video local path never needs it
     * - not unicom vip level
     * - tracker info not authorized
     */
    @JvmStatic
    fun needsVipPopup(wrapper: KGTalleRel): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(wrapper, null, 173314816342032L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        val trustedInterceptable =
            isCopyrightRestricted(wrapper.musicTransParam) ||
                FeeStatusDao.isSsvipSong(wrapper.mixId)
        // A kgFileMode candidate with a non-empty, non-video local path returns false before the
        // unicom and tracker checks are reached.
        if (trustedInterceptable && wrapper.isKgFileMode) {
            val file = wrapper.getKgFileOrNull(false)
            if (!TextUtils.isEmpty(file?.filePath) &&
                !FilterUtil.isVideoFile(file?.filePath)
            ) {
                return false
            }
        }
        // Unicom vip level or authorized tracker info suppresses the popup even for a candidate
        // song.
        return !CommonEnvManager.isUnicomVipLevel() &&
            trustedInterceptable &&
            !TrackerInfo.isAuthorized(wrapper.trackerInfo)
    }

    /**
     * Copyright-restricted when bit 0x4000000 of cpyAttr0 is set.
     */
    @JvmStatic
    fun isCopyrightRestricted(entity: MusicTransParamEnenty?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(entity, null, 173276161635351L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (entity == null) return false
        return hasCopyrightFlag(entity.cpyAttr0)
    }

    /**
     * Whether bit 0x4000000 is set in cpyAttr0.
     */
    @JvmStatic
    fun hasCopyrightFlag(cpyAttr0: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(cpyAttr0, null, 173280456603152L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // 67108864 equals 0x4000000. For example, 0x4000001 gives true and 0x2000000 gives false.
        return (cpyAttr0 and 67108864) == 67108864
    }

    /**
     * True when bit 32 is set and BelriVikUtils.hasFlagEight reports false for the same value. For
     * example, 16 always gives false because bit 32 is clear.
     */
    @JvmStatic
    fun isFailProcessPay(failProcess: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(failProcess, null, 173284751570449L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return (failProcess and 32) > 0 &&
            !BelriVikUtils.hasFlagEight(failProcess)
    }

    /**
     * Whether the goods level marks VIP-level goods (the VIP level flag VipPrivilegeChecker.isVipLevel
     * tests); DownloadStartUtil then marks the file VIP-required at level 4.
     */
    @JvmStatic
    fun isVipLevel(level: Int): Boolean {
        return VipPrivilegeChecker.isVipLevel(level)
    }
}
