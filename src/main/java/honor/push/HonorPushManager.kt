/*
 * Manages Honor push registration, and only when the app runs in its foreground process, the
 * device's uuid suffix falls inside a remotely configured rollout range, and the Honor SDK reports
 * support; this check runs once per process through a lazy value. initPush starts the client and
 * then either revokes the token, when notifications are off, or requests one after a short delay.
 * The SDK returns the token through GetTokenCallback into reportPushToken, which saves it and
 * sends it to the server after a cancellable delay. Deletion tells the server first, then clears
 * the saved token and asks the SDK to drop it. The token and the supported flag live in the
 * "common_multi_process" preferences so that isEnabled and isRepeat can read them from other
 * processes.
 */
package honor.push

import android.content.Context
import android.text.TextUtils
import app.account3.SubscriptionUtils
import app.context2.AppState
import prefs.PreferencesProvider
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter
import app.user.CommonEnvManager
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.hihonor.push.sdk.b_2
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.msgcenter.entity.MsgEntity
import com.zaltatro.common.push.protocol.HonorReportDeviceProtocol
import com.zaltatro.common.push.protocol.ReportDeviceResponse
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.statistics.easytrace.Function2Part1
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * description ： 荣耀 Push
 */
object HonorPushManager {

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so two threads that read it first at the same time
     * may both run this block. The checks run cheapest first, and only the last one writes the
     * stored supported flag.
     */
    private val supportedLazy = lazy(LazyThreadSafetyMode.NONE) {
        if (!AppState.isForeProcess()) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "非主进程，直接返回")
            return@lazy false
        }

        // Outside the rollout the stored flag is removed, so isEnabled in every process reads
        // false.
        if (!isUserIdPicked) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "未命中荣耀推送灰度")
            cleanLocalData()
            return@lazy false
        }

        // The SDK result is saved so that isEnabled can read it without touching this lazy value,
        // which always returns false in non-foreground processes.
        HonorPushClient.getInstance().checkSupportHonorPush(AppState.getContext()).also {
            PreferencesProvider.get("common_multi_process").putBoolean(HONOR_PUSH_SUPPORTED, it)
            if (DebugLog.getReportLogEnabled() && DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "荣耀推送 $it")
                DebugLog.logDebugPair(
                    TAG,
                    "荣耀推送初始化code=  " + b_2.b(AppState.getContext())
                )
            }
        }
    }

    /**
     * The first read fixes the value for the life of the process, so a later change to the rollout
     * config only applies after a restart.
     */
    @JvmStatic
    val isSupported: Boolean by supportedLazy


    /**
     * 取 uuid 后两位数字，判断是否落在后台配置的区间内
     */
    private val isUserIdPicked: Boolean
        get() {
            // The config is read as "start,end", two integers compared with the uuid suffix.
            val honorPushSwitchConfig: CharSequence? =
                ConfigManager2.getInstance().getString(KGConfigKeys.listenSwitchparamHonorPushSwitch)
            if (honorPushSwitchConfig.isNullOrEmpty()) return false

            try {
                val uuid: String = SystemUtils.getAppUuid()
                // With a uuid ending in "37" this gives 37. A non-digit suffix or a uuid shorter
                // than two characters throws, which the catch below turns into false.
                val midSuffix: Int = uuid.substring(uuid.length - 2).toInt()
                // dropLastWhile removes trailing empty parts, so "0,49," still counts as two
                // parts. Any other number of parts falls through to false.
                val suffixConfig = honorPushSwitchConfig.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "suffixConfig  =" + suffixConfig.size)
                if (suffixConfig.size == 2) {
                    val startIndex = suffixConfig[0].toInt()
                    val endIndex = suffixConfig[1].toInt()
                    if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(
                        TAG, "midSuffix  =" + midSuffix +
                                "   startIndex  =" + startIndex +
                                "   endIndex  =" + endIndex
                    )
                    // Both ends are inclusive: config "0,49" picks suffixes 00 through 49.
                    return midSuffix >= startIndex && midSuffix <= endIndex
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "isUserIdPicked e =$e")
            }
            return false
        }

    @JvmStatic
    fun initPush(context: Context?) {
        // A null context is ignored without logging.
        context ?: return
        if (!isSupported) return
        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "开始初始化荣耀推送")
        // The client is initialised before the switch check because deleteToken also goes through
        // the client.
        HonorPushClient.getInstance().init(context.applicationContext, true)

        // With notifications turned off, any existing token is revoked instead of a new one being
        // requested.
        if (!isSwitchOn()) {
            deleteToken(context)
            return
        }

        // The token is requested 200 ms later. The error handler does nothing, and this
        // subscription is not stored, so it cannot be cancelled.
        Observable.timer(
            TOKEN_REQUEST_DELAY,
            TimeUnit.MILLISECONDS
        )
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    requestPushToken(context)
                }, {
                }
            )
    }

    /**
     * 获取token
     * @param context
     */
    private fun requestPushToken(context: Context) {
        if (!isSupported) {
            return
        }

        // The trace records that a request was made. Its outcome is traced later in
        // GetTokenCallback or reportToken.
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(Function2Part1.pushTokenRequest)
                .setFo("荣耀")
        )
        HonorPushClient.getInstance().getPushToken(GetTokenCallback())
    }

    @JvmStatic
    fun getLocalToken(): String? {
        return PreferencesProvider.get("common_multi_process").getString(HONOR_PUSH_TOKEN, "")
            .also {
                if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "本地token =$it")
            }
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        // Only the stored values are read here, so this works in processes where isSupported is
        // never true.
        val token = getLocalToken()
        val support = PreferencesProvider.get("common_multi_process")
            .getBoolean(HONOR_PUSH_SUPPORTED, false)
        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(
            TAG, "isEnable isSupport= $support" +
                    "  token=$token"
        )
        return support && !TextUtils.isEmpty(token)
    }

    @JvmStatic
    fun isRepeat(msg: MsgEntity?): Boolean {
        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "isRepeat msg=$msg")
        if (msg == null) return false
        // A message counts as a repeat only while Honor push is active and the message is not
        // flagged isHonorExceeded.
        return isEnabled() && !msg.isHonorExceeded
    }

    @JvmStatic
    fun releasePush() {
        if (!isSupported) return
        // This revokes the token even when the notification switch is on.
        deleteToken(AppState.getContext())
        DebugLog.logDebugPair(TAG, "release push")
    }

    /**
     * 解除之前的token
     * @param context
     */
    private fun deleteToken(context: Context) {
        if (!isSupported) return
        // Clearing the last token and cancelling the pending report stops a delayed report from
        // registering the token again after it is deleted.
        pushToken = null
        SubscriptionUtils.unsubscribeArray(pushSubscription)
        Observable.fromCallable { deleteRemoteToken() }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result ->
                    onTokenDisabled(result)
                },
                { throwable ->
                    logError(throwable)
                }
            )
    }

    /**
     * 删除远程服务的token
     */
    private fun deleteRemoteToken(): Int {
        val token = getLocalToken()
        // With no saved token there is nothing to revoke, so no server call is made.
        if (token.isNullOrEmpty()) {
            return -1
        }

        // The second argument is 0 here, where the report path passes the user id.
        val reportDeviceResponse = HonorReportDeviceProtocol().reportDevice(
            CommonSettingPrefs.getInstance().getUuid(76),
            0,
            token
        )

        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "解除token完成, $reportDeviceResponse")

        // The local token is cleared and the SDK is asked to delete it only when the server
        // answers status 1. Otherwise the token stays saved, so a later deletion can try again.
        if (reportDeviceResponse.status == 1) {
            clearLocalToken()
            HonorPushClient.getInstance().deletePushToken(DeleteTokenCallback(reportDeviceResponse))
        }
        reportDeviceResponse.status
        return -1
    }

    private fun onTokenDisabled(Load: Int) {
        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "disable token $Load")
    }

    private fun logError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    /**
     * 本地token 上报
     * @param token
     */
    @JvmStatic
    fun reportPushToken(token: String?) {
        if (!isSupported) return

        // TextUtils.equals treats two nulls as equal, so a repeated null token is skipped as well.
        if (TextUtils.equals(pushToken, token)) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(TAG, "token重复上报：$pushToken")
            return
        }
        // A null or empty token is not saved, so any previously saved token stays in place.
        if (!token.isNullOrEmpty()) saveToken(token)
        pushToken = token
        // A newer token cancels the report still waiting from an earlier call, so only the latest
        // token inside the 500 ms window reaches the server.
        SubscriptionUtils.unsubscribeArray(pushSubscription)

        // After the delay, map runs the trace and the server report. The Boolean result only
        // serves to reset pushToken.
        pushSubscription = Observable.timer(
            TOKEN_REPORT_DELAY,
            TimeUnit.MILLISECONDS
        )
            .map { obj ->
                reportToken(
                    token,
                    obj
                )
            }.subscribeOn(Schedulers.io())
            .subscribe({ result ->
                clearToken(result)
            }, { throwable ->
                onTokenError(
                    throwable
                )
            })
    }

    /**
     * The success or failure trace is sent before the server call, based only on whether the token
     * is empty.
     */
    private fun reportToken(token: String?, obj: Long): Boolean {
        if (token.isNullOrEmpty()) {
            EasyTraceReporter.reportDefault(
                WidgetTraceTask(Function2Part1.pushTokenResult).setSvar2("失败").setAbsSvar3("token is empty")
                    .setFo("荣耀")
            )
        } else {
            EasyTraceReporter.reportDefault(
                WidgetTraceTask(Function2Part1.pushTokenResult).setSvar1(token).setSvar2("成功").setFo("荣耀")
            )
        }
        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(
            TAG,
            "获取token成功，token = $token"
        )

        // Only null skips the server report, so an empty token is traced as a failure but still
        // sent.
        if (token != null) {
            val reportDeviceResponse = HonorReportDeviceProtocol().reportDevice(
                CommonSettingPrefs.getInstance().getUuid(75),
                CommonEnvManager.getUserId(),
                token
            )

            if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(
                TAG,
                "上报token完成, $reportDeviceResponse"
            )
        }
        return true
    }

    private fun clearToken(result: Boolean) {
        // The last token is reset after the report so the same token can be reported again on a
        // later call.
        pushToken = null
    }

    private fun onTokenError(throwable: Throwable) {
        // The reset also happens on error, so a failed report does not block a retry with the same
        // token.
        pushToken = null
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "pushToken: $throwable")
    }

    /**
     * 保存token
     * @param token
     */
    private fun saveToken(token: String) {
        // Saving to the multi-process store makes the token visible to getLocalToken and isEnabled
        // in other processes.
        PreferencesProvider.get("common_multi_process").putString(HONOR_PUSH_TOKEN, token)
    }

    /**
     * 清空本地token保存
     */
    @JvmStatic
    fun clearLocalToken() {
        PreferencesProvider.get("common_multi_process").remove(HONOR_PUSH_TOKEN)
    }

    /**
     * 开关是否开启
     */
    private fun isSwitchOn(): Boolean {
        // This app-level notification setting decides whether initPush requests a token or revokes
        // it.
        return DefaultPrefs.getInstance().isNotificationEnabled
    }

    private fun cleanLocalData() {
        PreferencesProvider.get("common_multi_process").remove(HONOR_PUSH_SUPPORTED)
    }

    /*==========================token 获取的回调========================*/
    private class GetTokenCallback : HonorPushCallback<String?> {
        /**
         * The token from the SDK goes through the same dedupe and delayed report as any other
         * caller's.
         */
        override fun onSuccess(pushToken: String?) {
            reportPushToken(pushToken)
        }

        /**
         * A failure is only traced and logged, with no retry.
         */
        override fun onFailure(errorCode: Int, errorString: String) {
            EasyTraceReporter.reportDefault(
                WidgetTraceTask(Function2Part1.pushTokenResult).setSvar2("失败")
                    .setAbsSvar3("errorCode=$errorCode errorString=$errorString ").setFo("荣耀")
            )
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(
                TAG, "HonorPushClient getPushTokens失败, errorCode=" + errorCode
                        + "  errorString=" + errorString
            )
        }
    }

    /*==========================token 去除的回调========================*/
    private class DeleteTokenCallback(private val response: ReportDeviceResponse) : HonorPushCallback<Void?> {
        override fun onSuccess(result: Void?) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(
                TAG, "HonorPushClient 解除token完成, " + response
            )
        }

        override fun onFailure(errorCode: Int, errorString: String) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(
                TAG, "HonorPushClient 解除token失败, errorCode=" + errorCode
                        + "  errorString=" + errorString
            )
        }
    }

    /**
     * 开始获取token 的延迟
     */
    private const val TOKEN_REQUEST_DELAY: Long = 200

    /**
     * token 上报的延迟
     */
    private const val TOKEN_REPORT_DELAY: Long = 500

    private const val TAG = "HonorPushManager"

    /**
     * The token accepted for the current report. It is null once that report finishes or fails, or
     * after a deletion.
     */
    private var pushToken: String? = null

    /**
     * The pending delayed report, which reportPushToken and deleteToken cancel.
     */
    private var pushSubscription: Subscription? = null

    /**
     * Public keys into the "common_multi_process" preferences, readable by code outside this
     * object.
     */
    const val HONOR_PUSH_TOKEN: String = "HonorPushToken"

    const val HONOR_PUSH_SUPPORTED: String = "HonorPushSupport"
}
