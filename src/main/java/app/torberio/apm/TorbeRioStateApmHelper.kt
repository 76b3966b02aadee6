/*
 * Extends the base reporting with three extra fields, para1, state_2 and state_3, and uses apmType
 * "111574" when the caller passes none. Callers set these fields through the setters before
 * handleEndApm. reportApm then appends them after the base fields, and reset restores their
 * defaults together with the base timestamps and sent flag.
 */
package app.torberio.apm

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary
import com.zaltatro.common.module.ringtone.torberio.apm.TorbeRioApmEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 视频铃声APM统计帮助类
 */
open class TorbeRioStateApmHelper @JvmOverloads constructor(
    entity: TorbeRioApmEntity?,
    apmType: String = "111574"
) : TorbeRioApmHelper(entity, apmType) {

    /**
     * Reported as state_3.
     */
    private var state3 = true

    /**
     * Reported as state_2.
     */
    private var state2 = false

    /**
     * Reported as para1.
     */
    private var para1 = 0

    override fun reportApm(fs: Int, dataTimeMs: Long) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(fs, dataTimeMs, this, 181599808379409L).isSupported) {
            return
        }
        // The base fields come first. The base method returns without recording when entity is
        // null, but the three extra fields below are still recorded in that case.
        super.reportApm(fs, dataTimeMs)
        AutoApmStatsPrimary.getInstance().recordWithDetail(
            getApmType(),
            "para1",
            para1.toString()
        )
        // Booleans are encoded as "1" for true and "2" for false, unlike the base state field,
        // which uses "1" and "0".
        AutoApmStatsPrimary.getInstance().recordWithDetail(
            getApmType(),
            "state_2",
            if (state2) "1" else "2"
        )
        AutoApmStatsPrimary.getInstance().recordWithDetail(
            getApmType(),
            "state_3",
            if (state3) "1" else "2"
        )
    }

    override fun reset() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 181595513412112L).isSupported) {
            return
        }
        super.reset()
        // These values match the field initializers, so a reset helper reports the same extras as
        // a new one.
        state3 = true
        state2 = false
        para1 = 0
    }

    fun setState3(state3: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(state3, this, 181574038575123L).isSupported) {
            return
        }
        this.state3 = state3
    }

    fun setState2(state2: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(state2, this, 181582628509717L).isSupported) {
            return
        }
        this.state2 = state2
    }

    fun setPara1(para1: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(para1, this, 181591218444311L).isSupported) {
            return
        }
        this.para1 = para1
    }
}
