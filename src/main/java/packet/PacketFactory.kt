/*
 * Turns a raw byte message into a typed packet object by dispatching on its first byte. Two
 * separate tables exist: parseMessage maps codes to event packet classes and parseExtended maps
 * them to response classes. The same code means different things in each; for example 2 yields
 * ModeStatusPacket in one and GetInteractionResponse in the other. Both methods return null for an
 * empty array or an unmapped code, and they hand the whole array, code byte included, to the
 * chosen constructor.
 */
package packet

import app.events.ChunkPacket
import app.events.DeviceTypePacket
import app.events.EntryListPacket
import app.events.ExtendedInfoPacket
import app.events.InfoPacket
import app.events.LengthPrefixedPacket
import app.events.ModeStatusPacket
import app.events.ObjectPacket
import app.events.PairPacket
import app.events.ResponseListPacket
import app.events.TwoPartPacket
import app.events.TypedPacket
import app.responses.ByteArrayResponse
import app.responses.ConnectStatusResponse
import app.responses.CurrentTimeResponse
import app.responses.DeviceInfoResponse
import app.responses.DeviceNameResponse
import app.responses.GenericDataResponse
import app.responses.GetAlarmDetailResponse
import app.responses.GetAlarmListResponse
import app.responses.GetAlarmListStatusResponse
import app.responses.GetAlarmSettingResponse
import app.responses.GetByteBlocksResponse
import app.responses.GetDataBlocksResponse
import app.responses.GetInteractionModeResponse
import app.responses.GetInteractionResponse
import app.responses.GetNameResponse
import app.responses.GetSettingOnlyResponse
import app.responses.GetSingleHeaderResponse
import app.responses.GetStatusResponse
import app.responses.ParsedListResponse
import app.responses.PowerStatusResponse
import app.responses.SettingsResponse
import app.responses.SimpleResponse
import app.responses.StatusResponse
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
object PacketFactory
{
    // Runs once on the object's first access, before either parse method can execute.
    init
    {
        SdkLoadIndicator_547.trigger()
    }

    // Codes 5, 7 and 8, along with any value above 29 such as 30, are unmapped here and give null.
    fun parseMessage(rawData: ByteArray): RawPacket?
    {
        // Guards the rawData[0] read below, which would throw on an empty array.
        if (rawData.isEmpty())
        {
            return null
        }
        // Bytes are signed, so 0x80 to 0xFF become negative ints (0x81 gives -127) and always fall
        // through to null; 0x18 becomes 24 and selects DeviceTypePacket.
        val cmdCode = rawData[0].toInt()
        return when (cmdCode)
        {
            1 ->
            {
                ExtendedInfoPacket(rawData)
            }
            2 ->
            {
                ModeStatusPacket(rawData)
            }
            3 ->
            {
                TypedPacket(rawData)
            }
            4 ->
            {
                TwoPartPacket(rawData)
            }
            6 ->
            {
                ObjectPacket(rawData)
            }
            9 ->
            {
                LengthPrefixedPacket(rawData)
            }
            // Branches are out of numeric order, which has no effect because no code appears
            // twice.
            24 ->
            {
                DeviceTypePacket(rawData)
            }
            25 ->
            {
                InfoPacket(rawData)
            }
            18 ->
            {
                ChunkPacket(rawData)
            }
            29 ->
            {
                ResponseListPacket(rawData)
            }
            20 ->
            {
                PairPacket(rawData)
            }
            27 ->
            {
                EntryListPacket(rawData)
            }
            else ->
            {
                null
            }
        }
    }

    // Uses the same first-byte dispatch but over the response table. The caller must know which
    // table a message belongs to, because nothing beyond the first byte is inspected here.
    fun parseExtended(rawData: ByteArray): RawPacket?
    {
        if (rawData.isEmpty())
        {
            return null
        }
        // 33 is the highest mapped code; 0, 3, 10 to 15, 18, 23 and 31 map to nothing, as do
        // negative values.
        val case = rawData[0].toInt()
        return when (case)
        {
            2 ->
            {
                GetInteractionResponse(rawData)
            }
            5 ->
            {
                GetInteractionModeResponse(rawData)
            }
            33 ->
            {
                GetStatusResponse(rawData)
            }
            25 ->
            {
                GetSettingOnlyResponse(rawData)
            }
            9 ->
            {
                GetByteBlocksResponse(rawData)
            }
            22 ->
            {
                GetSingleHeaderResponse(rawData)
            }
            17 ->
            {
                SimpleResponse(rawData)
            }
            27 ->
            {
                GetAlarmSettingResponse(rawData)
            }
            20 ->
            {
                ByteArrayResponse(rawData)
            }
            29 ->
            {
                GetAlarmListResponse(rawData)
            }
            16 ->
            {
                GetDataBlocksResponse(rawData)
            }
            28 ->
            {
                GetAlarmListStatusResponse(rawData)
            }
            1 ->
            {
                SettingsResponse(rawData)
            }
            30 ->
            {
                ParsedListResponse(rawData)
            }
            6 ->
            {
                GetAlarmDetailResponse(rawData)
            }
            7 ->
            {
                DeviceNameResponse(rawData)
            }
            32 ->
            {
                CurrentTimeResponse(rawData)
            }
            24 ->
            {
                DeviceInfoResponse(rawData)
            }
            19 ->
            {
                ConnectStatusResponse(rawData)
            }
            21 ->
            {
                PowerStatusResponse(rawData)
            }
            26 ->
            {
                GetNameResponse(rawData)
            }
            8 ->
            {
                StatusResponse(rawData)
            }
            4 ->
            {
                GenericDataResponse(rawData)
            }
            else ->
            {
                null
            }
        }
    }
}
