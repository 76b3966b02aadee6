/*
 * Supplies the four root tab fragments that a KGFragmentActivity requests through
 * MainFragmentCallbacks. Each create method builds a new fragment, binds it to the calling
 * activity with setActivity, and returns it. The quaternary path does more before returning the
 * home tab: it decides whether to launch the minors-mode home screen, and it registers the JS
 * bridge.
 */
package app.core2

import app.user.CommonEnvManager
import com.zaltatro.android.app.minorsmode.MinorsModeHomeActivity
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.MainFragmentCallbacks
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.youngmode.YoungModeManager
import com.zaltatro.common.youngmode.minors.MinorsModeSystemApi
import com.zaltatro.page.framework.KGFragmentActivity
import com.lordaren.tuned.entry.tab.HomeTabFragment
import com.lordaren.tuned.entry.tab.InspireTabFragment
import com.lordaren.tuned.entry.tab.MessageTabFragment
import com.lordaren.tuned.entry.tab.MineTabFragment
import miniapp.bridge.JsBridgeRegistrar

/**
 * MainFragmentCallbacks 实现
 */
class MainFragmentFactory : MainFragmentCallbacks {

    override fun createPrimaryFragment(activity: KGFragmentActivity): AbsFrameworkFragment {
        val fragment = MessageTabFragment()
        fragment.setActivity(activity)
        return fragment
    }

    override fun createSecondaryFragment(activity: KGFragmentActivity): AbsFrameworkFragment {
        val fragment = MineTabFragment()
        fragment.setActivity(activity)
        return fragment
    }

    override fun createTertiaryFragment(activity: KGFragmentActivity): AbsFrameworkFragment {
        val fragment = InspireTabFragment()
        fragment.setActivity(activity)
        return fragment
    }

    override fun createQuaternaryFragment(activity: KGFragmentActivity): AbsFrameworkFragment {
        // The app-side switch counts as active only when a young-mode account exists and the
        // parental pattern is not overdue. For example, an account whose pattern is overdue yields
        // false here.
        val hasAccountWithActiveAppSwitch =
            YoungModeManager.hasYoungModeAccount() && !CommonEnvManager.isParentalPatternOverdue()
        val systemSwitchOpen = MinorsModeSystemApi.isMinorsModeEnabled(activity)
        if (DebugLog.isLoggable) {
            DebugLog.logInfoWithStack(
                "MinorsMode",
                buildString {
                    append("onCreateMainFragmentTing | APP开关[")
                    append("appSideActive=$hasAccountWithActiveAppSwitch")
                    append("] 系统开关[")
                    append("enabled=$systemSwitchOpen")
                    append("]")
                    append(" -> cover=${hasAccountWithActiveAppSwitch || systemSwitchOpen}")
                }
            )
        }
        // Either switch is enough to launch the minors-mode home. The home tab fragment is still
        // built and returned afterwards, so the caller gets a fragment in both cases.
        if (hasAccountWithActiveAppSwitch || systemSwitchOpen) {
            MinorsModeHomeActivity.start(activity)
        }
        JsBridgeRegistrar.registerAll()
        val fragment = HomeTabFragment()
        fragment.setActivity(activity)
        return fragment
    }
}
