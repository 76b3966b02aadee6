package accountimport

/**
 * Progress of an account asset import, in voice, sing, make-song order: how many of each kind are
 * imported so far and how many there are (the import status reply's counts and totals).
 */
data class ImportInfo(
    val voiceCount: Int,
    val voiceTotal: Int,
    val singCount: Int,
    val singTotal: Int,
    val makeSongCount: Int,
    val makeSongTotal: Int,
)
