/*
 * Writes APM data into the ApmClient instance under an apmType key: numeric sub-states as detail
 * strings, a success outcome with a timestamp, and a timing point. markSuccess goes through
 * recordOutcome, whose putLong timestamp is what hasRecord reads back, so hasRecord turns true
 * once a value above zero is stored for that key. Every method first asks SwordProxy when
 * SwordSwitches.switches2 is set, and skips its own work when the proxy reports isSupported.
 */
package app.apm2

import android.os.SystemClock
import apm.ApmClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * @ClassName ApmReporter
 * @Description APM 埋点统一工具，管理状态记录和时间点记录。
 */
object ApmReporter {

    /**
     * 记录状态结果及当前时间点。
     */
    private fun recordOutcome(apmType: String, success: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(apmType, success, this, 190129613556243L).isSupported) {
            return
        }
        // The state detail is "1" for success and "0" otherwise; markSuccess is the only caller
        // here, always passing true.
        ApmClient.obtain().recordWithDetail(apmType, "state", if (success) "1" else "0")
        // Stores boot-relative milliseconds, which are positive once the device is up, so
        // hasRecord then treats this key as present.
        ApmClient.obtain().putLong(apmType, SystemClock.elapsedRealtime())
    }

    /**
     * 上报 apm 状态 1（内部小状态）。
     */
    fun reportState1(apmType: String, state1: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(apmType, state1, this, 190112433686551L).isSupported) {
            return
        }
        ApmClient.obtain().recordWithDetail(apmType, "state_1", state1.toString())
    }

    /**
     * 上报 apm 状态 2（内部小状态）。
     */
    fun reportState2(apmType: String, state2: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(apmType, state2, this, 190116728654352L).isSupported) {
            return
        }
        ApmClient.obtain().recordWithDetail(apmType, "state_2", state2.toString())
    }

    /**
     * 上报 apm 状态 3（内部小状态）。
     */
    fun reportState3(apmType: String, state2: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(apmType, state2, this, 190121023621649L).isSupported) {
            return
        }
        // Written under "state_3"; the parameter named state2 carries the value.
        ApmClient.obtain().recordWithDetail(apmType, "state_3", state2.toString())
    }

    /**
     * 设置状态为成功。
     */
    fun markSuccess(apmType: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(apmType, this, 190125318588946L).isSupported) {
            return
        }
        recordOutcome(apmType, true)
    }

    /**
     * 检查指定 apmType 的记录是否存在。
     */
    fun hasRecord(apmType: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy1Arg(apmType, this, 190108138719254L)
            if (swordProxy.isSupported) {
                return (swordProxy.result as Boolean)
            }
        }
        // A stored value of zero or below counts as no record.
        return ApmClient.obtain().getLongValue(apmType) > 0L
    }

    /**
     * 点位上报。
     */
    fun startTimer(apmType: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(apmType, this, 190103843751957L).isSupported) {
            return
        }
        // Passes the current elapsed-realtime milliseconds; the returned string is not used here.
        ApmClient.obtain().getStringForTime(apmType, SystemClock.elapsedRealtime())
    }
}
