/*
 * Holds one integer read by Gson from user_videos_status, left at 0 when the JSON omits that key.
 */
package com.lordaren.tuned.fav.protocol

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class VmLikedVideoCylevelMvInfo : INoProguard {
    @SerializedName("user_videos_status")
    var userVideosStatus: Int = 0
}
