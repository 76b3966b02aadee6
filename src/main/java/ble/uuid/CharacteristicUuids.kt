/*
 * Publishes three characteristic UUIDs, ending the first group in 3020, 3021 and 3022. Loading the
 * companion triggers SdkLoadIndicator_548.
 */
package ble.uuid

import java.util.UUID
import sdk.SdkLoadIndicator_548
import sdk.SdkMark

@SdkMark(code = 548)
class CharacteristicUuids {

    @SdkMark(code = 548)
    companion object {
        init {
            SdkLoadIndicator_548.trigger()
        }

        val firstUuid: UUID = UUID.fromString("76c13020-fe8f-416a-b4c3-ee59d3ef95dc")
        val secondUuid: UUID = UUID.fromString("76c13021-fe8f-416a-b4c3-ee59d3ef95dc")
        val thirdUuid: UUID = UUID.fromString("76c13022-fe8f-416a-b4c3-ee59d3ef95dc")
    }
}
