/*
 * Holds two audio identifiers: mixsongid matches its key by name, and songId reads "song_id".
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelVideoRelAudioBase : INoProguard {

    var mixsongid:String?=null

    @SerializedName("song_id")
    var songId: String? = null
}
