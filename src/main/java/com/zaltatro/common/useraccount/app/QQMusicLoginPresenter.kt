/*
 * Runs a login through QQ Music authorization, and startLogin picks between two helpers. When
 * LoginConfig enables scheme auth and SystemUtils reports the ZhuoYiTong environment, a
 * scheme-based delegate is built on demand, and the third-party code it returns is passed on as a
 * code-95 onLoginError call. Otherwise a lazily created login helper runs. Auth info and failures
 * come back through the QQMusicAuthInterface callbacks, and release drops only the scheme
 * delegate.
 */
package com.zaltatro.common.useraccount.app

import account.QqMusicAuthInfo
import app.account3.LoginConfig
import app.login2.QQMusicAuthDelegate as QQMusicLoginHelper
import com.zaltatro.common.useraccount.app.thirdautho.QQMusicAuthDelegate
import com.zaltatro.common.useraccount.app.thirdautho.QQMusicAuthInterface
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent

class QQMusicLoginPresenter(
    private val thirdLoginViewInterface: ThirdLoginViewInterface, private val sourceType: String?,
) : QQMusicAuthInterface {
    /**
     * Null until the first scheme login and again after release, so a later startLogin builds a
     * fresh delegate.
     */
    private var authHelper: QQMusicAuthDelegate? = null
    /**
     * Created once, on the first getLoginHelper call; LazyThreadSafetyMode.NONE does no locking,
     * so that first access must come from a single thread.
     */
    private val lazyLoginHelper = lazy(LazyThreadSafetyMode.NONE) {
        createLoginHelper()
    }

    private fun ensureAuthHelper() {
        // An existing delegate is reused, so repeated startLogin calls share one instance until
        // release.
        if (authHelper == null) {
            authHelper =
                QQMusicAuthDelegate(
                    thirdLoginViewInterface.getAttachActivity(),
                    this,
                    ::onQQMusicSchemeAuthSuccess
                )
        }
    }

    private fun getLoginHelper(): QQMusicLoginHelper {
        return lazyLoginHelper.value
    }

    private fun createLoginHelper(): QQMusicLoginHelper {
        val attachActivity = thirdLoginViewInterface.getAttachActivity()
        return QQMusicLoginHelper(attachActivity, this)
    }

    private fun startLoginActivity() {
        // Nothing starts when no activity is attached; the start call itself looks the activity up
        // a second time.
        thirdLoginViewInterface.getAttachActivity()?.let {
            if (DebugLog.isDebug) {
                DebugLog.debugInfo("lsl_log", "onQQMusicAuthSuc start login activity again")
            }
            KgUserLoginAndRegActivity.startActivityForResult(thirdLoginViewInterface.getAttachActivity(), 100)
        }
    }

    /**
     * 用于获取scheme回调的第三方code
     * QQ音乐授权的功能
     */
    private fun onQQMusicSchemeAuthSuccess(thirdCode: String) {
        if (DebugLog.isDebug) {
            DebugLog.debugInfoWithStack("lsl_qqmusic_login", "receive QQMusic third_code for login")
        }
        // Only the code is forwarded, with "-" in the token position.
        thirdLoginViewInterface.onLoginError(
            95, thirdCode, "-"
        )
    }

    override fun onAuthInfoReceived(authInfoEntity: QqMusicAuthInfo) {
        // Posted to the main thread, so the callback below runs without waiting for the activity to
        // start.
        ThreadUtils2.runOnIoThread {
            startLoginActivity()
        }
        // The openId and openToken are forwarded under code 95, the same code the scheme path uses
        // for its third-party code.
        thirdLoginViewInterface.onLoginError(
            95, authInfoEntity.openId, authInfoEntity.openToken
        )
    }

    override fun onAuthStarted2() {
    }

    override fun onAuthFailed2(errorMsg: String) {
        // The failure reason goes out only as a login event of type "qyin"; the view gets no
        // callback.
        StarlinkReporter.report(
            StarlinkEvent.create("login").putField("type", "qyin")
                .putField("is_auto_login", "0")
                .putField("fs", "0")
                .putField("reason", errorMsg)
        )
    }

    fun startLogin() {
        if (LoginConfig.isQqMusicSchemeAuth() && SystemUtils.isZhuoYiTongEnv()) {
            if (DebugLog.isDebug) {
                DebugLog.debugInfoWithStack("lsl_qqmusic_login", "start QQMusic scheme auth for login")
            }
            ensureAuthHelper()
            authHelper?.startQQMusicAuth()
        } else {
            getLoginHelper().login()
        }
    }

    fun release() {
        // The lazily created login helper is not released here and stays cached for the next
        // login.
        authHelper?.release()
        authHelper = null
    }

    companion object
}
