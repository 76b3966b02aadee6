package app.playmode

/**
 * One song_list entry. parseSongList only builds it when evleLioId > 0, and startTimeMs is 0 when
 * start_time is absent.
 */
class RecommendSong(
    private val evleLioId: Long,
    private val algPath: String,
    private val startTimeMs: Long,
    private val recommendKugouIds: List<Long>
) {
    fun getAlgPath(): String {
        return algPath
    }

    fun getEvleLioId(): Long {
        return evleLioId
    }

    fun getRecommendKugouIds(): List<Long> {
        return recommendKugouIds
    }

    fun getStartTimeMs(): Long {
        return startTimeMs
    }
}
