package app.belrivik

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import app.mediastore.FeeGoods
import app.stats.EasyTraceReporter
import app.user.CommonEnvManager
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlayerLogger
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2 as Logger
import java.net.URLDecoder
import kotlin.jvm.JvmStatic

/**
 * Helpers for VIP energy: H5 page URLs, song expiry, fee parameter updates and BI reporting.
 */
object VipEnergyManager {

    /** H5 URL lazily fetched for VIP energy my page. */
    private val myPageUrl: Lazy<String> = lazy { fetchMyPageH5Url() }

    /** H5 URL lazily fetched for VIP energy main page. */
    private val mainUrl: Lazy<String> = lazy { fetchMainH5Url() }

    /**
     * Reads link2 from the same AB test as the my page URL. A missing test, a missing key or a
     * decode failure leaves the URL empty, which is reported with svar1 8.
     */
    private fun fetchMainH5Url(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyZero = SwordProxy.proxy0Arg(null, 173542449611797L)
            if (proxyZero.isSupported) {
                return proxyZero.result as String
            }
        }
        var url = ""
        TmeABTestManager.getTestValue("TMEAB0songenergy0playbar")?.getMapParams()?.let {
            try {
                url = URLDecoder.decode(it.optString("link2"), "UTF-8")
            } catch (e: Throwable) {
                Logger.logForce("VipEnergyManagerLog", "vipEnergyMainH5Url url:$url")
            }
        }
        Logger.logAdaptiveWarn("VipEnergyManagerLog", "vipEnergyMainH5Url h5:$url")
        // When reached through the lazy holder, an empty result is cached and not fetched again.
        if (url.isEmpty()) reportBI(8, "")
        return url
    }

    /**
     * Fetches and decodes the H5 URL for the ViP energy my page.
     *
     * @return The fetched or empty string if unavailable.
     */
    private fun fetchMyPageH5Url(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyZero = SwordProxy.proxy0Arg(null, 173538154644500L)
            if (proxyZero.isSupported) {
                return proxyZero.result as String
            }
        }
        // Uses link1; an empty result is reported with svar1 9 and, through the lazy holder,
        // cached like the main URL.
        var url = ""
        TmeABTestManager.getTestValue("TMEAB0songenergy0playbar")?.getMapParams()?.let {
            try {
                url = URLDecoder.decode(it.optString("link1"), "UTF-8")
            } catch (e: Throwable) {
                Logger.logForce("VipEnergyManagerLog", "vipEnergyMyPageH5Url url:$url")
            }
        }
        Logger.logAdaptiveWarn("VipEnergyManagerLog", "vipEnergyMyPageH5Url h5:$url")
        if (url.isEmpty()) reportBI(9, "")
        return url
    }

    /**
     * Verifies the song expiration for the given wrapper.
     *
     *@param wrapper The wrapper to verify its expiration status.
     */
    @JvmStatic
    fun checkSongExpire(wrapper: KGTalleRel?) {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(wrapper, null, 173512384840214L)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // A songExpire of 0 or less means no expiry. Both sides are in milliseconds, since
        // songExpireValue is stored as seconds × 1000.
        if (wrapper != null &&
            wrapper.songExpire > 0 &&
            wrapper.songExpire <= ServerTimeUtils.getCurrentTimeMillis()
        ) {
            wrapper.setPartFlag(true)
            PlayerLogger.logDebug("VipEnergyManagerLog", "checkSongPlayerExpire name:${wrapper.songDisplayName}, songExpire:${wrapper.songExpire}")
        }
    }

    /**
     * Checks whether bit 8 is set in the given user attribute.
     *
     *@return true if bit 8 is set, false otherwise.
     */
    @JvmStatic
    fun isFlagEight(userAttr0: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(userAttr0, null, 173495204971026L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // For example, 8 and 12 give true, while 7 gives false.
        return (userAttr0 and 8) == 8
    }

    /**
     * Reports BI data using a WidgetTraceTask unless energy BI is disabled.
     *
     *@param svar1 The first parameter for the event.
     *@param svar2 The second parameter for the event.
     *@param svar3 The third parameter for the event, with a default value of "".
     */
    @JvmStatic
    fun reportBI(
        svar1: Int,
        svar2: String,
        svar3: String = "",
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyAllArgs = SwordProxy.proxy3Arg(svar1, svar2, svar3, null, 173525269742609L)
            if (proxyAllArgs.isSupported) {
                return
            }
        }
        // While energy BI is disabled nothing is sent, including the empty-URL reports from the
        // fetchers.
        if (FeeFunctionConfigUtils.isDisableEnergyBi()) return
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack(
                "VipEnergyManagerLog",
                "reportBI svar1:$svar1,svar2:$svar2",
            )
        }
        val task = WidgetTraceTask(EasyTraceEvents.VIP_ENERGY)
        task.setSvar1(svar1.toString())
        task.setSvar2(svar2)
        task.setAbsSvar3(svar3)
        task.setAbsSvar5(CommonEnvManager.isFlag40().toString())
        EasyTraceReporter.reportDefault(task)
    }

    /**
     * Opens the H5 web fragment with the given url and title.
     *
     *@param bundle The bundle containing the configuration.
     *@param url The H5 fragment URL.
     *@param title The H5 fragment title.
     */
    @JvmStatic
    fun startH5(
        bundle: Bundle,
        url: String,
        title: String,
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyAllArgs = SwordProxy.proxy3Arg(bundle, url, title, null, 173533859677203L)
            if (proxyAllArgs.isSupported) {
                return
            }
        }
        // The bundle is modified in place, so the caller's bundle keeps these keys after the call.
        bundle.putString("web_url", url)
        bundle.putString("web_title", title)
        bundle.putBoolean("felxo_fragment_has_playing_bar", false)
        bundle.putBoolean("felxo_fragment_has_title_menu", false)
        bundle.putBoolean("felxo_fragment_has_menu", false)
        // A failure to open the fragment is logged and swallowed, so callers never see an error.
        try {
            val index = KGFelxoWebFragment.STATIC_INDEX
            @Suppress("UNCHECKED_CAST")
            TopFragmentProvider.openFragment(KGFelxoWebFragment::class.java as Class<Fragment>, bundle)
        } catch (e: Throwable) {
            Logger.logAdaptiveWarn("VipEnergyManagerLog", "start h5:$url  e:${Log.getStackTraceString(e)}")
        }
    }

    /**
     * Applies the provided fee parameters to the music wrapper.
     *
     *@param wrapper The music wrapper to apply the fee parameters on.
     *@param goods The applicable fee parameters.
     */
    private fun applyGoodsToMusic(
        wrapper: KGTalleRel,
        goods: FeeGoods,
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyAllArgs = SwordProxy.proxy2Arg(wrapper, goods, this, 173508089872917L)
            if (proxyAllArgs.isSupported) {
                return
            }
        }
        // Copying happens only when the timer check config is on, the goods did not fail and they
        // carry a trans param.
        if (FeeFunctionConfigUtils.isVipIdentityTimerCheckOn() &&
            !goods.isFailed &&
            null != goods.transParam
        ) {
            val enenty = wrapper.musicTransParam
            if (null != enenty) {
                enenty.musicpackAdvance = goods.transParam!!.musicpackAdvance
                enenty.allQualityFree = goods.transParam!!.allQualityFree
                enenty.freeLimited = goods.transParam!!.freeLimited
                enenty.cpyAttr0 = goods.transParam!!.cpyAttr0
            }
            // qualityMap is written even when the wrapper has no trans param of its own.
            wrapper.music.qualityMap = goods.transParam!!.qualityMap
        }
    }

    /**
     * Updates the song expiration information based on the fee parameters.
     *
     *@param wrapper The wrapper containing the song information.
     *@param goods The fee parameters containing expiration date and permissions.
     */
    @JvmStatic
    fun updateSongListenExpire(
        wrapper: KGTalleRel?,
        goods: FeeGoods?,
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyAllArgs = SwordProxy.proxy2Arg(wrapper, goods, null, 173499499938323L)
            if (proxyAllArgs.isSupported) {
                return
            }
        }
        if (null == wrapper || null == goods) return

        // Goods of type 2 are used directly. Other goods are resolved to a playable track at
        // standard quality, which may be null.
        val temp =
            if (goods.goodsType == 2) {
                goods
            } else {
                TrackFeeResolver.resolvePlayableTrack(goods, AudioQuality.QUALITY_STANDARD)
            }
        if (null != temp) {
            // 返回毫秒
            wrapper.setSongExpireValue(temp.expireTime * 1000)
            // The user attribute changes only for a positive expiry; otherwise the previous value
            // stays.
            if (temp.expireTime > 0L) wrapper.setUserAttrValue(temp.userAttr)
        } else {
            // When no track can be resolved, both expiry and user attribute are cleared.
            wrapper.setSongExpireValue(0L)
            wrapper.setUserAttrValue(0)
        }
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack(
                "VipEnergyManagerLog",
                "updateSongListenExpire name:" +
                    "${wrapper.songDisplayName}, " +
                    "temp:${null != temp}," +
                    "songExpire${wrapper.songExpire}, " +
                    "songUserAttr0:${wrapper.userAttr}",
            )
        }
        // Receives the original goods, not the resolved track.
        applyGoodsToMusic(wrapper, goods)
    }

    /**
     * Applies the provided charge information to the given wrapper.
     *
     *@param wrapper The wrapper to apply the charge information to.
     *@param goods The fee parameters containing the charge information.
     */
    @JvmStatic
    fun applyChargeInfo(
        wrapper: KGTalleRel?,
        goods: FeeGoods?,
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyAllArgs = SwordProxy.proxy2Arg(wrapper, goods, null, 173503794905620L)
            if (proxyAllArgs.isSupported) {
                return
            }
        }
        if (wrapper == null || goods == null) return
        // kgFileMode writes to the file entity and any other mode to the music entity. On the file
        // side, charge is stored as privilege.
        if (wrapper.isKgFileMode) {
            wrapper.kgFile.privilege = goods.charge
            wrapper.kgFile.payType = goods.payType
            wrapper.kgFile.failProcess = goods.failProcess
            wrapper.kgFile.oldCpy = goods.oldCpy
        } else {
            wrapper.music.charge = goods.charge
            wrapper.music.payType = goods.payType
            wrapper.music.failProcess = goods.failProcess
            wrapper.music.oldCpy = goods.oldCpy
        }
    }
}
