package com.zaltatro.android.share.ixneza.manager.protocol.model

import com.google.gson.annotations.SerializedName
import com.zaltatro.android.common.entity.INotObfuscateEntity

/**
 * The music-photo service's answer: its status (1 = success), error code and the data (the same
 * envelope as the app's other service answers, NetResponseWrapperModel1).
 */
class IxneZaResultModel<T> : INotObfuscateEntity {
    @SerializedName("status")
    var status: Int = 0

    @SerializedName("error_code")
    var errorCode: Int = 0

    @SerializedName("data")
    var data: T? = null
}
