package app.trace2

import app.playback2.PayBiReporter
import app.stats.EasyTraceReporter
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Fluent wrapper over a single WidgetTraceTask. Each setter writes straight into the task the
 * caller passed in, so the caller's own reference sees every change and the last value set for a
 * field wins.
 */
class EasyTraceBuilder(private val task: WidgetTraceTask) {

    fun send() {
        // When the proxy handles send, the reporting switch below is not consulted at all.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 172348448685591L).isSupported) {
            return
        }
        // With reporting disabled nothing is sent, but the values already set stay on the task.
        // Each call to send reports the same task again.
        if (!PayBiReporter.isVipPayEnabled()) {
            return
        }
        EasyTraceReporter.report(task)
    }

    /** Sends the event, as send (the name the pay entry activities call). */
    fun report() = send()

    fun svar4(svar4: String?): EasyTraceBuilder {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(svar4, this, 172314088946711L)
            // When the proxy handles a setter, the task is left untouched and the proxy result is
            // returned in place of this. Always chain on the returned builder rather than on a
            // saved reference.
            if (proxy.isSupported) {
                return proxy.result as EasyTraceBuilder
            }
        }
        task.setSvar4(svar4)
        return this
    }

    /**
     * The abs setters write through setAbsSvar5 and setAbsSvar6, not through the plain svar
     * setters.
     */
    fun absSvar5(svar5: String?): EasyTraceBuilder {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(svar5, this, 172318383914512L)
            if (proxy.isSupported) {
                return proxy.result as EasyTraceBuilder
            }
        }
        task.setAbsSvar5(svar5)
        return this
    }

    fun ivar1(ivar1: String?): EasyTraceBuilder {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(ivar1, this, 172322678881809L)
            if (proxy.isSupported) {
                return proxy.result as EasyTraceBuilder
            }
        }
        task.setIvar1(ivar1)
        return this
    }

    fun ivar2(ivar2: String?): EasyTraceBuilder {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(ivar2, this, 172326973849106L)
            if (proxy.isSupported) {
                return proxy.result as EasyTraceBuilder
            }
        }
        task.setIvar2(ivar2)
        return this
    }

    fun ivar5(ivar5: String?): EasyTraceBuilder {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(ivar5, this, 172331268816403L)
            if (proxy.isSupported) {
                return proxy.result as EasyTraceBuilder
            }
        }
        task.setIvar5(ivar5)
        return this
    }

    fun ivar6(ivar6: String?): EasyTraceBuilder {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(ivar6, this, 172339858750997L)
            if (proxy.isSupported) {
                return proxy.result as EasyTraceBuilder
            }
        }
        task.setIvar6(ivar6)
        return this
    }

    fun ivar7(ivar7: String?): EasyTraceBuilder {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(ivar7, this, 172344153718294L)
            if (proxy.isSupported) {
                return proxy.result as EasyTraceBuilder
            }
        }
        task.setIvar7(ivar7)
        return this
    }

    fun absSvar6(svar6: String?): EasyTraceBuilder {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(svar6, this, 172335563783700L)
            if (proxy.isSupported) {
                return proxy.result as EasyTraceBuilder
            }
        }
        task.setAbsSvar6(svar6)
        return this
    }

    // Named setters the pay callers chain (slots as read from the callers): the command/source id
    // ("142", "154") -> ivar1, the page display mode -> ivar2, an extra detail -> svar4, the page
    // url -> absSvar5, the pay channel -> ivar5, a duration in seconds -> ivar6.

    fun setSourceId(sourceId: String?): EasyTraceBuilder = ivar1(sourceId)

    fun setCommand(command: String?): EasyTraceBuilder = ivar1(command)

    fun setCommandId(commandId: String?): EasyTraceBuilder = ivar1(commandId)

    fun setMode(mode: String?): EasyTraceBuilder = ivar2(mode)

    fun setPayMode(mode: String?): EasyTraceBuilder = ivar2(mode)

    fun setDisplayMode(mode: String?): EasyTraceBuilder = ivar2(mode)

    fun setExtra(extra: String?): EasyTraceBuilder = svar4(extra)

    fun setPageUrl(url: String?): EasyTraceBuilder = absSvar5(url)

    fun setPayChannel(channel: String?): EasyTraceBuilder = ivar5(channel)

    fun setDuration(seconds: String?): EasyTraceBuilder = ivar6(seconds)

    // More named setters, slots read from the chains that use them together (VipFelxoWebFragment,
    // VipPayHelper, WXPayEntryActivity) so no chain writes two values into one slot: the page
    // source type -> ivar1 (as setSourceId(sourceType)), the "154" event/biz/open-mode code ->
    // absSvar6, the page title -> absSvar5 (as setUrl(pageTitle)), the pay type/channel -> ivar5
    // (pageIndex goes to setPayChannel too), a count -> ivar7, the cached page index -> ivar2, a
    // price -> ivar6, a click action -> svar4, a long response text -> absSvar5.

    fun setSourceType(sourceType: String?): EasyTraceBuilder = ivar1(sourceType)

    fun setBizCode(code: String?): EasyTraceBuilder = absSvar6(code)

    fun setEventCode(code: String?): EasyTraceBuilder = absSvar6(code)

    fun setOpenMode(mode: String?): EasyTraceBuilder = absSvar6(mode)

    fun setPageTitle(title: String?): EasyTraceBuilder = absSvar5(title)

    fun setUrl(url: String?): EasyTraceBuilder = absSvar5(url)

    fun setContent(content: String?): EasyTraceBuilder = absSvar5(content)

    fun setPayType(payType: String?): EasyTraceBuilder = ivar5(payType)

    fun setChannel(channel: String?): EasyTraceBuilder = ivar5(channel)

    fun setCount(count: String?): EasyTraceBuilder = ivar7(count)

    fun setPendingCount(count: String?): EasyTraceBuilder = ivar7(count)

    fun setVipType(vipType: String?): EasyTraceBuilder = ivar7(vipType)

    fun setPageIndexCache(index: String?): EasyTraceBuilder = ivar2(index)

    fun setAutoType(autoType: String?): EasyTraceBuilder = ivar2(autoType)

    fun setValue(value: String?): EasyTraceBuilder = ivar6(value)

    fun setCancelValue(value: String?): EasyTraceBuilder = ivar6(value)

    fun setAction(action: String?): EasyTraceBuilder = svar4(action)

    /** Values appended in order, written to svar4 joined by commas. */
    private val appended = StringBuilder()

    fun appendParam(param: String?): EasyTraceBuilder {
        if (appended.isNotEmpty()) {
            appended.append(',')
        }
        appended.append(param)
        return svar4(appended.toString())
    }
}
