/*
 * Download addresses for a codec entry: a primary "down_url", a nullable list of backups from
 * "backup_down_urls", plus "tme_mv_change".
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelVideoTrackerCodecUrlInfo : INoProguard {

    @SerializedName("backup_down_urls")
    var backupDownUrls:MutableList<String>?=null

    @SerializedName("down_url")
    var downUrl:String ?=null

    @SerializedName("tme_mv_change")
    var tmeMvChange:String?=null
}
