package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

/**
 * 音乐专属信息
 */
class CylevelVideoCylevelMvInfo : INoProguard {
    /** * 是否已生成专属歌词视频 */
    @SerializedName(value = "is_pregenerated")
    var isPregenerated = 0
    /** * 专属歌词视频状态 */
    @SerializedName(value = "user_videos_status")
    var userVideosStatus = 0
}
