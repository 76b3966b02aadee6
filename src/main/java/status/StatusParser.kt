/*
 * Decodes headphone status bytes carried in a RawPacket into HeadphoneStatusData. Subclasses
 * supply the raw status bytes and the parsed result through the two abstract methods, and the
 * public getStatusData and getParsedStatus forward to them. parseStatus is the shared decoder they
 * can call. Loading the class runs the companion initializer, which triggers SdkLoadIndicator_547.
 */
package status

import app.data2.HeadphoneStatusData
import devicestate.DeviceBusyState
import devicestate.DeviceFlag
import devicestate.EarSide
import packet.RawPacket
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
abstract class StatusParser(rawData: ByteArray): RawPacket(rawData) {
    abstract fun getRawStatus(): ByteArray?

    abstract fun getStatusInfo(): HeadphoneStatusData?

    protected fun parseStatus(statusBytes: ByteArray): HeadphoneStatusData? {
        // Needs at least two bytes, so shorter input, including empty, returns null. Bytes 0 and 1
        // are always decoded, byte 2 only when present, and any later bytes are ignored. Every
        // flag starts inactive, off or not busy and changes only when its bit is 1.
        if (statusBytes.isEmpty()) {
            return null
        }

        if (statusBytes.size < 2) {
            return null
        }
        var left_ear = EarSide.OFF
        var right_ear = EarSide.OFF
        var left_ear_exists = DeviceFlag.INACTIVE
        var right_ear_exists = DeviceFlag.INACTIVE
        var left_ear_in_case = DeviceFlag.INACTIVE
        var right_ear_in_case = DeviceFlag.INACTIVE
        var case_lid = DeviceFlag.INACTIVE
        var limited_connectivity = DeviceFlag.INACTIVE
        var semiloosen = DeviceFlag.INACTIVE
        var wired_connectivity = DeviceFlag.INACTIVE
        var device_busy = DeviceBusyState.NOT_BUSY
        var crystal_sound_effect0 = DeviceFlag.INACTIVE
        var crystal_sound_effect1 = DeviceFlag.INACTIVE
        var crystal_sound_effect2 = DeviceFlag.INACTIVE
        var crystal_sound_effect3 = DeviceFlag.INACTIVE
        var crystal_sound_effect4 = DeviceFlag.INACTIVE
        var crystal_sound_effect5 = DeviceFlag.INACTIVE
        var fifth_byte_bitmask = false
        var tws_crystal_sound_effect0 = DeviceFlag.INACTIVE
        var tws_crystal_sound_effect1 = tws_crystal_sound_effect0
        var tws_crystal_sound_effect4 = tws_crystal_sound_effect0
        var tws_crystal_sound_effect5 = tws_crystal_sound_effect0
        val first_byte = statusBytes[0]

        var i: Int
        i = 0
        // Bits are tested from 0 upward with 1 shl i. toInt sign-extends negative bytes, but only
        // bits 0 to 7 are checked, so the result is unaffected. For [0x03, 0x01], byte 0 marks
        // busy and case lid, byte 1 marks the left ear on, and the byte 2 flags stay inactive.
        while (i <= 7) {
            if ((1 shl i and first_byte.toInt()) != 0) {
                when (i) {
                    0 -> device_busy = DeviceBusyState.BUSY
                    1 -> case_lid = DeviceFlag.ACTIVE
                    2 -> limited_connectivity = DeviceFlag.ACTIVE
                    3 -> semiloosen = DeviceFlag.ACTIVE
                    4 -> wired_connectivity = DeviceFlag.ACTIVE
                    5 -> crystal_sound_effect0 = DeviceFlag.ACTIVE
                    6 -> crystal_sound_effect1 = DeviceFlag.ACTIVE
                    7 -> crystal_sound_effect2 = DeviceFlag.ACTIVE
                }
            }
            ++i
        }
        i = 1
        val second_byte = statusBytes[i]


        i = 0
        while (i <= 7) {
            if ((1 shl i and second_byte.toInt()) != 0) {
                when (i) {
                    0 -> left_ear = EarSide.ON
                    1 -> right_ear = EarSide.ON
                    // Unlike the others, this bit sets a plain Boolean rather than a DeviceFlag.
                    2 -> fifth_byte_bitmask = true
                    3 -> crystal_sound_effect3 = DeviceFlag.ACTIVE
                    4 -> crystal_sound_effect4 = DeviceFlag.ACTIVE
                    5 -> crystal_sound_effect5 = DeviceFlag.ACTIVE
                    6 -> tws_crystal_sound_effect4 = DeviceFlag.ACTIVE
                    7 -> tws_crystal_sound_effect5 = DeviceFlag.ACTIVE
                }
            }
            ++i
        }
        if (statusBytes.size >= 3) {
            i = 2
            val third_byte = statusBytes[i]

            i = 0
            // Bits 6 and 7 of the third byte are not mapped to anything.
            while (i <= 7) {
                if ((1 shl i and third_byte.toInt()) != 0) {
                    when (i) {
                        0 -> left_ear_exists = DeviceFlag.ACTIVE
                        1 -> right_ear_exists = DeviceFlag.ACTIVE
                        2 -> left_ear_in_case = DeviceFlag.ACTIVE
                        3 -> right_ear_in_case = DeviceFlag.ACTIVE
                        4 -> tws_crystal_sound_effect0 = DeviceFlag.ACTIVE
                        5 -> tws_crystal_sound_effect1 = DeviceFlag.ACTIVE
                    }
                }
                ++i
            }
        }
        // The sixth constructor argument is active when byte 1 has bit 5 or bit 6 set. For byte 1
        // = 0x40 it is active although bit 5 is clear.
        var merged_sound_effect = crystal_sound_effect5
        if (tws_crystal_sound_effect4 == DeviceFlag.ACTIVE) {
            merged_sound_effect = tws_crystal_sound_effect4
        }
        // Arguments are positional, so their order must follow HeadphoneStatusData's constructor
        // exactly.
        return HeadphoneStatusData(left_ear, right_ear, fifth_byte_bitmask, crystal_sound_effect3, crystal_sound_effect4, merged_sound_effect, tws_crystal_sound_effect4, tws_crystal_sound_effect5, device_busy,
            case_lid, limited_connectivity, semiloosen, wired_connectivity, crystal_sound_effect0, crystal_sound_effect1, left_ear_exists, crystal_sound_effect2, right_ear_exists, left_ear_in_case,
            right_ear_in_case, tws_crystal_sound_effect0, tws_crystal_sound_effect1)
    }

    fun getStatusData(): ByteArray? {
        return getRawStatus()
    }

    fun getParsedStatus(): HeadphoneStatusData? {
        return getStatusInfo()
    }

    companion object{
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
