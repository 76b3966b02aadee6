/*
 * Decides whether a web page fragment is rebuilt when the user comes back to it. The decision uses
 * a remote on/off switch and a comma-separated white list of class names, both read once when the
 * object is first used. recordWebFragment stores the string form of the top fragment when it is a
 * KGFelxoWebFragment. Later, tryReloadWebPage compares a fragment's string with that record and,
 * on a match, finishes the fragment and starts it again through reloadWebFragment. Each public
 * method first offers the call to SwordProxy and returns the proxy's result instead when it
 * reports support.
 */
package com.zaltatro.common.datacollect.util

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2

object DataCollectState {
    /**
     * Read once at init: a value of 1 turns reload on and any other value turns it off, with 1
     * passed to getInt as the fallback.
     */
    private var reloadEnabled = SwitchConfig.getInstance().getInt("listen.otherparam.webreload", 1) == 1
    private var reloadClassNames: List<String> = emptyList()
    /**
     * String form of the last recorded web fragment; empty means nothing is recorded, so a match
     * depends on what the fragment's toString returns.
     */
    private var lastWebFragmentStr = ""

    init {
        // 从配置中获取白名单类名列表
        val reloadList = ConfigManager2.getInstance().getConfig(CommonConfigKeys.listenWebReloadWhiteClass)
        // split keeps every piece as is, so a config of "A, B" lists "A" and " B", and " B" never
        // equals a simple class name.
        reloadClassNames = reloadList.split(",")
    }

    /**
     * 尝试刷新web页面
     *
     * @param delegateFragment delegateFragment
     */
    fun tryReloadWebPage(delegateFragment: DelegateFragment): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(delegateFragment, this, 183584083299351L)
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }


        DebugLog.logInfoWithStack("WebPageReloadUtil", "curFragment $lastWebFragmentStr")

        val curFragmentStr = delegateFragment.toString()
        // Reloads only when this fragment is the recorded one and some top fragment exists, since
        // reloadWebFragment starts the new page from the current top fragment.
        if (TextUtils.equals(lastWebFragmentStr, curFragmentStr) && TopFragmentProvider.getCurrentFragment() != null) {
            reloadWebFragment(delegateFragment)
            return isReloadEnabled()
        }
        val curTopFragment = TopFragmentProvider.getCurrentFragment()
        // 当前页面是顶部的Web页面但不是记录的页面时，清除记录
        if (TextUtils.equals(curTopFragment?.toString(), curFragmentStr) && curFragmentStr.contains("KGFelxoWebFragment")) {
            clearLastWebFragment()
        }
        return false
    }


    /**
     * 开关开启
     */
    fun isReloadEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 183596968201746L)
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        return reloadEnabled
    }

    /**
     * 是否在列表里面
     *
     * @param className className
     * @return Boolean
     */
    fun isReloadClassName(className: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(className, this, 183601263169043L)
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        return reloadClassNames.contains(className)
    }

    /**
     * A page left to the reload path: reload is on and its class is in the white list, so it is
     * rebuilt on return (tryReloadWebPage) and needs no render-process retry of its own.
     */
    fun isIgnoredPage(fragment: Fragment): Boolean {
        return isReloadEnabled() && isReloadClassName(fragment.javaClass.simpleName)
    }

    /**
     * 重置上一个Web页面
     */
    fun clearLastWebFragment() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 183592673234449L).isSupported) {
            return
        }
        lastWebFragmentStr = ""
    }

    /**
     * 记录当前的Web页面
     */
    fun recordWebFragment() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 183579788332054L).isSupported) {
            return
        }
        val curTopFragment = TopFragmentProvider.getCurrentFragment()
        val webFragmentStr = curTopFragment?.toString()
        DebugLog.logInfoWithStack("WebPageReloadUtil", "webFragmentStr $webFragmentStr")
        // Non-web top fragments leave any earlier record in place.
        if (webFragmentStr != null && webFragmentStr.contains("KGFelxoWebFragment")) {
            lastWebFragmentStr = webFragmentStr
        }
    }

    /**
     * 刷新web页面
     */
    fun reloadWebFragment(delegateFragment: DelegateFragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(delegateFragment, this, 183588378267152L).isSupported) {
            return
        }

        // Checks the field directly, so a proxied isReloadEnabled result does not affect this
        // branch.
        if (reloadEnabled) {
            val bundle = delegateFragment.arguments
            // The flags are written into the fragment's own arguments bundle, so the bundle passed
            // to startFragment carries all three; if arguments are null, the new page starts with
            // no bundle.
            bundle?.putBoolean("flag_new_instance", true)
            delegateFragment.finish()
            bundle?.putBoolean("viewpager_framework_delegate_open_two_fragment", true)
            bundle?.putBoolean("key_reloadweb", true)
            // Runs after finish, so the new page is started from whichever fragment is on top at
            // that moment.
            TopFragmentProvider.getCurrentFragment().startFragment(KGFelxoWebFragment::class.java as Class<Fragment>, bundle, false)
        }
    }

}
