package com.zaltatro.common.useraccount.dialog

/**
 * Shared state of the login dialogs: ThirdPartyLoginDialog marks a login dialog as showing once it
 * is shown, and the login guide (KGLoginGuideChecker) asks isLoggingIn() before it guides.
 */
class LoginDialogHelper {
    companion object {
        @Volatile
        private var dialogShowing = false

        @JvmStatic
        fun setDialogShowing(showing: Boolean) {
            dialogShowing = showing
        }

        @JvmStatic
        fun isLoggingIn(): Boolean = dialogShowing
    }
}
