/*
 * Holds a BLE service UUID and the UUIDs of its command, response and event characteristics.
 * Subclasses pass their own values.
 */
package ble.uuid

import java.util.UUID
import sdk.SdkLoadIndicator_548
import sdk.SdkMark

@SdkMark(code = 548)
open class BleService(
    val serverUuid: UUID = UUID.fromString("00000000-0000-0000-0000-000000000000"),
    val commandCharactersUuid: UUID = UUID.fromString("00000000-0000-0000-0000-000000000000"),
    val responseCharactersUuid: UUID = UUID.fromString("00000000-0000-0000-0000-000000000000"),
    val eventCharactersUuid: UUID = UUID.fromString("00000000-0000-0000-0000-000000000000"),
) {

    @SdkMark(code = 548)
    companion object {
        init {
            SdkLoadIndicator_548.trigger()
        }

        /**
         * This is the standard Client Characteristic Configuration descriptor (0x2902). It is
         * shared through the companion by every subclass.
         */
        val clientConfigUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
