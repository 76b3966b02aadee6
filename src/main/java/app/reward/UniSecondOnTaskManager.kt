/*
 * Controls a delayed path for the unified reward flow using three parameters of the AB test
 * "TMEAB0freemode0UniRewardOpt". The "delay" parameter works as the queue switch, "no_request"
 * works as a flag, and "opt_entry" holds a list of entries. Each parameter is read once through
 * its own lazy and is fixed after that. addTask queues Runnables while delay is on and runs them
 * at once otherwise. isEntryEnabled needs delay on and keyEntry present in the entry list.
 * isNoRequest reports the no_request flag. Tasks are only added to taskQueue here; nothing in this
 * object runs or removes them.
 */
package app.reward

import android.util.Log
import kotlin.lazy
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * 统一接入二跳优化-任务管理
 *
 * 开关开启时将任务添加到任务队列，否则立即执行。
 */
object UniSecondOnTaskManager {

    /** AB实验收编开关 */
    private val delayLazy = lazy {
        // The value read here backs isSwitchOpen and therefore decides whether addTask queues or
        // runs tasks.
        readDelay()
    }

    /** AB实验收编 无请求开关 */
    private val noRequestLazy = lazy {
        // The value read here backs isNoRequestFlag and isNoRequest.
        readNoRequest()
    }

    /**
     * AB 控制需要收编的入口列表（下发 opt_entry）
     * DebugLog 调试开关开启时默认加入全部入口
     */
    private val entryAbLazy = lazy { loadEntryList() }

    @JvmStatic
    private fun loadEntryList(): List<String> {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 179233281363986L)
            if (result.isSupported) {
                return result.result as List<String>
            }
        }
        // The list is built fresh by the one lazy call, and entries may repeat.
        val list = mutableListOf<String>()
        // ① 调试开关开启时加入全部入口
        if (DebugLog.flag4Enabled) { list.add("1"); list.add("2"); list.add("3"); list.add("4"); }
        // ② 平台AB下发
        val testValue = TmeABTestManager.getTestValue("TMEAB0freemode0UniRewardOpt")
        // optString returns an empty string for a missing key, and the safe calls yield null when
        // there is no test value or no params.
        val sourceidValue = testValue?.getMapParams()?.optString("opt_entry") // "1_2_3_4"
        if (!sourceidValue.isNullOrEmpty()) {
            // "1_2_3_4" becomes ["1","2","3","4"]. With flag4 also on, each entry appears twice,
            // which does not affect contains. "1__2" gives an empty entry between the two.
            val split = sourceidValue.split("_").toMutableList()
            if (split.isNotEmpty()) list.addAll(split)
        }
        return list
    }

    /**
     * The queue is copy-on-write, so adds from several threads do not need an outside lock.
     */
    private val taskQueue = CopyOnWriteArrayList<Runnable>()


    private fun getEntryList(): List<String> {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 179198921625106L)
            if (result.isSupported) {
                return result.result as List<String>
            }
        }
        // Returns the list cached by entryAbLazy, so the AB value and the debug flag are read only
        // once.
        return entryAbLazy.value
    }

    @JvmStatic
    private fun readNoRequest(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 179228986396689L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // AB实验配置
        val testValue = TmeABTestManager.getTestValue(
            "TMEAB0freemode0UniRewardOpt"
        )
        var sourceidValue = false
        val mapParams: JSONObject? = testValue?.getMapParams()
        if (mapParams != null) {
            // Only an exact 1 turns the flag on; 2, 0 or a missing key leave it false.
            sourceidValue = mapParams.optInt("no_request", 0) == 1
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                "${"UniSecondOnTaskManager"}",
                "sourceid,Value:$sourceidValue} mapParams ${testValue?.getMapParams()}"
            )
        }
        return sourceidValue
    }

    @JvmStatic
    private fun readDelay(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 179224691429392L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // AB实验配置
        val testValue = TmeABTestManager.getTestValue(
            "TMEAB0freemode0UniRewardOpt"
        )
        var sourceidValue = false
        val mapParams: JSONObject? = testValue?.getMapParams()
        if (mapParams != null) {
            // Only an exact 1 enables the delay; any other value or a missing key keeps it false.
            sourceidValue = mapParams.optInt("delay", 0) == 1
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                "${"UniSecondOnTaskManager"}",
                "sourceid,Value:$sourceidValue} mapParams ${testValue?.getMapParams()}"
            )
        }
        return sourceidValue
    }

    /**
     * 开关开启时将任务添加到任务队列，否则立即执行
     */
    fun addTask(task: Runnable) {
        // When the proxy reports support, the task is neither queued nor run here.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(task, this, 179216101494294L).isSupported) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            // The stack trace of a new, unthrown exception is logged only to show the caller.
            DebugLog.logInfoFormat(
                "${"UniSecondOnTaskManager"}", "addToTask:%s",
                Log.getStackTraceString(IllegalStateException())
            )
        }
        // The switch is checked on every call, but it comes from a lazy and so stays constant.
        if (isSwitchOpen()) {
            taskQueue.add(task)
        } else {
            // With the delay off, the task runs synchronously on the caller's thread.
            task.run()
        }
    }


    fun isNoRequestFlag(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 179194626657809L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return noRequestLazy.value
    }

    /**
     * 二跳优化开关
     */
    fun isSwitchOpen(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 179190331690512L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return delayLazy.value
    }

    /**
     * 查询入口 keyEntry 是否需要走延时收口。
     *
     * 来自：
     * 1. 线上 AB 实验配置（TmeABTestManager.getTestValue("TMEAB0freemode0UniRewardOpt")）
     *    返回 mapParams.opt_entry 字段，以下划线拼接
     * 2. 本地调试开关 DebugLog.flag4Enabled
     *
     * @param keyEntry 入口标识
     */
    fun isEntryEnabled(keyEntry: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(keyEntry, this, 179207511559700L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Logs on every call and forces both the delay and entry lazies to load.
        FreeModeLog.logForce("UniSecondOnTaskManager", "isSwitchOpen: switchOpen ${isSwitchOpen()} entryAb ${getEntryList().size}")
        // For example, with delay 1 and opt_entry "1_3", entry "3" gives true and "2" gives false.
        // With delay 0, every entry gives false.
        if (!isSwitchOpen()) return false
        return getEntryList().contains(keyEntry)
    }

    /**
     * 查询是否走【无预请求】模式（AB 实验 no_request 参数）。
     */
    fun isNoRequest(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 179211806526997L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The result equals isNoRequestFlag, but this method keeps its own proxy hook in front of
        // it.
        if (!isNoRequestFlag()) return false
        return true
    }

}
