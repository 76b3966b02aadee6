/*
 * Drives the QQ Music authorization flow and turns its outcome into callbacks on the given
 * QQMusicAuthInterface, plus one APM report per attempt. login() checks the network and the app
 * install, registers a listener for intents returning from QQ Music, binds the API and launches
 * its login page. A login return with qmlogin=1 starts an auth request whose failure path asks for
 * verification, and the verify return then retries the auth request. A successful auth result is
 * decrypted, its signature checked, and the open id, token and expiry forwarded; failure branches
 * record an fs code on the tracker.
 */
package app.login2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.zaltatro.common.R
import com.zaltatro.common.exit.ActivityHolder
import com.zaltatro.common.useraccount.app.thirdautho.QQMusicAuthInterface
import com.zaltatro.common.utils.AppInfoHelper
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.fanxing.util.ClickDebounceUtils
import com.tencent.qqmusic.api.QQMusicEntryActivity
import com.tencent.qqmusic.third.api.contract.IQQMusicApi
import account.QqMusicAuthInfo
import app.context2.AppState
import qqmusicapi.QQMusicApiWrapper
import qqmusicapi.QQMusicBindClient
import qqmusiclauncher.QQMusicLauncher
import authsign.AuthSignatureUtil
import org.json.JSONObject
import org.json.JSONTokener

/**
 * QQ 音乐授权代理
 */
