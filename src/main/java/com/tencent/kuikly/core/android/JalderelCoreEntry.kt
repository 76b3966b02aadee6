/*
 * Android entry point that routes each native call into the Kotlin side through NativeBridge2. The
 * first call does one-time setup. It registers all page factories, builds a NativeBridge whose
 * native calls are forwarded to this entry's delegate, and registers that bridge under the first
 * argument. Every call, including the first, is then passed with all its arguments to
 * NativeBridge2.callKotlinMethod.
 */
package com.tencent.kuikly.core.android

import app.about.AboutPage
import app.bridge.NativeBridge2
import app.elrelia.ElreliaPage
import app.inspiration.DensityUtil
import app.inspiration.RankListPage
import app.inspiration.TunedHomePage
import app.inspiration.TunedRecommendPage
import app.json.JsonException
import app.ktv.mvtool.KGKtvMVToolComposePage
import app.ktv.mvtool.KtvSaveLoadingPage
import app.pager.LiveNightModePage
import app.setting.notify.NotifySettingPage
import app.setting.notify.SettingsPage
import app.underage.LivePrivilegePage
import app.underage.OpenScreenPopupPage
import app.underage.RankPage
import app.underage.RewardRulePage
import app.underage.SplashStylePage
import app.underage.StarDiamondDialog
import app.underage.StarKingNoticePage
import app.underage.TimeoutPage
import app.underage.UnderageInfoSettingPage
import app.underage.UnderageTimePage
import com.zaltatro.jalderel.pages.tuned.search.SearchPage
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.nvi.NativeBridge

/**
 * 面向Android宿主端的入口类
 *
 */
class JalderelCoreEntry : IKuiklyCoreEntry {

    override var delegate: IKuiklyCoreEntry.Delegate? = null
    /**
     * Guards the one-time setup in callKotlinMethod; it is set before the bridge is built and
     * never reset, so setup runs on the first call only.
     */
    private var hadRegisterNativeBridge  = false
    /**
     * Kotlin侧被Native调用的入口函数，Kotlin侧统一通过该函数来响应Native的调用
     */
    @Throws(JsonException::class)
    override fun callKotlinMethod(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?) : Unit {
        if (!hadRegisterNativeBridge) {
            // Pages are registered before the bridge, so they are already known by the time the
            // first call is dispatched below.
            triggerRegisterPages()
            hadRegisterNativeBridge = true
           val nativeBridge = NativeBridge()
            nativeBridge.c(object :NativeBridge.NativeBridgeDelegate{
                // The delegate property is read on each forwarded call, so a delegate set or
                // replaced later is still used; with no delegate the call returns null.
                override fun callNative(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any? {
                    return delegate?.callNative(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
                }
            })
            // On the first call arg0 must be a String, since it is cast directly to key the bridge
            // registration; any other type throws ClassCastException.
            NativeBridge2.registerNativeBridge( arg0 as String, nativeBridge)
        }
        return NativeBridge2.callKotlinMethod(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
    }
    /**
     * 注册Kotlin页面
     */
    override fun triggerRegisterPages() {
        // Each string is the name under which a page is registered, and it need not match the
        // class built, as here where the name maps to DensityUtil; the pages are given as lambdas
        // and are not built in this method.
        NativeBridge2.registerPage("TunedMusicLibraryPage") { DensityUtil() }
        NativeBridge2.registerPage("TunedRecommendPage") { TunedRecommendPage() }
        NativeBridge2.registerPage("TunedRankPage") { RankListPage() }
        NativeBridge2.registerPage("TunedHomePage") { TunedHomePage() }
        NativeBridge2.registerPage("SearchPage") { SearchPage() }
        NativeBridge2.registerPage("NotificationSettingPage") { NotifySettingPage() }
        NativeBridge2.registerPage("AboutPage") { AboutPage() }
        NativeBridge2.registerPage("TmeSettingPage") { SettingsPage() }
        NativeBridge2.registerPage("OpenScreenPopularisePage") { OpenScreenPopupPage() }
        NativeBridge2.registerPage("KGLiveUnderageUseTimePage") { UnderageTimePage() }
        NativeBridge2.registerPage("FXStarDiamondKingNoticeView") { StarKingNoticePage() }
        NativeBridge2.registerPage("KGLiveUnderageInfoSettingPage") { UnderageInfoSettingPage() }
        NativeBridge2.registerPage("KGLiveRewardPiazzaRulePage") { RewardRulePage() }
        NativeBridge2.registerPage("KGStarDiamondPage") { StarDiamondDialog() }
        NativeBridge2.registerPage("KGLiveSplashStyleChoosePage") { SplashStylePage() }
        NativeBridge2.registerPage("KGLiveUnderagTimeoutPage") { TimeoutPage() }
        NativeBridge2.registerPage("KGLiveGameRankPage") { RankPage() }
        NativeBridge2.registerPage("KGLiveMPrivilegePage") { LivePrivilegePage() }
        //KTV
        NativeBridge2.registerPage("KGKtvMVToolComposePage") {
            KGKtvMVToolComposePage()
        }
        NativeBridge2.registerPage("KGKtvSaveLoadingPage") {
            KtvSaveLoadingPage()
        }

        //唱将
        NativeBridge2.registerPage("KGElreliaDiangePage") {
            ElreliaPage()
        }

        NativeBridge2.registerPage("KGLiveSchemePage") {
            LiveNightModePage()
        }


    }

}
