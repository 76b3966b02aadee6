package settings

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import sdk.SdkMark

/**
 * Scan filter and settings of the headset discovery: only advertisements whose manufacturer data
 * (company id 0x012D) starts with the headset block's magic bytes 0x13 0x00, the block
 * ResponseParser reads; scanned in low-latency mode while a discovery runs.
 */
@SdkMark(code = 549)
object ScanSettingsHolder {
    private const val MANUFACTURER_ID = 0x012D

    val filters: List<ScanFilter> = listOf(
        ScanFilter.Builder()
            .setManufacturerData(
                MANUFACTURER_ID,
                byteArrayOf(0x13, 0x00),
                byteArrayOf(0xFF.toByte(), 0xFF.toByte())
            )
            .build()
    )

    val settings: ScanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .build()
}
