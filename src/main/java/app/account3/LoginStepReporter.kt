/*
 * Turns login steps and results into small JSON log lines and reports a coded login status as a
 * trace event. Each public method hands its work to an RxJava chain that builds the payload on the
 * IO scheduler and then logs on the Android main thread, so callers never wait for it. Every
 * payload carries an MD5 of the code rather than the code itself, plus the current network type.
 * Status reporting first checks a config switch that is read once and cached in two shared fields.
 */
package app.account3

import account.NameplateGroup
import app.context2.AppState
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import kotlin.jvm.JvmStatic
import app.logging.Logger2
import org.json.JSONObject
import app.realtime.ConfigManager2
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.stats.EasyTraceReporter

/**
 * 登录流程记录：步骤日志与状态统计上报
 */
object LoginStepReporter {

    /**
     * 记录登录步骤（JSON 日志）
     */
    @JvmStatic
    fun reportLoginStep(step: String?, code: String?) {
        reportLoginStepWithSource(step, code, "")
    }

    /**
     * 记录登录步骤，附带消息来源
     */
    @JvmStatic
    fun reportLoginStepWithSource(step: String?, code: String?, msgSource: String?) {
        // The empty string is only a seed value for the chain; the real inputs come from the
        // captured parameters.
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .map { buildMsgJson(code, step, msgSource, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (!it.isNullOrEmpty()) {
                    // Runs on the main thread after the JSON was built on an IO thread, tagged the
                    // same as reportLoginResult's entries.
                    Logger2.info("LoginRecordUtil", it)
                }
            }, {
            })
    }

    /**
     * 按登录结果上报状态统计（受配置开关控制）
     */
    fun reportEntity(code: String?, entity: NameplateGroup?) {
        // The switch is checked on the caller's thread, before anything is scheduled, so a
        // disabled report creates no Rx chain at all.
        if (!isReportEnabled()) return
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .map { sendEntityStatus(code, entity, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {
            })
    }

    /**
     * 记录登录结果（含错误码、错误信息与异常描述）
     */
    fun reportLoginResult(step: String?, code: String?, isSucceed: Boolean, errorCode: String?, errorMsg: String?, throwable: String?) {
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .map { buildLoginJson(code, step, isSucceed, errorCode, errorMsg, throwable, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (!it.isNullOrEmpty()) {
                    Logger2.info("LoginRecordUtil", it)
                }
            }, {
            })
    }

    private fun isReportEnabled(): Boolean {
        // The config value is read only on the first call and then reused from reportEnabled, so
        // later config changes have no effect in this process.
        if (!configLoaded) {
            reportEnabled = SystemUtils.isPickedUp(ConfigManager2.getInstance().getFloat(KGConfigKeysBase.MsgLoginLogbiPicked, 1.0f))
            configLoaded = true
        }
        return reportEnabled
    }

    /**
     * Set once by isReportEnabled; until then reportEnabled keeps its default of true.
     */
    private var configLoaded = false
    private var reportEnabled = true

    private fun sendStatistic(statusNum: Int, statusErr: String?, codeStr: String?) {
        // Status number goes to svar1, error text to svar2 and the hashed code to svar3, sent
        // immediately rather than queued.
        val task = FunctionTraceTask(EasyTraceEvent.LOGIN_RECORD_STATUS)
        task.setSvar1(statusNum.toString())
        task.setSvar2(statusErr ?: "")
        task.setAbsSvar3(codeStr ?: "")
        EasyTraceReporter.reportImmediate(task)
    }

    private fun sendEntityStatus(code: String?, entity: NameplateGroup?, input: String?) {
        // Only the hash of the code leaves this method; a null or empty code yields an empty
        // string.
        val codeStr = if (!code.isNullOrEmpty()) Md5Hasher.getMd5(code) else ""

        var statusNum = 0
        var statusErr = ""

        // Example mappings: available gives 1; unavailable with state 5 gives 2 and "5";
        // unavailable with state 0 and hasMore gives 4; otherwise 3, which is also used for a null
        // entity.
        if (entity != null) {
            if (entity.isAvailable) {
                statusNum = 1
            } else {
                val errCode = entity.state
                if (errCode != 0) {
                    statusNum = 2
                    statusErr = errCode.toString()
                } else if (entity.hasMore) {
                    statusNum = 4
                } else {
                    statusNum = 3
                }
            }
        } else {
            statusNum = 3
        }

        sendStatistic(statusNum, statusErr, codeStr)
    }

    private fun buildMsgJson(code: String?, step: String?, msgSource: String?, input: String?): String {
        val codeStr = if (!code.isNullOrEmpty()) Md5Hasher.getMd5(code) else ""
        val net = NetworkUtils.net(AppState.getContext())

        val json = JSONObject()
        // A key is added only when its value is non-empty, so with every input empty the result is
        // "{}".
        if (!step.isNullOrEmpty()) json.put("step", step)
        if (!codeStr.isNullOrEmpty()) json.put("codeMd5", codeStr)
        if (!net.isNullOrEmpty()) json.put("net", net)
        if (!msgSource.isNullOrEmpty()) json.put("msgSource", msgSource)

        return json.toString()
    }

    private fun buildLoginJson(
        code: String?,
        step: String?,
        isSucceed: Boolean,
        errorCode: String?,
        errorMsg: String?,
        throwable: String?,
        input: String?
    ): String {
        val codeStr = if (!code.isNullOrEmpty()) Md5Hasher.getMd5(code) else ""
        val net = NetworkUtils.net(AppState.getContext())

        val json = JSONObject()
        if (!step.isNullOrEmpty()) json.put("step", step)
        if (!codeStr.isNullOrEmpty()) json.put("codeMd5", codeStr)
        if (!net.isNullOrEmpty()) json.put("net", net)
        // isSucceed is the one key that is always present, even when everything else is omitted.
        json.put("isSucceed", isSucceed)
        if (!errorCode.isNullOrEmpty()) json.put("errorCode", errorCode)
        if (!errorMsg.isNullOrEmpty()) json.put("errorMsg", errorMsg)
        if (!throwable.isNullOrEmpty()) json.put("throwable", throwable)

        return json.toString()
    }
}
