/*
 * Shows a guide bubble on the tab labelled "AIK" in a KTV center fragment. attachView finds the
 * tab view and schedules showGuideDelayed on the main handler; showAikGuide then checks that tabs
 * exist and that the guide was neither shown by this delegate nor flagged in preferences. It then
 * picks the matching tab child, builds an AikGuideTip anchored on it and calls unschedule.
 */
package lorderel

import android.view.View
import com.zaltatro.common.R
import com.zaltatro.common.setting.CommonDefaultPrefs
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView
import com.zaltatro.ktv.android.oblerex.activity.AbsKTVCenterFragment
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import guide.DelayedGuide
import guide.GuideHelper

class KtvCenterTabDelegate(f: AbsKTVCenterFragment) : KtvBaseDelegate(f) {
    private var tabView: KtvSwipeTabView? = null
    private var guideShown: Boolean = false

    private fun showGuideDelayed(
        delegate: KtvCenterTabDelegate
    ) {
        // When the SwordProxy check reports isSupported, the call returns before any guide logic
        // runs.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(
                delegate,
                null,
                136219183253523L
            ).isSupported
        ) {
            return
        }

        delegate.showAikGuide()
    }

    override fun attachView(view: View?) {
        super.attachView(view)
        tabView = view?.findViewById(R.id.ktv_room_center_tab)

        // Runs once, 2000 ms after attach; if no tabs exist then, showAikGuide returns and nothing
        // here retries.
        getMainHandler().postDelayed({
            showGuideDelayed(this)
        }, 2000L)
    }

    fun showAikGuide() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(
                this,
                136214888286226L
            ).isSupported
        ) {
            return
        }

        // A null tab view or container counts as zero tabs.
        val n = if (tabView == null || tabView!!.mTabContent == null) 0 else tabView!!.mTabContent.childCount
        if (n < 1) {
            return
        }

        // A stored true flag also sets guideShown, so later calls skip the preference read.
        if (guideShown || CommonDefaultPrefs.getInstance().getBoolean("OBLEREX_AIK_GUIDE_IS_SHOW", false)) {
            guideShown = true
            return
        }

        var tmpView: View? = null

        // No break, so if several tabs are labelled AIK the last one wins; getItemTabNames needs
        // at least n entries.
        for (i in 0 until n) {
            val tmpTabView: View? =
                tabView?.mTabContent?.getChildAt(i)

            val label: String? = tabView?.getItemTabNames()?.get(i)
            if ("AIK" == label) {
                tmpView = tmpTabView
            }
        }
        // guideShown is set only when an AIK tab was found.
        if (null != tmpView) {
            AikGuideTip(getFragment(), tmpView).unschedule()
            guideShown = true
        }
    }

    /**
     * 显示AIK引导
     */
    private class AikGuideTip(fragment: KtvBaseFragment, anchor: View?) :
        GuideHelper.AbsGuideController(fragment, anchor, 3000L) {
        /**
         * Returns the proxy result as the controller when supported, otherwise a new
         * AikGuidePopup.
         */
        override fun createController(): DelayedGuide {
            if (SwordSwitches.switches2 != null) {
                val resultProxy: SwordProxyResult = SwordProxy.proxy0Arg(
                    this,
                    136210593318929L
                )
                if (resultProxy.isSupported) {
                    return resultProxy.result as DelayedGuide
                }
            }
            return AikGuidePopup()
        }
    }
}
