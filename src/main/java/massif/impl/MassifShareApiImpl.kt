/*
 * Routes a share request, chosen by its integer type, to WeChat, QQ, the QQ zone path, a system
 * text intent, a web-page share or the clipboard, and reports an AbTestConfig result through an
 * optional callback. Each share wraps the callback in a ResultDispatcher, which fires it at most
 * once and always on the main thread. A WeChat share tracks its outcome with a ResultRequest,
 * which registers a static listener on WXEntryActivity and posts a two-minute timeout. Whichever
 * comes first of the listener, the timeout or a share failure ends the request in finishRequest. A
 * companion-level sharePending flag allows at most one tracked WeChat request at a time across all
 * instances.
 */
package massif.impl

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.share.ui2.ShareCallbackAdapter
import app.share.ui2.QQShareController
import app.share.ui2.ShareToQQ
import app.share.wechat.WeiXinShareHelper
import com.zaltatro.common.share.model.ShareCustomContent
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.share.common.ShareUtils
import com.zaltatro.framework.share.entry.QQResponseCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.massif.api.IMassifShareApi
import com.norratra.cylevel.massif.api.CylevelShareResultCallback
import com.norratra.venus.wxapi.WXEntryActivity
import pritavik.AbTestConfig
import java.util.concurrent.atomic.AtomicBoolean

class MassifShareApiImpl : IMassifShareApi {

