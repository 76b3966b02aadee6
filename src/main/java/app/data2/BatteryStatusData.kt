/*
 * Immutable snapshot of battery readings for one device type, with separate integer values for the
 * headband, the left and right earbuds, and the case.
 */
package app.data2

import device.DeviceType
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
data class BatteryStatusData(
    val batteryType: DeviceType,
    val batteryStatusHeadband: Int,
    val batteryStatusEarbudsL: Int,
    val batteryStatusEarbudsR: Int,
    val batteryStatusEarbudsCase: Int,
) {
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }

    /**
     * Hand-written toString that lists every field under the class name, in the same form as the
     * data-class default.
     */
    override fun toString(): String =
        "BatteryStatusData(batteryType=$batteryType, batteryStatusHeadband=$batteryStatusHeadband, batteryStatusEarbudsL=$batteryStatusEarbudsL, batteryStatusEarbudsR=$batteryStatusEarbudsR, batteryStatusEarbudsCase=$batteryStatusEarbudsCase)"
}
