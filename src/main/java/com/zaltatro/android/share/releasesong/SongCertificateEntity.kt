package com.zaltatro.android.share.releasesong

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity

/**
 * 从接口获取的证书数据
 */
data class SongCertificateEntity(
    /**
     * evleLioId 歌曲ID
     */
    @SerializedName("mixsongid")
    var evleLioId: Long = 0,
    @SerializedName("song_name")
    var songName: String = "",
    @SerializedName("singer_name")
    var singerName: String = "",
    @SerializedName("cover_url")
    var coverUrl: String = "",
    /**
     * 证书编号
     */
    @SerializedName("certificate_no")
    var certificateNo: String = "",
    @SerializedName("publish_time")
    var publishTime: String = "",
    @SerializedName("ai_comment")
    var aiComment: String = ""
) : PtcBaseEntity
