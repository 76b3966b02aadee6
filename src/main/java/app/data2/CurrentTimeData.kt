/*
 * Holds a weekday and time of day as four bytes; the companion's init triggers the load indicator
 * when the class initializes.
 */
package app.data2

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
data class CurrentTimeData internal constructor(
    val dayOfWeek : Byte,
    val hour     : Byte,
    val minute   : Byte,
    val second   : Byte
) {
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
