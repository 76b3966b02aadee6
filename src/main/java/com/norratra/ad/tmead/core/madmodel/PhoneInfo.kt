package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.network.ConnType

/**
 * The device part of the JSON ad request, in the order buildReqBody passes it (the same values
 * the pb path sets on its phone info, under those setters' names).
 */
data class PhoneInfo(
    var muid: String? = null,
    var networkType: ConnType? = null,
    var operatorType: Int? = null,
    var muidType: Int? = null,
    var osVer: String? = null,
    /** "major.minor" os version. */
    var fullVersion: String? = null,
    var clientIp: String? = null,
    var appId: String? = null,
    var platform: Int? = null,
    var androidId: String? = null,
    var manufacturer: String? = null,
    var deviceBrandAndModel: String? = null,
    var mac: String? = null,
    var appName: String? = null,
    var channelId: String? = null,
    var imei: String? = null,
    var localIp: String? = null,
    var wifiMac: String? = null,
    var deviceExtInfo: String? = null,
    var idfa: String? = null,
    var userInfoFlag: String? = null,
    var qimei: String? = null,
    var qimeiVer: String? = null,
    var sdkVersion: String? = null,
    var osBuildId: String? = null,
    var deviceUuid: String? = null,
    /** Screen height and width in px. */
    var deviceH: Int? = null,
    var deviceW: Int? = null,
    var language: String? = null,
    /** Ms since boot. */
    var btime: Long? = null,
    var ram: Long? = null,
    var disk: Long? = null,
    var zone: String? = null,
    var clientId: String? = null,
    /** 1 on a foldable device. */
    var foldable: Int? = null,
    var deviceLevel: Int? = null,
    var innerVersion: String? = null
)
