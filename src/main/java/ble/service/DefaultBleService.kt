/*
 * Fixes BleService to one set of four UUIDs that differ only in the byte after F76ACB: 00 is the
 * service, and 01 to 03 are the command, response and event characteristics.
 */
package ble.service

import ble.uuid.BleService
import java.util.UUID
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class DefaultBleService : BleService(defaultServerUuid, defaultCommandUuid, defaultResponseUuid, defaultEventUuid) {

    @SdkMark(code = 547)
    companion object {
        /**
         * Runs when the companion first loads, which happens before the UUIDs reach the BleService
         * constructor.
         */
        init {
            SdkLoadIndicator_547.trigger()
        }

        val defaultServerUuid: UUID = UUID.fromString("F76ACB00-7CAB-495F-BB1A-E664598FD77F")
        private val defaultCommandUuid = UUID.fromString("F76ACB01-7CAB-495F-BB1A-E664598FD77F")
        private val defaultResponseUuid = UUID.fromString("F76ACB02-7CAB-495F-BB1A-E664598FD77F")
        private val defaultEventUuid = UUID.fromString("F76ACB03-7CAB-495F-BB1A-E664598FD77F")

    }

}
