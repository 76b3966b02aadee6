package accountimport

/**
 * What a finished import brought over, in voice, sing, make-song order (none until told).
 */
data class CountFormatter(
    val voiceCount: Int = 0,
    val singCount: Int = 0,
    val makeSongCount: Int = 0,
)
