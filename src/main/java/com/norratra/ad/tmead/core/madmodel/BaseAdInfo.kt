package com.norratra.ad.tmead.core.madmodel

/**
 * The base part of an ad: its id (cl), source, times of validity, order values and cache rule,
 * in the order buildBaseAdInfo reads them from the protocol; the splash and preload values the
 * sdk's own stores keep stand after them.
 */
data class BaseAdInfo(
    var cl: String? = null,
    var adType: Int? = null,
    var url: String? = null,
    var status: Int? = null,
    var timestamp: Long? = null,
    var retryCount: Int? = null,
    var duration: Int? = null,
    var posId: String? = null,
    var count: Int? = null,
    /** Who serves the ad: 8, 9, 13, 18 self-run, 11 IEG, 12 super-user, 23 Pangle, 30 app active, 32 AMS. */
    var adSource: Long? = null,
    var label: String? = null,
    var effectiveTime: Long? = null,
    var expiresTime: Long? = null,
    var extInfo: String? = null,
    var level: Int? = null,
    var channel: String? = null,
    var priority: Int? = null,
    var message: String? = null,
    var errorCode: Int? = null,
    var speed: Int? = null,
    var weight: Int? = null,
    var token: String? = null,
    var values: String? = null,
    var region: String? = null,
    var code: Int? = null,
    var sign: String? = null,
    var flags: Int? = null,
    var rank: Int? = null,
    var index: Int? = null,
    var detail: String? = null,
    var version: String? = null,
    var extraInfo: String? = null,
    var delay: Int? = null,
    var sequence: Int? = null,
    var showType: Int? = null,
    var adCache: AdCache? = null,
    var reserved: String? = null,
    var score: Int? = null,
    var tag: String? = null,
    var localFlag: Int? = null
) {
    /** 1: the ad's exposure is only reported, never shown (kept in step with the cached copy). */
    var fakeExpo: Int? = null
    var videoSectionTime: Int? = null
    var videoPreloadTime: Int? = null

    /** The splash's resource urls joined by '|'. */
    var splashResources: String? = null
    var clType: Int? = null
    var splashStyle: Int? = null
    var noCache: Int? = null
    var isLocalAd: Int? = null
    var adPos: Int? = null
    var verifyStr: String? = null
    var isPreViewSplashAd: Int? = null
    var isContract: Int? = null
    var ecpm: Int? = null
}
