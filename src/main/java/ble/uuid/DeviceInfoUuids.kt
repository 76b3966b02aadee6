/*
 * Keeps the standard Device Information service UUID (0x180A) private. Its Software Revision
 * String characteristic (0x2A28) is public.
 */
package ble.uuid

import java.util.UUID
import sdk.SdkLoadIndicator_548
import sdk.SdkMark

@SdkMark(code = 548)
class DeviceInfoUuids {

    @SdkMark(code = 548)
    companion object {
        init {
            SdkLoadIndicator_548.trigger()
        }

        private val deviceInfoServiceUuid: UUID = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB")
        val softwareRevisionUuid: UUID = UUID.fromString("00002A28-0000-1000-8000-00805F9B34FB")

    }
}
