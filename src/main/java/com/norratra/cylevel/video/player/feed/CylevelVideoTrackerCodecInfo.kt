/*
 * Codec entry holding hash, privilege and quality, with its download addresses nested under
 * "url_info".
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelVideoTrackerCodecInfo : INoProguard {

    var hash: String? = null
    var privilege:String? =null
    /**
     * Stays 0 when the key is absent.
     */
    var quality: Int = 0

    @SerializedName("url_info")
    var urlInfo:CylevelVideoTrackerCodecUrlInfo?=null
}
