/*
 * Holds the play count, read from "play_num" as a nullable string.
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelVideoPlayInfo : INoProguard {

    @SerializedName("play_num")
    var playNum: String? = null

}
