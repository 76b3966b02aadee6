/*
 * Models the album info reply for Gson as a status envelope, with an error code and message,
 * wrapping a list of album entries. Each entry holds a song count, authors, base album fields and
 * an optional dycover block with H.264 and H.265 hashes, URLs and backup URL lists.
 */
package com.zaltatro.android.common.utils

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class AlbumInfoTinyResponse(
    val data: List<Data>,
    val errmsg: String,
    val error_code: Int,
    val status: Int
) : PtcBaseEntity {
    data class Data(
        val attached: Attached,
        val authors: List<Author>?,
        val base: BaseX?,
        @SerializedName("dycover")
        val dycover: DyCover?
    ) : PtcBaseEntity

    data class Attached(
        val song_count: Int
    ) : PtcBaseEntity

    data class Author(
        val base: Base
    ) : PtcBaseEntity

    data class Base(
        val author_id: Int,
        val author_name: String,
        val is_publish: Int,
        val type: Int
    ) : PtcBaseEntity

    data class DyCover(
        val h264_hash: String,
        val h264_url: String,
        val h264_backup_url: List<String>,
        val h265_hash: String,
        val h265_url: String,
        val h265_backup_url: List<String>
    ) : PtcBaseEntity

    data class BaseX(
        val album_id: Int,
        val album_name: String,
        val author_name: String,
        val category: Int,
        val cover: String,
        val is_publish: Int,
        val publish_date: String
    ) : PtcBaseEntity
}
