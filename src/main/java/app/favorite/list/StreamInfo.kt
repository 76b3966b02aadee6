package app.favorite.list

/**
 * One playable stream of a liked video as LikedVideoConverter picks it: the codec entry's hash
 * (playId), its quality (encodeType), the download URL and the codec number (264 or 265).
 */
internal data class StreamInfo(
    val playId: String,
    val encodeType: Int,
    val streamUrl: String,
    val streamId: Int,
)
