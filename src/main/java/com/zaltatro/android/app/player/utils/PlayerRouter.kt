package com.zaltatro.android.app.player.utils

import android.content.Context
import android.os.Bundle
import app.evvivo.launcher.EvvivoPageLauncher
import app.user.CommonEnvManager
import com.zaltatro.android.app.player.data.PlayerJumpHelper
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.base.TopFragmentProvider
import network2.NetworkChecker

/**
 * Routes the author-state player ("主态播放器") entries: the login gates its callers ask before
 * opening a page, the user's own author page, and the player page.
 */
object PlayerRouter {

    private const val LOGIN_SOURCE = "主态播放器"

    /** True when the user is not logged in, so the caller opens the login page instead. */
    @JvmStatic
    fun needLogin(): Boolean = !CommonEnvManager.isLoggedIn()

    @JvmStatic
    fun isLoginNeeded(): Boolean = needLogin()

    @JvmStatic
    fun isMainPlayerOpen(): Boolean = needLogin()

    /**
     * Network and login check before a jump; a failing check shows its own prompt (a logged-out
     * user gets the login page) and answers false.
     */
    @JvmStatic
    fun isJumpAllowed(context: Context): Boolean {
        if (!NetworkChecker.checkNetworkAndLogin(context)) return false
        if (needLogin()) {
            KGSystemUtil.startLoginFragment(context, false, LOGIN_SOURCE)
            return false
        }
        return true
    }

    @JvmStatic
    fun canOpenAssistant(context: Context): Boolean = isJumpAllowed(context)

    /** Opens the logged-in user's own author page (mini-app page 369); nothing when logged out. */
    @JvmStatic
    fun openSelfAuthorPage() {
        if (needLogin()) return
        EvvivoPageLauncher.openUserPage(CommonEnvManager.getUserId().toString(), null, LOGIN_SOURCE)
    }

    @JvmStatic
    fun openSelfProfile() = openSelfAuthorPage()

    @JvmStatic
    fun openMinePage() = openSelfAuthorPage()

    /** Opens the player page over the current page, with the given arguments. */
    @JvmStatic
    @JvmOverloads
    fun openPlayerPage(args: Bundle? = null) {
        val current = TopFragmentProvider.getCurrentFragment() as? DelegateFragment ?: return
        PlayerJumpHelper.jumpToPlayerFragmentWithBundle(current, null, true, args)
    }

    @JvmStatic
    fun openPlayerWithArgs(args: Bundle?) = openPlayerPage(args)
}
