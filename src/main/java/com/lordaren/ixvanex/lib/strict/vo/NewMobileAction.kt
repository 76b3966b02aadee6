package com.lordaren.ixvanex.lib.strict.vo

import kotlinx.serialization.Serializable

/**
 * One strict analytics event. It is decoded from the page's flat JSON map of strings (userid, token
 * and the event's own keys; keys without a property are dropped), its time, app and device fields
 * are filled by fillEventFields, and it travels protobuf-encoded (toBase64 / fromBase64), batched in
 * NewMobileActions. Fields not supplied stay empty.
 */
@Serializable
class NewMobileAction(
    var userid: String = "",
    var token: String = "",
    var eventTime: String = "",
    var buildNumber: String = "",
    var shareImageUrl: String = "",
    var networkType: String = "",
    var brand: String = "",
    var model: String = "",
    var platform: String = "",
    var appKey: String = "",
    var versionName: String = "",
    var deviceName: String = "",
    var defaultCode: String = "",
    var sequence: String = "",
    var vipPromptUrl: String = "",
    var screenSize: String = ""
)
