/*
 * Carries an H5 page's opening source path through Bundles and Intents, and reports H5 container
 * events as trace tasks. putSourcePath and attachSourcePath store the current fragment's
 * sourcePath under VIP_WEB_OPEN_SOURCE_PATH, getOpenSourcePath reads it back, and buildSourcePath
 * appends a page path to a source path. Each send method checks its own key with
 * FeeUseridMatchUtils.matchesUserIdKey, fills a FunctionTraceTask or TimedFunctionTask and passes
 * it to EasyTraceReporter.reportImmediate. Every method first offers its arguments to SwordProxy
 * when SwordSwitches.switches2 is set, and returns early when the result reports isSupported.
 */
package com.zaltatro.framework.valrenix

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.label.FeeUseridMatchUtils
import app.stats.EasyTraceReporter
import com.zaltatro.android.useraccount.vippage.VipUrlUtils
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2

object VipWebStatisticUtils {

    /**
     * 获取打开源路径
     *
     * @param bundle 入参bundle中获取
     *
     * @return 打开源路径
     */
    @JvmStatic
    fun getOpenSourcePath(bundle: Bundle): String {
        if (SwordSwitches.switches2 != null) {
            val swordRet = SwordProxy.proxy1Arg(bundle, null, 173679888567317L)
            if (swordRet.isSupported) {
                // For the String-returning methods the proxied result is cast straight to String
                // and returned in place of the normal value.
                return swordRet.result as String
            }
        }
        // A missing key yields an empty string rather than null.
        return bundle.getString("VIP_WEB_OPEN_SOURCE_PATH").orEmpty()
    }

    /**
     * 构建当前页面打开H5页面时使用的sourcePath
     *
     * @param sourcePath 前一个页面的sourcePath
     * @param pagePath 当前页面的pagePath
     */
    @JvmStatic
    fun buildSourcePath(sourcePath: String, pagePath: String): String {
        if (SwordSwitches.switches2 != null) {
            val swordRet = SwordProxy.proxy2Arg(sourcePath, pagePath, null, 173688478501911L)
            if (swordRet.isSupported) {
                return swordRet.result as String
            }
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("VipWebStatisticUtils", "getSourcePath, sourcePath: $sourcePath , pagePath: $pagePath")
        }
        // Joins with a single slash and no trimming, e.g. sourcePath "vip/home" and pagePath "pay"
        // give "vip/home/pay"; an empty sourcePath gives "/pay".
        return "$sourcePath/$pagePath"
    }

    /**
     * 打开H5页面时添加openSourcePath
     *
     * @param fragment 打开页面的fragment
     * @param inIntent 目标打开页面的intent
     */
    @JvmStatic
    fun attachSourcePath(fragment: AbsFrameworkFragment?, inIntent: Intent) {
        if (SwordSwitches.switches2 != null) {
            val swordRet = SwordProxy.proxy2Arg(fragment, inIntent, null, 173692773469712L)
            if (swordRet.isSupported) {
                return
            }
        }
        val bundle = inIntent.extras
        // An intent without extras gets a new Bundle, filled first and then attached with
        // putExtras; when putSourcePath adds nothing, an empty Bundle is still attached.
        if (bundle == null) {
            val newBundle = Bundle()
            putSourcePath(fragment, newBundle)
            inIntent.putExtras(newBundle)
        } else {
            putSourcePath(fragment, bundle)
        }
    }

