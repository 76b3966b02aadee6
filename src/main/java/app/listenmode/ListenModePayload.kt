/*
 * Optional per-item data for a listen-mode entry; every field defaults to null or false.
 */
package app.listenmode

data class ListenModePayload(
    val tagId: String? = null,
    val sourceType: String? = null,
    val sourceName: String? = null,
    val playlistId: String? = null,
    val globalCollectionId: String? = null,
    val modeDesc: String? = null,
    val recommendModelName: String? = null,
    val isRecommendModel: Boolean = false
)
