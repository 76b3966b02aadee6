/*
 * Immutable guide state with defaults for every field; isStageInRange is true only for stage 1, 2
 * or 3, so the default 0 fails.
 */
package app.nplayer.card

data class NPlayerNewUserSongGuideInfo(
    val generationId: String? = null,
    val stage: Int = 0,
    val progress: Int = 0,
    val prompt: String? = null,
    val clickable: Boolean = false,
    val jumpUrl: String? = null,
    val generatedMixId: Long = 0L,
    val submittedActionText: String? = null,
) {
    fun isStageInRange(): Boolean = stage in 1..3

    companion object
}
