/*
 * Holds a max and min, 517 and 23 by default, and reports whether max exceeds min.
 */
package ble.uuid

import sdk.SdkLoadIndicator_548
import sdk.SdkMark

@SdkMark(code = 548)
open class Bounds(
    val max: Int = 517, private val min: Int = 23
) {

    /**
     * The check is strict, so Bounds(23) gives false.
     */
    val isMaxAboveMin: Boolean
        get() = max > min

    @SdkMark(code = 548)
    companion object {
        init {
            SdkLoadIndicator_548.trigger()
        }
    }
}
