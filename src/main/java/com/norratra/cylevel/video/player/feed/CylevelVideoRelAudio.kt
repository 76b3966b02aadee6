/*
 * Related-audio model nesting a CylevelVideoRelAudioBase; bitrate, duration and size are kept as
 * nullable strings, not numbers.
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelVideoRelAudio : INoProguard {

    var base:CylevelVideoRelAudioBase?=null

    var bitrate: String? = null

    var duration: String? = null

    var size: String? = null

    @SerializedName("song_hash")
    var songHash: String? = null

}