internal class QQMusicAuthDelegate(
    private val mContext: Context,
    private val mQQMusicAuthInterface: QQMusicAuthInterface,
) {

    /**
     * The wrapper is built on first use, and NONE mode does no synchronization, so it is meant to
     * be touched from one thread.
     */
    private val apiLazy: Lazy<QQMusicApiWrapper> = lazy(LazyThreadSafetyMode.NONE) { QQMusicApiWrapper(mContext) }
    private var qqMusicApi: IQQMusicApi? = null
    /**
     * Set only after a successful bind in login(); while it is null, the auth and verify calls
     * made through it are skipped by the safe calls.
     */
    private var loginClient: QQMusicBindClient? = null
    /**
     * One tracker is shared by every attempt; login() restarts it, so an attempt still open is
     * replaced without a report.
     */
    private val tracker = AuthApmTracker(param_3rd = "12")

    private val apiWrapper: QQMusicApiWrapper
        get() = apiLazy.value

    /**
     * Tries the login-return parse first, then the verify-return parse, and returns true when
     * either one consumed the intent.
     */
    private fun handleIntent(intent: Intent?): Boolean {
        if (handleLoginReturn(intent)) {
            return true
        }
        if (handleVerifyReturn(intent)) {
            return true
        }
        return false
    }

    private fun handleLoginReturn(intent: Intent?): Boolean {
        DebugLog.logInfoWithStack(TAG, "handleJumpQQMusicLoginPageReturnBack")
        if (intent == null) {
            return false
        }

        val data: Uri = intent.data ?: return false
        val qmlogin = data.getQueryParameter("qmlogin")
        // Both the qmlogin parameter and the login scheme prefix must be present; otherwise the
        // intent is left for handleVerifyReturn.
        if (qmlogin == null || !data.toString().startsWith("qqmusicapitt://login")) {
            return false
        }

        if ("1" == qmlogin) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "[handleJumpQQMusicLoginPageReturnBack] tryQqMusicRequestAuth")
            // Here the failure callback reports no error; it sends the user to QQ Music
            // verification, whose result comes back through handleVerifyReturn.
            tryRequestAuth { _, _ ->
                loginClient?.requestVerify(mContext, "qqmusicapitt://")
            }
        } else {
            tracker.fail(fs = 6)
            notifyError("登录失败")
        }
        return true
    }

    private fun handleVerifyReturn(intent: Intent?): Boolean {
        DebugLog.logInfoWithStack(TAG, "handleQQMusicVerifyReturnBack")
        if (intent == null) return false

        val data: Uri = intent.data ?: return false
        val cmd = data.getQueryParameter("cmd")
        val ret = data.getQueryParameter("ret")

        // Only cmd=verify is handled. ret "0" retries auth and "-2" is a cancel. Anything else,
        // including a missing ret, is a failure, and "-1" also gets a second message.
        if (VERIFY_CMD == cmd) {
            if (VERIFY_RET_SUCCESS == ret) {
                requestAuth()
            } else if (VERIFY_RET_CANCELED == ret) {
                tracker.fail(fs = 7)
                notifyError("取消登录")
            } else {
                tracker.fail(fs = 8)
                notifyError("verify failed[ret:$ret]")
                if (VERIFY_RET_FAILED == ret) {
                    notifyError("授权失败，请检查网络")
                }
            }
            return true
        }
        return false
    }

    fun login() {
        // A second tap within 500 ms returns before tracker.start(), so it neither resets nor
        // reports the current attempt.
        if (ClickDebounceUtils.isRapidFirst(500)) {
            return
        }

        tracker.start()

        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            showToast(R.string.tt_no_net)
            tracker.fail(fs = 1)
            return
        }

        if (!AppInfoHelper.isPackageInstalled(AppState.getContext(), "com.tencent.qqmusic")) {
            showToast(R.string.tt_qq_music_login_toast)
            StarlinkReporter.report(
                StarlinkEvent.create("login")
                    .putField("type", "qyin")
                    .putField("is_auto_login", "0")
                    .putField("fs", "0")
                    .putField("reason", "未安装QQ音乐")
            )
            tracker.fail(fs = 2)
            return
        }

        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "QQMusicAuthDelegate#loginQQMusic")
        // The listener is registered before launching so that the intent coming back from QQ Music
        // is routed into handleIntent; intents without data are dropped.
        QQMusicEntryActivity.c(object : QQMusicEntryActivity.QQMusicEntryListener {
            override fun a(intent: Intent?) {
                if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "QQMusicAuthDelegate#loginQQMusic handleIntent: $intent")
                if (intent != null && intent.data != null) {
                    handleIntent(intent)
                }
            }
        })

        // The callback flag and isBindQQMusic() must both be true; only then are the API and
        // client captured and the login page opened.
        apiWrapper.ensureQQMusicBindByStartProcess {
            Log.i(TAG, "loginQQMusic ensureQQMusicBindByStartProcess $it - ${apiWrapper.isBindQQMusic()}")
            if (it && apiWrapper.isBindQQMusic()) {
                if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "QQMusicAuthDelegate#loginQQMusic isBindQQMusic")
                val iQQMusicApi = apiWrapper.getQQMusicApi()
                qqMusicApi = iQQMusicApi
                iQQMusicApi?.let { loginClient = QQMusicBindClient(it) }
                QQMusicLauncher.launchLogin(mContext, mContext.packageName, "YOUR_QQMUSIC_APP_ID", "qqmusicapitt://login")
            } else {
                tracker.fail(fs = 4)
            }
        }
    }

    private fun requestAuth() {
        DebugLog.logInfoWithStack(TAG, "qqMusicRequestAuth")
        // Used after a successful verify, where a second auth failure is final, so the SDK code is
        // stored as an extra before fail(9).
        tryRequestAuth { code, msg ->
            tracker.setErrorCode(code.toString())
            tracker.fail(fs = 9)
            notifyError("code[$code];msg[$msg]")
        }
    }

    /**
     * A bind failure records fs 4 and then calls failed with code 1. When failed is requestAuth's
     * callback, its fail(9) is ignored because the tracker is already finished, though its error
     * code is still stored until the next start().
     */
    private fun tryRequestAuth(failed: ((Int, String?) -> Unit)?) {
        DebugLog.logInfoWithStack(TAG, "tryQqMusicRequestAuth")
        apiWrapper.ensureQQMusicBind { bindReady ->
            if (bindReady) {
                loginClient?.requestAuth(
                    { encrypt: String ->
                        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "request auth succeed " + encrypt)
                        // A null decrypt result ends the attempt as failure 11, and a sign/nonce
                        // pair that fails the check ends it as 13, with nothing forwarded.
                        val data: String? = AuthSignatureUtil.decrypt(encrypt)
                        if (data != null) {
                            val json = JSONTokener(data).nextValue() as JSONObject
                            val sign = json.getString("sign")
                            val nonce = json.getString("nonce")
                            val validRet = AuthSignatureUtil.checkSign(sign, nonce)
                            if (validRet) {
                                val openId = json.getString("openId")
                                val openToken = json.getString("openToken")
                                val expireTime = json.getString("expireTime")
                                if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "Q音授权成功 openid:$openId")
                                val authInfo = QqMusicAuthInfo(openId, openToken, expireTime)
                                // The report is sent before the interface is notified of the auth
                                // info.
                                tracker.succeed()
                                mQQMusicAuthInterface.onAuthInfoReceived(authInfo)
                            } else {
                                tracker.fail(fs = 13)
                            }
                        } else {
                            tracker.fail(fs = 11)
                        }
                    },
                    { code: Int, msg: String? ->
                        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "request auth failed: code=$code, msg=$msg")
                        failed?.invoke(code, msg)
                    },
                )
            } else {
                tracker.fail(fs = 4)
                failed?.invoke(1, "try request auth bind failed")
            }
        }
    }

    private fun notifyError(errorMsg: String) {
        mQQMusicAuthInterface.onAuthFailed2(errorMsg)
    }

    private fun showToast(resId: Int) {
        // No toast is shown when there is no top activity.
        ActivityHolder.getInstance().getTopActivity()?.let { topActivity ->
            ToastUtil.show(topActivity, resId)
        }
    }

    companion object {
        private const val TAG = "lsl_login"
        private const val VERIFY_CMD = "verify"
        private const val VERIFY_RET_SUCCESS = "0"
        private const val VERIFY_RET_FAILED = "-1"
        private const val VERIFY_RET_CANCELED = "-2"
    }

}
