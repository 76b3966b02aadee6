/*
 * Maps down_url and the backup_down_urls list, and each stays null when its key is absent.
 */
package com.lordaren.tuned.fav.protocol

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class VmLikedVideoTrackerUrlInfo : INoProguard {
    @SerializedName("down_url")
    var downUrl: String? = null

    @SerializedName("backup_down_urls")
    var backupDownUrls: List<String>? = null

}
