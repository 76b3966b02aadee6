/*
 * Gson model of an MV's basic metadata; SerializedName maps the snake_case keys, and the other
 * fields match keys by their own names.
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelVideoMvBase : INoProguard {

    /**
     * Each field is a nullable String defaulting to null, so an absent key stays null and
     * numeric-looking values like duration stay text.
     */
    @SerializedName("album_audio_id")
    var albumAudioId: String? = null

    var desc: String? = null

    var duration: String? = null

    @SerializedName("erect_hdpic")
    var erectHdpic: String? = null

    @SerializedName("first_frame_img")
    var firstFrameImg: String? = null

    var hdpic: String? = null

    @SerializedName("mv_name")
    var mvName: String? = null

    var scid: String? = null

    var singer: String? = null

    @SerializedName("songid")
    var songId: String? = null

    var thumb: String? = null

    var type: String? = null

    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("video_id")
    var videoId: String? = null

}
