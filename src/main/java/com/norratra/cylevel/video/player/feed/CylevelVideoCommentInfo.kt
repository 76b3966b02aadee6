/*
 * Gson-mapped holder for a comment count and its display text, read from comment_num and
 * comment_num_text.
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelVideoCommentInfo : INoProguard {
    @SerializedName("comment_num") var commentNum: String? = null
    @SerializedName("comment_num_text") var commentNumText: String? = null
}
