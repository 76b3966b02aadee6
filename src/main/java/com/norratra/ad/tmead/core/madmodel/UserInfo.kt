package com.norratra.ad.tmead.core.madmodel

/** The user an ad answer was made for, as the answer's header gives it. */
data class UserInfo(
    var id: String? = null,
    var type: Int? = null,
    var level: Int? = null,
    var membership: Int? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var status: Int? = null,
    var guid: String? = null
)