    /**
     * 设置sourcePath
     *
     * @param fragment 打开页面的fragment
     * @param bundle 目标打开页面的bundle参数
     */
    @JvmStatic
    fun putSourcePath(fragment: AbsFrameworkFragment?, bundle: Bundle) {
        if (SwordSwitches.switches2 != null) {
            val swordRet = SwordProxy.proxy2Arg(fragment, bundle, null, 173697068437009L)
            if (swordRet.isSupported) {
                return
            }
        }
        // An explicit fragment takes priority; only when it is null is TopFragmentProvider asked,
        // and a null from both leaves sourcePath null.
        val curPage: AbsFrameworkFragment? = fragment ?: TopFragmentProvider.getCurrentFragment()
        val sourcePath: String? = curPage?.sourcePath
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("VipWebStatisticUtils", "putSourcePath, sourcePath: $sourcePath")
        }
        // With a null or empty path the bundle is left as is, so a value already stored under the
        // key is not cleared.
        if (sourcePath.isNullOrEmpty()) {
            return
        }
        bundle.putString("VIP_WEB_OPEN_SOURCE_PATH", sourcePath)
    }

    /**
     * H5容器上报123数据
     *
     * @param source  调起方式
     * @param browser 浏览器
     * @param isClose 是否关闭来源
     * @param funnelTraceId 调起时记录的ftid
     * @param url 目标url
     * @param json 参数json
     */
    @JvmStatic
    fun send123Statistic(
        source: Int,
        browser: String,
        isClose: String,
        funnelTraceId: String?,
        url: String,
        json: String
    ) {
        if (SwordSwitches.switches2 != null) {
            val ret = SwordProxy.proxy6Arg(source, browser, isClose, funnelTraceId, url, json, null, 173675593600020L)
            if (ret.isSupported) return
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("VipWebStatisticUtils", "send123Statistic, source: $source, browser: $browser, isClose: $isClose, " +
                    "funnelTraceId: $funnelTraceId, url: $url, json: $json")
        }
        // Each report is gated on its own key; when the user does not match openH5123Bi the method
        // returns after a debug log, and no task is built or sent.
        if (!FeeUseridMatchUtils.matchesUserIdKey("openH5123Bi")) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("VipWebStatisticUtils", "send123Statistic, not match KEY_OPEN_STATISTIC_123")
            }
            return
        }
        val task = FunctionTraceTask(EasyTraceCodes.H5_123_STATISTIC)
        // ivar1 carries source as a decimal string, e.g. 3 becomes "3"; svar3 is set only for a
        // non-null funnelTraceId.
        task.setIvar1(source.toString())
        task.setSvar1(browser)
        task.setSvar2(isClose)
        if (funnelTraceId != null) {
            task.setAbsSvar3(funnelTraceId)
        }
        try {
            val uri = Uri.parse(url)
            val host = uri.host
            val path = uri.path
            // svar4 receives the host and svar5 the path; either may be null when the url lacks
            // that part.
            task.setSvar4(host)
            task.setAbsSvar5(path)
        } catch (e: Throwable) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("VipWebStatisticUtils", "sendCloseStatistic, parse url error: $e")
            }
            task.setSvar1(url)
            task.setEc(e.toString())
        }
        // json is set after the try, so it is reported whether or not parsing failed.
        task.setAbsSvar6(json)
        EasyTraceReporter.reportImmediate(task)
    }

    /**
     * 上报关闭页面
     *
     * @param url 关闭页面的url
     * @param traceId 页面的traceId
     * @param enterSource 页面开启来源
     * @param sourceId 开启来源对应的ID
     * @param dialogId 页面对应的dialogId
     * @param sourcePath openSourcePath
     */
    @JvmStatic
    fun sendCloseStatistic(
        url: String?, traceId: String?, enterSource: Int?,
        sourceId: String?, dialogId: String?, sourcePath: String?) {
        if (SwordSwitches.switches2 != null) {
            val swordRet = SwordProxy.proxy6Arg(url, traceId, enterSource, sourceId, dialogId, sourcePath, null, 173667003665426L)
            if (swordRet.isSupported) {
                return
            }
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("VipWebStatisticUtils", "sendCloseStatistic, url: $url, traceId: $traceId, " +
                    "enterSource: $enterSource, sourceId: $sourceId, dialogId: $dialogId, " +
                    "sourcePath: $sourcePath")
        }
        // Same gate as the other reports, here under openH5CloseBi.
        if (!FeeUseridMatchUtils.matchesUserIdKey("openH5CloseBi")) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("VipWebStatisticUtils", "sendCloseStatistic, not match KEY_OPEN_STATISTIC_CLOSE")
            }
            return
        }
        // Field layout shared with sendCreateStatistic and sendResultStatistic: svar1 url, svar2
        // host, svar3 path, svar4 traceId, ivar2 enterSource, ivar3 sourceId, ivar4 dialogId, fo
        // sourcePath.
        val task = FunctionTraceTask(EasyTraceCodes.H5_CLOSE_STATISTIC)
        // A null url leaves svar1 to svar3 unset; if parsing throws, svar1 still gets the raw url
        // and ec the exception text.
        if (url != null) {
            try {
                val uri = Uri.parse(url)
                val host = uri.host
                val path = uri.path
                task.setSvar1(url)
                task.setSvar2(host)
                task.setAbsSvar3(path)
            } catch (e: Exception) {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce("VipWebStatisticUtils", "sendCloseStatistic, parse url error: $e")
                }
                task.setSvar1(url)
                task.setEc(e.toString())
            }
        }
        // traceId is set whenever non-null, even if empty, while sourceId and dialogId below are
        // skipped when empty.
        if (traceId != null) {
            task.setSvar4(traceId)
        }
        if (enterSource != null) {
            task.setIvar2(enterSource.toString())
        }
        if (!sourceId.isNullOrEmpty()) {
            task.setIvar3(sourceId)
        }
        if (!dialogId.isNullOrEmpty()) {
            task.setIvar4(dialogId)
        }
        // sourcePath goes to fo without a check, null included.
        task.setFo(sourcePath)
        EasyTraceReporter.reportImmediate(task)
    }

    /**
     * 上报打开H5页面
     *
     * @param url 打开H5页面的url
     * @param traceId 打开H5页面的traceId
     * @param enterSource 开启来源
     * @param sourceId 开启来源对应的ID
     * @param dialogId 页面对应的dialogId
     * @param sourcePath openSourcePath
     */
    @JvmStatic
    fun sendCreateStatistic(
        url: String?, traceId: String?, enterSource: Int?,
        sourceId: String?, dialogId: String?, sourcePath: String?) {
        if (SwordSwitches.switches2 != null) {
            val swordRet = SwordProxy.proxy6Arg(url, traceId, enterSource, sourceId, dialogId, sourcePath, null, 173658413730832L)
            if (swordRet.isSupported) {
                return
            }
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("VipWebStatisticUtils", "sendCreateStatistic, url: $url, traceId: $traceId, " +
                    "enterSource: $enterSource, sourceId: $sourceId, dialogId: $dialogId, " +
                    "sourcePath: $sourcePath")
        }
        // Differs from sendCloseStatistic only in this key and the trace code below; the fields
        // are filled the same way.
        if (!FeeUseridMatchUtils.matchesUserIdKey("openH5EnterBi")) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("VipWebStatisticUtils", "sendCreateStatistic, not match openH5EnterBi")
            }
            return
        }
        val task = FunctionTraceTask(EasyTraceCodes.H5_ENTER_STATISTIC)
        if (url != null) {
            try {
                val uri = Uri.parse(url)
                val host = uri.host
                val path = uri.path
                task.setSvar1(url)
                task.setSvar2(host)
                task.setAbsSvar3(path)
            } catch (e: Exception) {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce("VipWebStatisticUtils", "sendCreateStatistic, parse url error: $e")
                }
                task.setSvar1(url)
                task.setEc(e.toString())
            }
        }
        if (traceId != null) {
            task.setSvar4(traceId)
        }
        if (enterSource != null) {
            task.setIvar2(enterSource.toString())
        }
        if (!sourceId.isNullOrEmpty()) {
            task.setIvar3(sourceId)
        }
        if (!dialogId.isNullOrEmpty()) {
            task.setIvar4(dialogId)
        }
        task.setFo(sourcePath)
        EasyTraceReporter.reportImmediate(task)
    }

    /**
     * 加载H5资源的结果数据统计
     *
     * @param isSuccess 加载是否成功
     * @param errorCode 错误码
     * @param errMsg 错误信息
     * @param url 加载的页面
     * @param traceId 打开H5页面的traceId
     * @param enterSource 开启来源
     * @param sourceId 开启来源ID
     * @param dialogId 对话框ID
     * @param time 页面打开耗时
     * @param sourcePath openSourcePath
     */
    @JvmStatic
    fun sendResultStatistic(
        isSuccess: Boolean, errorCode: String?, errMsg: String?,
        url: String?, traceId: String?, enterSource: Int?,
        sourceId: String?, dialogId: String?, time: Long, sourcePath: String?) {
        if (SwordSwitches.switches2 != null) {
            // With ten arguments the values are packed into one array for proxyALotArgs.
            val swordRet = SwordProxy.proxyALotArgs(
                arrayOf(isSuccess, errorCode, errMsg, url, traceId, enterSource,
                sourceId, dialogId, time, sourcePath), null, 173671298632723L)
            if (swordRet.isSupported) {
                return
            }
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("VipWebStatisticUtils", "sendResultStatistic, isSuccess: $isSuccess , errorCode: $errorCode, " +
                    "errMsg: $errMsg, url: $url, traceId: $traceId, enterSource: $enterSource, " +
                    "dialogId: $dialogId, time: $time, sourcePath: $sourcePath")
        }
        if (!FeeUseridMatchUtils.matchesUserIdKey("openH5LoadBi")) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("VipWebStatisticUtils", "sendResultStatistic, not match KEY_OPEN_STATISTIC_LOAD")
            }
            return
        }
        // time is handed to the TimedFunctionTask constructor rather than set as a field.
        val task = TimedFunctionTask(EasyTraceCodes.BI_128853_STATISTIC, time)
        // ivar1 is the outcome flag: true gives "1", false gives "0".
        task.setIvar1(if (isSuccess) "1" else "0")
        // errorCode and errMsg are recorded only when non-empty; a later url parse failure
        // overwrites ec with the exception text.
        if (!errorCode.isNullOrEmpty()) {
            task.setEhc(errorCode)
        }
        if (!errMsg.isNullOrEmpty()) {
            task.setEc(errMsg)
        }
        if (url != null) {
            try {
                val uri = Uri.parse(url)
                val host = uri.host
                val path = uri.path
                // The _sonic query value, when non-empty, is stored as bitrateCode; it is read
                // inside the try, so an exception from it is handled like a parse failure.
                val sonic = VipUrlUtils.getQueryParam("_sonic", url)
                if (!sonic.isNullOrEmpty()) {
                    task.bitrateCode = sonic
                }
                task.setSvar1(url)
                task.setSvar2(host)
                task.setAbsSvar3(path)
            } catch (e: Exception) {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce("VipWebStatisticUtils", "sendCloseStatistic, parse url error: $e")
                }
                task.setSvar1(url)
                task.setEc(e.toString())
            }
        }
        if (traceId != null) {
            task.setSvar4(traceId)
        }
        if (enterSource != null) {
            task.setIvar2(enterSource.toString())
        }
        if (!sourceId.isNullOrEmpty()) {
            task.setIvar3(sourceId)
        }
        if (!dialogId.isNullOrEmpty()) {
            task.setIvar4(dialogId)
        }
        // As in the other page reports, sourcePath goes to fo unchecked.
        task.setFo(sourcePath)
        EasyTraceReporter.reportImmediate(task)
    }
    /**
     * 上报重试页面
     *
     * @param errorCode 错误码
     * @param errorUrl 错误页面的url
     * @param retryUrl 重试页面的url
     * @param traceId 页面的traceId
     * @param retryCount 已经重试的次数
     * @param enterSource 开启来源
     * @param sourceId 开启来源对应的ID
     * @param dialogId 页面对应的dialogId
     */
    @JvmStatic
    fun sendRetryStatistic(
        errorCode: String?, errorUrl: String, retryUrl: String, traceId: String?, retryCount: Int,
        enterSource: Int?, sourceId: String?, dialogId: String?) {
        if (SwordSwitches.switches2 != null) {
            val swordRet = SwordProxy.proxyALotArgs(
                arrayOf(errorCode, errorUrl, retryUrl, traceId, retryCount, enterSource,
                sourceId, dialogId), null, 173662708698129L)
            if (swordRet.isSupported) {
                return
            }
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("VipWebStatisticUtils", "sendRetryStatistic, errorUrl: $errorUrl, retryUrl: $retryUrl, " +
                    "traceId: $traceId, retryCount: $retryCount, enterSource: $enterSource, " +
                    "sourceId: $sourceId, dialogId: $dialogId")
        }
        // Gated on openH5RetryBi like the other reports.
        if (!FeeUseridMatchUtils.matchesUserIdKey("openH5RetryBi")) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("VipWebStatisticUtils", "sendRetryStatistic, not match KEY_OPEN_STATISTIC_RETRY")
            }
            return
        }
        // No url parsing here: errorUrl and retryUrl go raw into svar1 and svar2, and no
        // sourcePath or fo is recorded.
        val task = FunctionTraceTask(EasyTraceCodes.H5_RETRY_STATISTIC)
        if (!errorCode.isNullOrEmpty()) {
            task.setEhc(errorCode)
        }
        task.setSvar1(errorUrl)
        task.setSvar2(retryUrl)
        if (traceId != null) {
            task.setSvar4(traceId)
        }
        // ivar1 holds the retry count and is always set, e.g. 2 becomes "2"; in
        // sendResultStatistic the same slot holds the success flag.
        task.setIvar1(retryCount.toString())
        if (enterSource != null) {
            task.setIvar2(enterSource.toString())
        }
        if (!sourceId.isNullOrEmpty()) {
            task.setIvar3(sourceId)
        }
        if (!dialogId.isNullOrEmpty()) {
            task.setIvar4(dialogId)
        }
        EasyTraceReporter.reportImmediate(task)
    }
}
