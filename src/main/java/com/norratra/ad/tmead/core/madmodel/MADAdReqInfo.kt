package com.norratra.ad.tmead.core.madmodel

/**
 * The request part of the JSON ad request: the slot, the playing content (song, album, singers)
 * and the request's own flags, named as buildReqBody passes them.
 */
data class MADAdReqInfo(
    var adChannelId: Long? = null,
    var reqType: Int? = null,
    var protocolVersion: String? = null,
    var songMinSpaceNum: Int? = null,
    var songId: String? = null,
    var albumId: String? = null,
    /** Singer ids joined by "|". */
    var singerId: String? = null,
    var contentType: Int? = null,
    var playerBgMode: Int? = null,
    var songCanCommercialize: Int? = null,
    var songDuration: Int? = null,
    /** 1 when adChannelId is a valid slot id. */
    var validPlacementId: Int? = null,
    var customParam: String? = null,
    var domain: Int? = null,
    var lastSplashExpTime: Long? = null,
    var listId: String? = null,
    var rankId: String? = null,
    var uiSimpleMode: Int? = null,
    var songInfo: String? = null,
    var searchKeyword: String? = null,
    var subAdList: Array<Long>? = null,
    var rewardChangeTimes: Int? = null,
    var songMinSpaceNumForecast: Int? = null,
    var reqFlag: Int? = null,
    var requestTag: String? = null,
    var loginInvalid: Int? = null,
    var amsPosReady: Boolean? = null,
    var reqAdTypeList: List<Int>? = null,
    var adCacheList: List<AdCache>? = null,
    var localCacheSize: Int? = null,
    var limitShowType: Int? = null
)
