package com.norratra.ad.tmead.core.madmodel

/**
 * The JSON ad request body (AdLoadHandler.buildReqBody fills it, toJsonStr serialises it): the
 * user, phone, location and request parts, the request's seq/time/cid, the experiment ids and the
 * config update times. Fields are named as the builder sets them.
 */
data class ReqBody(
    var userInfo: UserInfo? = null,
    var msgPhoneInfo: PhoneInfo? = null,
    var lastPullTime: Long? = null,
    var userType: Int? = null,
    var userLocation: UserLocation? = null,
    var cookie: String? = null,
    /** Custom user info JSON (merged with ad_user_info_custom). */
    var adUserInfo: String? = null,
    var msgAdReqInfo: MADAdReqInfo? = null,
    var seq: String? = null,
    var experimentId: List<String>? = null,
    var newExperimentId: List<String>? = null,
    var amsSdkExperimentId: List<String>? = null,
    /** Request time in ms. */
    var time: Long? = null,
    var cid: String? = null,
    var sdkConfigTime: List<Long>? = null
)
