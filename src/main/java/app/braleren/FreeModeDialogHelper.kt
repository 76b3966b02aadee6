/*
 * Decides whether a dialog may be shown right now and reports the outcome as a code and reason
 * pair. checkDialogStatus runs its gates in a fixed order and returns at the first one that fails.
 * The gates draw on login and dialog state from CommonEnvManager, display and foreground state, a
 * feature flag, the playback state and the page checks declared below. Most page checks read the
 * top fragment from TopFragmentProvider and compare the current tab of a MainFragmentContainer
 * with a fixed name. Every method first consults SwordSwitches.switches2 and SwordProxy, and
 * returns the proxied result when it is supported.
 */
package app.braleren

import android.content.Context
import android.util.Pair
import app.user.CommonEnvManager
import com.zaltatro.android.app.ForegroundHelper
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.MainFragmentContainer
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ads.FeatureFlags
import java.util.Locale

/**
 * 免费模式弹窗辅助类
 * 
 * 提供免费模式下弹窗显示条件判断
 */
object FreeModeDialogHelper {
    private val TAG = "FreeModeDialogHelper "

    /**
     * Returns (0, "status ok") only when no gate trips. Otherwise the first tripped gate decides
     * the code, 11 through 18 in the order checked. For example, take a user who is not blocked by
     * ObleVelUtils, is logged out, passes checkLogin true, and already has another dialog showing.
     * That user gets (12, "not login"), because the login gate runs before the dialog gate.
     */
    @JvmStatic
    fun checkDialogStatus(context: Context,checkLogin: Boolean) :  Pair<Int, String> {
        // When switches2 is non-null and the proxy reports isSupported, its result is cast to the
        // pair type and returned, and none of the gates below run. The same pattern opens every
        // method in this object.
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg =SwordProxy.proxy2Arg(context,checkLogin,null,180049325162512L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result  as Pair<Int, String>
            }
        }
        if (ObleVelUtils.isObleVelBlocked()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, "canFreeModeDialogShow  vip ")
            }
            return Pair(11,"vip")
        }

        // With checkLogin false the login state is never read, so the check goes straight on to
        // the dialog gate.
        if (checkLogin && (CommonEnvManager.isLoggedIn().not())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, "canFreeModeDialogShow   no Login")
            }
            return Pair(12,"not login")
        }
        if (CommonEnvManager.isDialogShowing()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, "canFreeModeDialogShow MediaActivity exist other dialog")
            }
            return Pair(13,"exist other dialog")
        }
        // 判断是否处于后台 或者屏幕关闭 屏幕锁屏 禁止mainui弹窗
        if ((SystemUtils.isExternalDisplayActive(context).not() || KGSystemUtil.isAppOnForeground().not())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, "canFreeModeDialogShow not screen on or in foreground")
            }
            return  Pair(14,"not foreground")
        }
        //服务存在自动广告弹窗 不启动免费弹窗
        if (isTingPage() && (FeatureFlags.instance.isFeatureTwo)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, "canFreeModeDialogShow has auto banner")
            }
            return  Pair(15,"auto banner")
        }
        //特殊页面不允许启动任务
        if (isChangPage() ||
            isVideoPage() || isSongRoomPage()||
            isMakeMoneyPage() || isFunPage() ||
            isAudioPage() || isSpecialWebPage() || isKanPage()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, "canFreeModeDialogShow,special fragment,can not show dialog")
            }
            return  Pair(16,"special fragment")
        }
        //黑名单页面
        if (isBlackPageActivity()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, "canFreeModeDialogShow,special fragment,can not show dialog")
            }
            return  Pair(17,"black page")
        }
        // Playback state 21 is the last gate, so it is read only when every earlier gate has
        // passed.
        if (PlayControlHelper.getState() == 21) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG,
                    "checkFreeModeAutoStartDialog PlayerOwner is kgThirdPlayer,can not show dialog")
            }
            return  Pair(18,"third player")
           
        }
        return  Pair(0,"status ok")
        
    }

    /**
     * 黑名单页面拦截
     * 当前页面命中 黑名单页面之内 拒绝启动任务
     */
    @JvmStatic
    fun isBlackPageActivity() : Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg =SwordProxy.proxy0Arg(null,180105159737877L)
            if (proxyOneArg.isSupported) {
                return  proxyOneArg.result  as Boolean
                
            }
        }
        // A null current activity skips the loop and yields false.
        val currentResumeActivity = ForegroundHelper.getInstance().getCurrentActivity()
        currentResumeActivity?.let {
            val currentActivityName = it.javaClass.simpleName
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FXCommonCPMPresenter", "当前在：$currentActivityName")
            }
            // The match ignores case and compares simple names only, so a class with the same
            // simple name in any package matches. The return true exits the whole method from
            // inside the inline forEach.
            ActivityWhitelist.activityNames.forEach { blackActivityName ->
                if (currentActivityName.equals(blackActivityName, true)) {
                    return true
                }
            }
        }
        return false
    }

     /**
     * 音频页面
     * 当前页面命中 音频页面之内 拒绝启动任务
     */
    @JvmStatic
    fun isAudioPage() : Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg =SwordProxy.proxy0Arg(null,180087979868689L)
            if (proxyOneArg.isSupported) {
                return  proxyOneArg.result  as Boolean
            }
        }
        // Only a top fragment whose currentFragment is a MainFragmentContainer is inspected. A
        // null top fragment, or any other type, returns false.
        val currentFragment =
            TopFragmentProvider.getCurrentFragment()
        if (currentFragment != null
            && currentFragment.currentFragment is MainFragmentContainer) {
            val containerFragment =
                currentFragment.currentFragment as MainFragmentContainer
            // Plain == on strings, so the tab name must equal "audio" exactly, case included.
            if (containerFragment.getCurrentTabName() == "audio") {
                return true
            }
        }
        return false
    }

    /**
     * 趣味页面
     * 当前页面命中 趣味页面之内 拒绝启动任务
     */
    @JvmStatic
    fun isFunPage() : Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg =SwordProxy.proxy0Arg(null,180083684901392L)
            if (proxyOneArg.isSupported) {
                return  proxyOneArg.result  as Boolean
            }
        }
        // Same container lookup as isAudioPage, matching the tab name "fun".
        val currentFragment =
            TopFragmentProvider.getCurrentFragment()
        if (currentFragment != null
            && currentFragment.currentFragment is MainFragmentContainer) {
            val containerFragment =
                currentFragment.currentFragment as MainFragmentContainer
            if (containerFragment.getCurrentTabName() == "fun") {
                return true
            }
        }
        return false
    }

    /**
     * 看页面
     * 当前页面命中 看页面之内 拒绝启动任务
     */
    @JvmStatic
    fun isKanPage() : Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg =SwordProxy.proxy0Arg(null,180092274835986L)
            if (proxyOneArg.isSupported) {
                return  proxyOneArg.result  as Boolean
            }
        }
        // Same container lookup, matching the tab name "kan".
        val currentFragment =
            TopFragmentProvider.getCurrentFragment()
        if (currentFragment != null
            && currentFragment.currentFragment is MainFragmentContainer) {
            val containerFragment =
                currentFragment.currentFragment as MainFragmentContainer
            if (containerFragment.getCurrentTabName() == "kan") {
                return true
            }
        }
        return false
    }

      /**
        * 当前页面是否是视频页
       */
    @JvmStatic
    fun isVideoPage(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg =SwordProxy.proxy0Arg(null,180070799998997L)
            if (proxyOneArg.isSupported) {
                return  proxyOneArg.result  as Boolean
            }
        }
        // Same container lookup, matching the tab name "video".
        val currentFragment =
            TopFragmentProvider.getCurrentFragment()
        if (currentFragment != null
            && currentFragment.currentFragment is MainFragmentContainer) {
            val containerFragment =
                currentFragment.currentFragment as MainFragmentContainer
            if (containerFragment.getCurrentTabName() == "video") {
                return true
            }
        }
        return false
    }

        /**
        * 当前页面是否是唱
        */
     @JvmStatic
     fun isChangPage(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg =SwordProxy.proxy0Arg(null,180066505031700L)
            if (proxyOneArg.isSupported) {
                return  proxyOneArg.result  as Boolean
            }
        }
        // Same container lookup, matching the tab name "chang".
        val currentFragment =
            TopFragmentProvider.getCurrentFragment()
        if (currentFragment != null
            && currentFragment.currentFragment is MainFragmentContainer) {
            val containerFragment =
                currentFragment.currentFragment as MainFragmentContainer
            if (containerFragment.getCurrentTabName() == "chang") {
                return true
            }
        }
        return false
    }

    /**
     * 当前页面是否是聲
     */
    @JvmStatic
    fun isSongRoomPage(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg =SwordProxy.proxy0Arg(null,180075094966294L)
            if (proxyOneArg.isSupported) {
                return  proxyOneArg.result  as Boolean
            }
        }
        // Same container lookup, matching the tab name "songroom".
        val currentFragment =
            TopFragmentProvider.getCurrentFragment()
        if (currentFragment != null
            && currentFragment.currentFragment is MainFragmentContainer) {
            val containerFragment =
                currentFragment.currentFragment as MainFragmentContainer
            if (containerFragment.getCurrentTabName() == "songroom") {
               return true
            }
        }
        return false
    }

    /**
     * 当前页面是否是直播、VIP、H5等特殊页面
     */
    @JvmStatic
    fun isSpecialWebPage(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg =SwordProxy.proxy0Arg(null,180100864770580L)
            if (proxyOneArg.isSupported) {
                return  proxyOneArg.result  as Boolean
            }
        }
        // Unlike the tab checks, this inspects the top fragment itself, and a null top fragment
        // returns false at once through the elvis return.
        val currentFragment: AbsFrameworkFragment =
            TopFragmentProvider.getCurrentFragment() ?: return false
        // Uses the fully qualified class name, so package segments also take part in the substring
        // matches below.
        val name = currentFragment.javaClass.name
        if (
            name.contains("LoopLiveRoomContainerFragment")
        ) {
            return true
        }
        // These two matches are case-sensitive substring checks.
        if (name.contains("VIPInfoFragment") ||
            name.contains("VIPInfoIndependFragment")
        ) {
            return true
        }
        // Only this group ignores case. Locale.ROOT keeps the lowercasing independent of the
        // device locale. For example, a class ending in MyWebViewFragment lowercases to contain
        // "webview" and returns true.
        if (name.lowercase(Locale.ROOT).contains("webview") ||
            name.lowercase(Locale.ROOT).contains("hippyweb") ||
            name.lowercase(Locale.ROOT).contains("priribex")
        ) {
            return true
        }
        return false
    }
    
     /**
      * 当前页面是否是赚钱页
      */
     @JvmStatic
     fun isMakeMoneyPage(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg =SwordProxy.proxy0Arg(null,180079389933591L)
            if (proxyOneArg.isSupported) {
                return  proxyOneArg.result  as Boolean
            }
        }
        // Same container lookup as the other tab checks, comparing the tab name with its own
        // literal exactly as written.
        val currentFragment =
            TopFragmentProvider.getCurrentFragment()
        if (currentFragment != null
            && currentFragment.currentFragment is MainFragmentContainer) {
            val containerFragment =
                currentFragment.currentFragment as MainFragmentContainer
            if (
                containerFragment.getCurrentTabName() == "make_money "
            ) {
                return true
            }
        }
        return false
    }

     /**
     * 当前页面是否是听页面
     */
    @JvmStatic
    fun isTingPage(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg =SwordProxy.proxy0Arg(null,180062210064403L)
            if (proxyOneArg.isSupported) {
                return  proxyOneArg.result  as Boolean
            }
        }
        // Same container lookup, matching "ting". checkDialogStatus uses this only together with
        // the feature flag, not inside the special-page group.
        val currentFragment =
            TopFragmentProvider.getCurrentFragment()
        if (currentFragment != null
            && currentFragment.currentFragment is MainFragmentContainer) {
            val containerFragment =
                currentFragment.currentFragment as MainFragmentContainer
            if (
                containerFragment.getCurrentTabName() == "ting"
            ) {
                return true
            }
        }
        return false
    }
}
