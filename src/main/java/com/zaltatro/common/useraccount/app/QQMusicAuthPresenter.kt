/*
 * Runs QQ Music authorization for a login screen and passes the outcome to a
 * ThirdAuthResultListener. startAuth builds a QQMusicAuthDelegate on first use from the view's
 * attached activity, with this presenter as its callback target, and calls login on it. On
 * success, the view's progress dialog is dismissed and the open id and token are passed on with
 * the fixed code 95. On failure, the dialog is dismissed and onAuthFail is called. Each method
 * returns early when SwordSwitches.switches1 is set and SwordProxy reports the call as supported.
 */
package com.zaltatro.common.useraccount.app

import account.QqMusicAuthInfo
import app.login2.QQMusicAuthDelegate
import com.zaltatro.common.useraccount.app.thirdautho.QQMusicAuthInterface
import com.zaltatro.common.useraccount.app.welvitia.ThirdAuthViewInterface
import com.zaltatro.common.userinfo.welvitia.ThirdAuthResultListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * QQ音乐授权登录处理
 */
class QQMusicAuthPresenter(
    private val authView: ThirdAuthViewInterface,
    private val resultListener: ThirdAuthResultListener
) : QQMusicAuthInterface {

    private var authInProgress = false

    /**
     * Created on first use in startAuth rather than at construction, so attachActivity is read
     * only at that moment; NONE mode does no locking, so first access must come from one thread.
     */
    private val authManager by lazy(LazyThreadSafetyMode.NONE) {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 17158394603018L)
            if (result.isSupported) {
                return@lazy result.result as QQMusicAuthDelegate
            }
        }
        authView.attachActivity.let {
            QQMusicAuthDelegate(it, this)
        }
    }

    /**
     * 开始授权
     */
    fun startAuth() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17128329831435L).isSupported) {
            return
        }
        authManager.login()
    }

    override fun onAuthStarted2() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17136919766029L).isSupported) {
            return
        }
        authInProgress = false
    }

    override fun onAuthInfoReceived(authInfoEntity: QqMusicAuthInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(authInfoEntity, this, 17149804668424L).isSupported) {
            return
        }
        authView.dismissProgressDialog()
        // Only openId and openToken come from the auth info, and the last three string arguments
        // are always empty.
        resultListener?.onAuthResult(
            95,
            authInfoEntity.openId,
            authInfoEntity.openToken,
            "", "", "")
    }

    /**
     * errorMsg is not passed on, so the listener only learns that authorization failed.
     */
    override fun onAuthFailed2(errorMsg: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errorMsg, this, 17145509700623L).isSupported) {
            return
        }
        authView?.dismissProgressDialog()
        resultListener?.onAuthFail()
    }

}
