/*
 * Starts account authorization through a KugouAuthDelegate and turns its callbacks into calls on a
 * login view. The view is held only through a WeakReference, so every callback checks for it and
 * skips the view calls once it has been collected. startAuthLogin creates the delegate on first
 * use and starts authorization, and cancelAuth calls release on the same delegate, creating it if
 * it does not exist yet. Failures are also reported to StarlinkReporter as a failed login event.
 * Apart from onAuthStarted, each method returns early when SwordSwitches.switches1 is set and
 * SwordProxy reports the call as supported.
 */
package com.zaltatro.common.useraccount.app

import com.zaltatro.common.useraccount.app.thirdautho.KugouAuthDelegate
import com.zaltatro.common.useraccount.app.thirdautho.KugouAuthInterface
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference

/**
 * 第三方登录中的账号授权环节
 */
class ThirdLoginPresenter(
    thirdLoginViewInterface: ThirdLoginViewInterface,
    private val sourceType: String?
) : KugouAuthInterface {

    /**
     * The presenter does not keep the view alive, so each use must handle get() returning null.
     */
    private val viewRef = WeakReference(thirdLoginViewInterface)

    /**
     * Built on first access by startAuthLogin or cancelAuth; attachActivity is read at that moment
     * and is null if the view has already been collected.
     */
    private val authInterface by lazy(LazyThreadSafetyMode.NONE) {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 17983028336138L)
            if (result.isSupported) {
                return@lazy result.result as KugouAuthDelegate
            }
        }
        viewRef.get()?.attachActivity.let {
            KugouAuthDelegate(it, this)
        }
    }

    /**
     * 开始第三方登录
     */
    fun startAuthLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17957258531852L).isSupported) {
            return
        }
        authInterface.startKugouAuth()
    }

    /**
     * 取消授权
     */
    fun cancelAuth() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17961553499149L).isSupported) {
            return
        }
        authInterface.release()
    }

    override fun onAuthStarted() {
        // Only forwards to SwordProxy when the switch is set, and takes no other action when
        // authorization starts.
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 17965848466446L)
        }
    }

    override fun onAuthFailed(msg: String?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(msg, this, 17974438401544L).isSupported) {
            return
        }
        // Logs a login event with is_auto_login and fs both "0" and the delegate's message as
        // reason, or "乐库登录失败" when msg is null.
        StarlinkReporter.report(
            StarlinkEvent.create("login")
                .putField("type", "account")
                .putField("is_auto_login", "0")
                .putField("fs", "0")
                .putField("reason", msg ?: "乐库登录失败"))
        // After reporting, failure makes the same view calls as cancellation.
        viewRef.get()?.let {
            it.onLoginCancel()
            it.showLoading()
        }
    }

    override fun onAuthCodeReceived(code: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(code, this, 17978733368841L).isSupported) {
            return
        }
        // The received code is passed as the second argument of onLoginError along with 121 and
        // "-", and nothing else is done with it.
        viewRef.get()?.onLoginError(121, code, "-")
    }

    override fun onAuthCancelled() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17970143433743L).isSupported) {
            return
        }
        // Cancellation sends no Starlink report, unlike onAuthFailed.
        viewRef.get()?.let {
            it.onLoginCancel()
            it.showLoading()
        }
    }

}
