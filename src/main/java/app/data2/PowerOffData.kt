/*
 * Carries a result, a target power state and a delay as plain Ints, each replaced through its own
 * setter; equals and hashCode follow the current values, so mutating an instance changes its hash.
 */
package app.data2

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547) data class PowerOffData(
    private var result: Int,
    private var targetPowerState: Int,
    private var delay: Int
) {
    fun setDelay(delay: Int) {
        this.delay = delay
    }

    fun setResult(result: Int) {
        this.result = result
    }

    fun setTargetPowerState(targetPowerState: Int) {
        this.targetPowerState = targetPowerState
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
