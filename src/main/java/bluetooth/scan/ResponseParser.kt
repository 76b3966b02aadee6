/*
 * Decodes a 17-byte manufacturer payload from a BLE advertisement into a DeviceExtraData record.
 * parse takes the bytes from advertisingDataCharacteristicData when it is given, where the payload
 * follows an 8-byte prefix in a 25-byte array, and otherwise from the scan record's manufacturer
 * data for manufacturerId. It checks the magic prefix and the exact size, then moves a cursor
 * through fixed-width fields. Bitmask bytes become sensor and feature sets, status bytes become
 * ConnectState values, and byte pairs become hex strings. parsed holds the result only after parse
 * has returned true.
 */
package bluetooth.scan

import android.bluetooth.le.ScanResult
import device.extra.DeviceExtraData
import bletypes.ConnectState
import bletypes.SensorType
import bletypes.WearFeature
import sdk.SdkLoadIndicator_549
import sdk.SdkMark

/**
 * Each instance parses the data it was built with, so call parse and then read parsed.
 */
@SdkMark(code = 549)
class ResponseParser(
    private val result: ScanResult?, private val advertisingDataCharacteristicData: ByteArray?
) {
    /**
     * Stays null until parse reaches its end, because a call that returns false never writes it.
     */
    var parsed: DeviceExtraData? = null
        private set

    companion object {
        /**
         * Runs once, when the class is first initialised, before any instance is built.
         */
        init {
            SdkLoadIndicator_549.trigger()
        }
    }

    /**
     * These are the bit positions used by parseSensors and parseWearFeatures, plus the status byte
     * that parseConnectable maps to CONNECTABLE; all three are 0.
     */
    private var accIndex = 0
    private var wearIndex = 0
    private var connectableCode: Byte = 0x0

    /**
     * Renders each byte as two uppercase hex digits, so [0x0A, 0xFF] gives "0AFF"; a negative Byte
     * still prints as its two unsigned digits.
     */
    private fun toHex(byteArray: ByteArray?): String {
        if (byteArray == null) {
            return ""
        }

        val ret = StringBuffer()
        for (b in byteArray) {
            ret.append(String.format("%02X", b))
        }
        return ret.toString()
    }

    /**
     * headerLength is the exact payload size from the scan record and totalLength the size of
     * characteristic data, so parse sets offset to 25 - 17 = 8 and starts reading at index 8.
     */
    private val headerLength = 17
    private val totalLength = 25
    private val magicLength = 2
    private val versionLength = 1
    private val deviceIdLength = 2
    private val sensorLength = 1

    private val connectLength = 1
    private val nameLength = 2
    private val sensorDataLength = 2
    private val wearLength = 1

    private val connectFlagLength = 1
    private val fieldLength = 2
    private val tailLength = 2

    private val magicHeader = byteArrayOf(0x13, 0x00)

    // manufacturer id used to look up the scan record's data
    private val manufacturerId = 0x012D

    private val gyroIndex = 1
    private val magIndex = 2
    private val compassIndex = 3

    private val connectableCalibrationCode = 0x01.toByte()
    private val notConnectableSoundArOffCode = 0xFD.toByte()
    private val notConnectableUnsupportedSideCode = 0xFE.toByte()
    private val notConnectableUnsupportedCode = 0xFF.toByte()

    /**
     * 0x00 maps to connectable, 0x01 to connectable with calibration pending, and 0xFD and 0xFE to
     * the two specific not-connectable states. Every other value, 0xFF included, falls to
     * NOT_CONNECTABLE_UNSUPPORTED.
     */
    private fun parseConnectable(connectibleByte: Byte): ConnectState {
        return if (connectibleByte == connectableCode) {
            ConnectState.CONNECTABLE
        } else if (connectibleByte == connectableCalibrationCode) {
            ConnectState.CONNECTABLE_CALIBRATION_NOT_COMPLETED
        } else if (connectibleByte == notConnectableSoundArOffCode) {
            ConnectState.NOT_CONNECTABLE_SOUND_AR_OFF
        } else if (connectibleByte == notConnectableUnsupportedSideCode) {
            ConnectState.NOT_CONNECTABLE_UNSUPPORTED_SIDE
        } else {
            ConnectState.NOT_CONNECTABLE_UNSUPPORTED
        }
    }

    /**
     * Only bit 0 (wearIndex) maps to WEAR; bits 1 to 3 are tested but add nothing, and bits 4 to 7
     * are never looked at.
     */
    private fun parseWearFeatures(supportFeatureByte: Byte): Set<WearFeature> {
        val set = mutableSetOf<WearFeature>()

        for (i in 0..3) {
            if ((1 shl i) and supportFeatureByte.toInt() > 0) {
                if (i == wearIndex) {
                    set.add(WearFeature.WEAR)
                }
            }
        }

        return set
    }

    /**
     * Bits 0 to 3 map to ACC, GYRO, MAG and COMPASS, so 0x05 yields {ACC, MAG} and 0x0F yields all
     * four. Infix and binds tighter than >, so the masked value is what gets compared.
     */
    private fun parseSensors(supportSensorByte: Byte): Set<SensorType> {
        val set = mutableSetOf<SensorType>()

        for (i in 0..3) {
            if ((1 shl i) and supportSensorByte.toInt() > 0) {
                if (i == accIndex) {
                    set.add(SensorType.ACC)
                } else if (i == gyroIndex) {
                    set.add(SensorType.GYRO)
                } else if (i == magIndex) {
                    set.add(SensorType.MAG)
                } else if (i == compassIndex) {
                    set.add(SensorType.COMPASS)
                }
            }
        }

        return set
    }

    /**
     * Compares over the length of targetByte, so scrByte must be at least that long; both arrays
     * here are 2 bytes.
     */
    private fun prefixMatches(scrByte: ByteArray, targetByte: ByteArray): Boolean {
        targetByte.forEachIndexed { index, byte ->
            if (scrByte[index] != byte) {
                return false
            }
        }
        return true
    }

    fun parse(): Boolean {
        var startIndex = 0
        var offset = 0
        // let runs even when the scan record lookup gives null, so characteristic data wins
        // whenever it is non-null, and false is returned only when both sources are null.
        val manufacturerSpecificData =
            result?.scanRecord?.manufacturerSpecificData?.get(manufacturerId).let { scanRecordData ->
                // characteristic data takes precedence over the scan record and starts after an 8-byte prefix
                return@let advertisingDataCharacteristicData?.also {
                    startIndex = 8
                    offset = totalLength - headerLength
                } ?: scanRecordData
            } ?: return false

        var cursor = startIndex

        if (manufacturerSpecificData.size < magicLength) {
            return false
        }

        val magic =
            manufacturerSpecificData.sliceArray(cursor until cursor + magicLength); cursor += magicLength
        // The prefix is checked before the size, so a wrong prefix rejects the payload whatever
        // its length.
        if (!prefixMatches(magicHeader, magic)) {
            return false
        }

        // The size must match exactly: 17 bytes from the scan record or 25 from characteristic
        // data, and any other size, longer included, fails.
        if (manufacturerSpecificData.size != headerLength + offset) {
            return false
        }

        // After the 2-byte magic, the cursor moves through 1+1 version and device id...
        // 1+2+1+1+2+2+1+1+2+2 = 15 bytes, ending exactly headerLength past startIndex, so once the
        // size check passes no read runs past the array.
        val version = manufacturerSpecificData[cursor++]
        val deviceIdBytes =
            manufacturerSpecificData.sliceArray(cursor until cursor + deviceIdLength); cursor += deviceIdLength
        val deviceId = toHex(deviceIdBytes)

        val supportSensorByte = manufacturerSpecificData[cursor++]
        val supportSensors = parseSensors(supportSensorByte)
        val supportFeatureByte = manufacturerSpecificData[cursor++]
        val supportFeatures = parseWearFeatures(supportFeatureByte)

        val serviceVersionBytes =
            manufacturerSpecificData.sliceArray(cursor until cursor + nameLength); cursor += nameLength
        val serviceVersion = toHex(serviceVersionBytes)

        val autoplayVersionBytes =
            manufacturerSpecificData.sliceArray(cursor until cursor + sensorDataLength); cursor += sensorDataLength
        val autoplayVersion = toHex(autoplayVersionBytes)

        val sensorConnectByte = manufacturerSpecificData[cursor++]
        // The same mapping serves both bytes: the first sets the wear state and the second the
        // autoplay state.
        val wearConnectState = parseConnectable(sensorConnectByte)
        val autoplayConnectByte = manufacturerSpecificData[cursor++]
        val autoplayConnectState = parseConnectable(autoplayConnectByte)

        val deviceName1Bytes =
            manufacturerSpecificData.sliceArray(cursor until cursor + fieldLength); cursor += fieldLength
        val deviceName1 = toHex(deviceName1Bytes)
        // This is the last field, so the cursor is not advanced.
        val deviceName2Bytes =
            manufacturerSpecificData.sliceArray(cursor until cursor + tailLength)
        val deviceName2 = toHex(deviceName2Bytes)

            // parsed is assigned only after every field has been read, so a failed parse never
            // leaves a partly filled record.
            parsed = DeviceExtraData(
                version,
                deviceId,
                supportSensors,
                supportFeatures,
                serviceVersion,
                autoplayVersion,
                wearConnectState,
                autoplayConnectState,
                deviceName1,
                deviceName2
            )

        return true
    }
}
