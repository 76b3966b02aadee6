package app.mix.event

/**
 * 歌曲被喜欢/取消喜欢事件
 * @param evleLioId 歌曲id
 * @param liked 是否已喜欢
 */
data class SongLikedEvent(
    val evleLioId: String,
    val liked: Int
) {
    /**
     * Declared empty; companion extension functions can still be attached to it.
     */
    companion object
}
