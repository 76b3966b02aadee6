/*
 * Holds a video's like and comment state in private fields; getLiked exposes only the nullable
 * liked flag.
 */
package app.cylevel.video

/**
 * @description 视频页-交互信息
 */
data class CylevelVideoInteractionInfo(
    private val videoId: String,
    private val isLiked: Boolean?,
    private val likeCount: String?,
    private val commentCount: String?
){
    fun getLiked(): Boolean? {
        return isLiked
    }
}
