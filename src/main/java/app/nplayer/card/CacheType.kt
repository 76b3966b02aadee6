package app.nplayer.card

/**
 * Tier of a cached player-page image: TEMP files are trimmed first, PERSISTENT ones are kept
 * longer. The suffix ends the file name (before ".jpg"), so a file's tier is read from its name.
 */
enum class CacheType(val suffix: String) {
    TEMP("_temp"),
    PERSISTENT("_persist"),
}
