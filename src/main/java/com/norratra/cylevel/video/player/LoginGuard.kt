package com.norratra.cylevel.video.player

import android.app.Activity
import app.user.CommonEnvManager

/**
 * Login check of the video page's actions: an action that needs login runs only for a logged-in
 * user; otherwise the login page opens on the activity the provider gives.
 */
internal class LoginGuard(private val getActivity: () -> Activity?) {

    fun showLoginPage() {
        val activity = getActivity()
        if (activity == null) {
            VideoDebugLogger.logInfo("login.guard", "activity is null, login page not shown")
            return
        }
        LoginActionImpl().login(activity)
    }

    fun runIfLoggedIn(action: ActionType, model: CylevelVideoUiModel, block: () -> Unit) {
        if (CommonEnvManager.isLoggedIn()) {
            block()
            return
        }
        VideoDebugLogger.logDebug("login.guard", "action=$action needs login, videoId=${model.videoId}")
        showLoginPage()
    }
}

/**
 * Like and comment act for the user, so they need login (as tryOpenComment and unlikeVideo check).
 */
internal fun ActionType.requiresLogin(): Boolean = this == ActionType.LIKE || this == ActionType.COMMENT
