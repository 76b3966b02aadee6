/*
 * Opens the ad-reward membership H5 dialog for a fee-intercept entity, and records auto-activation
 * exposures when that dialog closes. jumpVip stamps fixed source values onto the entity and builds
 * the page URL from a lazily loaded base plus query parameters. It then hands that URL to
 * VipEvent.showFeeDocileDialog together with a VipJumpDialogCallback. The callback shares a
 * Ref.BooleanRef with jumpVip, so it knows at close time whether the auto-popup branch was taken.
 * Eligibility comes from AdVipUtils, and exposure counts live in VipCommonFeePreference.
 */
package app.belrivik

import android.content.Intent
import android.os.Bundle
import app.realtime.ConfigManager2
import kotlin.lazy
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.share.countersign.utils.UrlParamUtils
import com.zaltatro.common.base.AbsFrameworkActivity
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity
import com.zaltatro.framework.valrenix.h5dailog.H5CallBackInfo
import com.zaltatro.framework.valrenix.h5dailog.INavigationH5DailogInterface
import com.zaltatro.framework.valrenix.h5dailog.OpenClientTask
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import valbenia.timeout.VipCommonFeePreference
import ixvezo.Logger2
import kotlin.jvm.internal.Ref

object AdVipJumpUtils {

    /**
     * The base URL is resolved once on first use and then reused for the life of the process, so
     * later changes to the remote config value are not picked up.
     */
    private val urlLazy : Lazy<String> = lazy { loadUrl() }

    private fun getUrl(): String {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy0Arg(this, 173082888104466L)
            if (swordProxy.isSupported) return swordProxy.result as String
        }
        return urlLazy.value
    }

    /**
     * Uses the AdActivationH5 value from ConfigManager2 and substitutes the built-in fallback page
     * when that value is null or empty.
     */
    private fun loadUrl(): String {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy0Arg(null, 173108657908752L)
            if (swordProxy.isSupported) return swordProxy.result as String
        }
        val h5Gdt = ConfigManager2.getInstance().getString(KGConfigKeysBase.AdActivationH5)
        return if (h5Gdt.isNullOrEmpty()) "https://h5.musicapp.example/advertisement/v-a168aac8/index.html?should_append_gdt_ua=1" else h5Gdt
    }

    /**
     * Returns false without showing anything when the activity is not resumed; otherwise it shows
     * the dialog and returns true. The entity is edited in place before the resume check, so it is
     * changed even on the false path.
     */
    fun jumpVip(
        adVipEntranceType: Int,
        entity: FeeFrontInterceptDialogEntity,
        activity: AbsFrameworkActivity,
        wrapper: KGTalleRel?
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy4Arg(adVipEntranceType, entity, activity, wrapper, this, 173100067973654L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        // A free song count of zero or below is replaced with a fixed value before the entity is
        // filled from wrapper.
        if (entity.getFreeSongCount() <= 0) entity.setFreeSongCount(226602)
        entity.updateFromTalleRel(wrapper)
        entity.setLocked(true)
        entity.setSourceCode("111051")
        entity.setEntranceSource(446)

        // Runs after the entity edits, so the logged count already reflects any replacement made
        // above.
        if (!activity.isActivityResumed) {
            Logger2.logForce("ADVipJumpUtlisLog", "jumpVip fail isActivityResumed false, ${entity.getFreeSongCount()}")
            return false
        }
        val currentCode = VipEvent.getCurPageCode()
        val url = getUrl()

        // Parameters appended to the URL. adVipEntranceType may be overwritten below, while the
        // log line keeps the caller's original value.
        val map = HashMap<String, Any>()
        map["entrance_source"] = entity.getEntranceSource()
        map["ignoreLoginSuccessBroadcast"] = 1
        map["adVipEntranceType"] = adVipEntranceType
        val autoPlayFlag = Ref.BooleanRef()

        // Because && binds tighter than ||, this reads as (type 12 on any page except 135191141,
        // or type 13, or type 19) and isAutoActivePopup. Example: type 12 on page 135191141 never
        // enters the branch, while type 13 on that page does whenever the popup is allowed.
        if ((adVipEntranceType == 12 && currentCode != 135191141 || adVipEntranceType == 13 || adVipEntranceType == 19) && AdVipUtils.isAutoActivePopup()) {
            autoPlayFlag.element = true
            // autoplay is 1 only when auto-activation is also allowed. Even when it is 0, the flag
            // above still marks this as an auto popup, which onCloseDialog relies on.
            map["autoplay"] = if (AdVipUtils.canAutoActive()) 1 else 0
            if (adVipEntranceType == 12) {
                // Type 12 is sent to the page as 18, and only in this auto branch; types 13 and 19
                // keep their own value.
                map["adVipEntranceType"] = 18
            }
        }

        val yesUrl = UrlParamUtils.appendParams(url, map)
        Logger2.logForce("ADVipJumpUtlisLog", "jumpVip adVipEntranceType:$adVipEntranceType, ${entity.getFreeSongCount()}, url: $yesUrl, curPageCode: $currentCode")
        // The callback receives the same autoPlayFlag instance, so the value set above is visible
        // when the dialog closes.
        VipEvent.showFeeDocileDialog(DialogInfoBean("D-2517"), yesUrl, entity, activity, true, VipJumpDialogCallback(autoPlayFlag, activity), false)
        return true
    }

    /**
     * Only onCloseDialog and the four-argument beforeJumpPage do any work; the other overrides are
     * empty.
     */
    internal class VipJumpDialogCallback (val autoPlayFlag: Ref.BooleanRef, val activity: AbsFrameworkActivity) : INavigationH5DailogInterface {

        override fun onOkDialog(dialogInfo: DialogInfoBean?, callBack: H5CallBackInfo?) {
        }

        override fun onCloseDialog(dialogInfo: DialogInfoBean?, callBackInfo: H5CallBackInfo?) {
            // Counts an exposure only for auto popups where canAutoActive is false at close time.
            // The first counted exposure (times still 0) also stores the current time.
            // AdVipUtils.isAutoActivePopup reads that time to reset the count when a new day
            // begins.
            if (autoPlayFlag.element && !AdVipUtils.canAutoActive()) {
                if (VipCommonFeePreference.getInstance().adAutoActiveTimes == 0) {
                    VipCommonFeePreference.getInstance().setAdVipAutoActiveExposeTime(System.currentTimeMillis())
                }
                VipCommonFeePreference.getInstance().addAdVipAutoActiveTimes()
            }
        }

        override fun beforeJumpPage(tag: Int, bundle: Bundle?) {
        }

        override fun beforeJumpH5Page(tag: Int, bundle: Bundle?) {
        }

        override fun onRefreshPage(intent: Intent?) {
        }

        override fun onFinishedActivity(bundle: Bundle?) {
        }

        override fun beforeJumpPage(
            url: String?,
            h5CallBackInfo: H5CallBackInfo?,
            openClientTask: OpenClientTask?,
            openClientType: Int
        ) {
            // Finishes the hosting activity when the page opens the user task list client page.
            if (OpenClientTask.OPEN_USER_TASK_LIST_PAGE == openClientType) {
                activity.finish()
            }
        }
    }
}