    override fun share(
        activity: Activity,
        shareType: Int,
        title: String,
        content: String,
        picUrl: String,
        linkUrl: String,
        copyContent: String,
        resultCallback: CylevelShareResultCallback?,
    ) {
        // The same guard opens every method below: when the switch is set and SwordProxy reports
        // the call as supported, the method stops here or returns the proxy's result.
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(arrayOf(activity, shareType, title, content, picUrl, linkUrl, copyContent, resultCallback), this, 45810121861641L).isSupported) return
        // A finishing activity or a blank link fails before any content is built; for example, a
        // linkUrl of "  " reports FAILURE at once through a dispatcher made just for this case.
        if (activity.isFinishing || linkUrl.isBlank()) {
            ResultDispatcher(resultCallback).deliverResult(AbTestConfig.FAILURE)
            return
        }
        val shareContent = ShareUtils.createCustomContent(title, content, picUrl, linkUrl)
        // One dispatcher per call is shared by whichever channel handles it, so the callback fires
        // at most once for this share.
        val dispatcher = ResultDispatcher(resultCallback)
        // Types 1 and 0 both go to WeChat and differ only in isTimeline, which is false for 1 and
        // true for 0. Types 3 and 4 go to QQ and the QQ zone path. Types 5, 6, 12 and any other
        // value hand the share off and report UNSUPPORTED right after starting it.
        when (shareType) {
            // startWxShareRequest is evaluated before shareToWeChat runs, so the listener and
            // timeout are already armed when the share starts; a null request means the share runs
            // with no result reported for it.
            1 -> shareToWeChat(activity, false, shareContent, startWxShareRequest(dispatcher))
            0 -> shareToWeChat(activity, true, shareContent, startWxShareRequest(dispatcher))
            3 -> shareToQq(activity, shareContent, dispatcher)
            4 -> shareToQzone(activity, shareContent, dispatcher)
            5 -> {
                ShareCallbackAdapter(activity).shareWebPage(activity, shareContent.contentType, shareContent.text, shareContent.linkUrl, shareContent.desc)
                dispatcher.deliverResult(AbTestConfig.UNSUPPORTED)
            }
            6 -> {
                // Joins contentType and desc with a single space to form the text passed to the
                // system share intent.
                ShareUtils.shareTextByIntent(activity, "${shareContent.contentType} ${shareContent.desc}")
                dispatcher.deliverResult(AbTestConfig.UNSUPPORTED)
            }
            12 -> {
                // A blank copyContent, whether empty or whitespace only, falls back to the
                // content's desc.
                val finalCopy = if (copyContent.isBlank()) shareContent.desc else copyContent
                copyToClipboard(activity, finalCopy)
                dispatcher.deliverResult(AbTestConfig.UNSUPPORTED)
            }
            else -> {
                ShareUtils.shareTextByIntent(activity, "${shareContent.contentType} ${shareContent.desc}")
                dispatcher.deliverResult(AbTestConfig.UNSUPPORTED)
            }
        }
    }

    private fun shareToWeChat(
        activity: Activity,
        isTimeline: Boolean,
        shareContent: ShareCustomContent,
        resultRequest: ResultRequest?,
    ) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(activity, isTimeline, shareContent, resultRequest, this, 45814416828938L).isSupported) return
        // The WeChat share runs inside TaskExecutor; the companion function receives this instance
        // so it can close the request when the share fails.
        TaskExecutor.execute {
            doWeChatShare(activity, resultRequest, isTimeline, shareContent, this)
        }
    }

    private fun shareToQzone(
        activity: Activity,
        shareContent: ShareCustomContent,
        dispatcher: ResultDispatcher,
    ) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(activity, shareContent, dispatcher, this, 45827301730829L).isSupported) return
        // The response callback is attached only when the caller supplied one, and it is set
        // before the content is handed to the controller.
        QQShareController(activity).also { controller ->
            if (dispatcher.hasCallback()) {
                controller.setResponseCallback(createResponseCallback(dispatcher))
            }
            controller.setCustomContent(shareContent)
        }
    }

    private fun shareToQq(
        activity: Activity,
        shareContent: ShareCustomContent,
        dispatcher: ResultDispatcher,
    ) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(activity, shareContent, dispatcher, this, 45831596698126L).isSupported) return
        // As on the QQ zone path, the callback is set before shareCustomContentNow, so outcomes
        // from that call reach the dispatcher.
        ShareToQQ(activity).also { qq ->
            if (dispatcher.hasCallback()) {
                qq.setQqCallback(createResponseCallback(dispatcher))
            }
            qq.shareCustomContentNow(shareContent)
        }
    }

    private fun startWxShareRequest(dispatcher: ResultDispatcher): ResultRequest? {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(dispatcher, this, 45818711796235L)
            if (proxyResult.isSupported) return proxyResult.result as ResultRequest?
        }
        // Three cases return null and leave nothing armed: there is no caller callback, a listener
        // is already registered on WXEntryActivity and is not replaced, or another tracked WeChat
        // share is still pending.
        if (!dispatcher.hasCallback()) {
            return null
        }
        if (WXEntryActivity.wxShareResultListener != null) {
            return null
        }
        // compareAndSet claims the pending slot atomically, so two concurrent calls cannot both
        // arm a request; finishRequest releases the slot.
        if (!sharePending.compareAndSet(false, true)) {
            return null
        }
        val request = ResultRequest(dispatcher)
        val shareApi = this
        // The listener turns WeChat's errCode into a result, so an errCode of -4, for example,
        // becomes FAILURE, and then ends the request.
        val listener = WXEntryActivity.WXShareResultListener { errCode ->
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(shareApi, request, errCode, null, 45853071535115L).isSupported) return@WXShareResultListener
            shareApi.finishRequest(
                request,
                // WeChat errCode: 0 = success, -2 = cancelled by the user
                when (errCode) {
                    0 -> AbTestConfig.SUCCESS
                    -2 -> AbTestConfig.CANCEL
                    else -> AbTestConfig.FAILURE
                },
            )
        }
        // The listener is stored in the request before it is registered, so finishRequest can
        // later check by identity whether the registered listener still belongs to this request.
        request.setWxListener(listener)
        // Reports FAILURE when no WeChat result has arrived within SHARE_TIMEOUT_MS.
        val task = Runnable {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(shareApi, request, null, 45857366502412L).isSupported) return@Runnable
            shareApi.finishRequest(request, AbTestConfig.FAILURE)
        }
        request.setTimeoutTask(task)
        WXEntryActivity.setWxShareResultListener(listener)
        // finishRequest removes this task, so it only runs when nothing else has ended the request
        // first.
        mainHandler.postDelayed(request.getTimeoutTask()!!, SHARE_TIMEOUT_MS)
        return request
    }

    private fun finishRequest(
        request: ResultRequest,
        result: AbTestConfig,
    ) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(request, result, this, 45823006763532L)
                .isSupported
        ) return
        // The listener, the timeout and doWeChatShare's failure path can all reach this point;
        // only the first caller passes the flag, and later callers return without side effects.
        if (!request.getFinished().compareAndSet(false, true)) {
            return
        }
        // Cancelling the timeout keeps it from firing after a real result has been delivered.
        request.getTimeoutTask()?.let(mainHandler::removeCallbacks)
        // The listener is cleared only while it is still this request's own, so a listener
        // registered later by other code is left in place.
        if (WXEntryActivity.wxShareResultListener === request.getWxListener()) {
            WXEntryActivity.setWxShareResultListener(null)
        }
        // Releases the pending slot so the next WeChat share can arm its own request.
        sharePending.set(false)
        request.getDispatcher().deliverResult(result)
    }

    private fun createResponseCallback(dispatcher: ResultDispatcher): QQResponseCallback {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(dispatcher, this, 45835891665423L)
            if (proxyResult.isSupported) return proxyResult.result as QQResponseCallback
        }
        return ShareResponseCallback(dispatcher)
    }

    private fun copyToClipboard(activity: Activity, copyContent: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(activity, copyContent, this, 45844481600521L).isSupported) return
        // If the service is null or not a ClipboardManager, the copy is skipped, but the toast is
        // still shown.
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(android.content.ClipData.newPlainText(null, copyContent))
        ToastUtil.show(activity, "复制链接成功")
    }

    /**
     * Wraps the optional caller callback; the completed flag lets at most one result reach it,
     * even when several paths report.
     */
    private class ResultDispatcher(private val callback: CylevelShareResultCallback?) {
        private val completed = AtomicBoolean(false)

        fun hasCallback(): Boolean {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 45767172187663L)
                if (proxyResult.isSupported) return proxyResult.result as Boolean
            }
            return callback != null
        }

        fun deliverResult(result: AbTestConfig) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 45771467155464L).isSupported) return
            // With no callback, the method returns before the flag is touched, so completed stays
            // false.
            val callback = callback ?: return
            if (!completed.compareAndSet(false, true)) {
                return
            }
            // Results always reach the callback on the main thread: directly when the caller is
            // already on it, and through mainHandler otherwise.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onShareResult(result)
            } else {
                mainHandler.post { ResultDispatcher.invokeCallback(callback, result) }
            }
        }

        companion object {
            private fun invokeCallback(callback: CylevelShareResultCallback, result: AbTestConfig) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(callback, result, null, 45775762122761L).isSupported) return
                callback.onShareResult(result)
            }
        }
    }

    /**
     * Holds the per-share state of a tracked WeChat share: its dispatcher, the finished flag, the
     * registered listener and the timeout task. Only startWxShareRequest creates it.
     */
    private class ResultRequest(private val dispatcher: ResultDispatcher) {
        fun getFinished(): AtomicBoolean {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 45741402383881L)
                if (proxyResult.isSupported) return proxyResult.result as AtomicBoolean
            }
            return finished
        }

        fun getWxListener(): WXEntryActivity.WXShareResultListener? {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 45745697351178L)
                if (proxyResult.isSupported) return proxyResult.result as WXEntryActivity.WXShareResultListener?
            }
            return wxListener
        }

        fun getDispatcher(): ResultDispatcher {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 45737107416584L)
                if (proxyResult.isSupported) return proxyResult.result as ResultDispatcher
            }
            return dispatcher
        }

        fun getTimeoutTask(): Runnable? {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 45754287285772L)
                if (proxyResult.isSupported) return proxyResult.result as Runnable?
            }
            return timeoutTask
        }

        fun setWxListener(listener: WXEntryActivity.WXShareResultListener?) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 45749992318475L).isSupported) return
            wxListener = listener
        }

        fun setTimeoutTask(task: Runnable?) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(task, this, 45758582253069L).isSupported) return
            timeoutTask = task
        }

        /**
         * These are declared after the accessors, but they are initialized when the object is
         * constructed, before any accessor can be called.
         */
        private val finished = AtomicBoolean(false)
        private var wxListener: WXEntryActivity.WXShareResultListener? = null
        private var timeoutTask: Runnable? = null
    }

    /**
     * Maps QQ's success, cancel and fail events to SUCCESS, CANCEL and FAILURE on the dispatcher.
     */
    private class ShareResponseCallback(private val resultDispatcher: ResultDispatcher) :
        QQResponseCallback {
        override fun onSuccess() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 45861661469709L)
                    .isSupported
            ) return
            resultDispatcher.deliverResult(AbTestConfig.SUCCESS)
        }

        override fun onCancel() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 45870251404303L)
                    .isSupported
            ) return
            resultDispatcher.deliverResult(AbTestConfig.CANCEL)
        }

        override fun onFail() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 45865956437006L)
                    .isSupported
            ) return
            resultDispatcher.deliverResult(AbTestConfig.FAILURE)
        }
    }

    companion object {
        /**
         * An unanswered WeChat share is reported as FAILURE after two minutes (120,000 ms).
         */
        private const val SHARE_TIMEOUT_MS = 120_000L
        /**
         * Bound to the main looper; it runs the WeChat timeout and moves callbacks onto the main
         * thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        private fun doWeChatShare(
            activity: Activity,
            request: ResultRequest?,
            isTimeline: Boolean,
            shareContent: ShareCustomContent,
            shareApi: MassifShareApiImpl,
        ) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(activity, request, isTimeline, shareContent, shareApi, null, 45848776567818L).isSupported) return
            // If the activity finished while the task was queued, the tracked request ends with
            // FAILURE and no share is attempted.
            if (activity.isFinishing) {
                request?.let { shareApi.finishRequest(it, AbTestConfig.FAILURE) }
                return
            }
            // The flag together with finally turns any exception from shareMusicDefault into
            // FAILURE for the request while still letting the exception propagate. On a normal
            // return the request stays open for the WeChat listener or the timeout.
            var shareSuccess = false
            try {
                WeiXinShareHelper(activity.applicationContext).shareMusicDefault(
                    activity,
                    isTimeline,
                    shareContent.contentType,
                    shareContent.text,
                    shareContent.linkUrl,
                    shareContent.desc,
                )
                shareSuccess = true
            } finally {
                if (!shareSuccess) {
                    request?.let { shareApi.finishRequest(it, AbTestConfig.FAILURE) }
                }
            }
        }

        /**
         * The flag is shared by all instances, so at most one tracked WeChat share is pending at a
         * time.
         */
        private val sharePending = AtomicBoolean(false)
    }
}
