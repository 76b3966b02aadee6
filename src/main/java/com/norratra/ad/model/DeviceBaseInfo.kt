/*
 * Groups one device's screen size, language, RAM, disk, zone, OS and hardware names, times, and
 * optional seq, randomStr and baseKey.
 */
package com.norratra.ad.model

internal data class DeviceBaseInfo(
    val deviceH: Long,
    val deviceW: Long,
    val language: String,
    val ram: Long,
    val disk: Long,
    val zone: String,
    val osVer: String,
    val manufacturer: String,
    val deviceBrandAndModel: String,
    /** BootTime **/
    val btime: Long,
    /** CurTime **/
    val time: Long,
    val seq: String?,
    val randomStr: String?,
    val baseKey: ByteArray?
)
