/*
 * Work list for the "ai_make_song" api type, registered with the picker as "work_released".
 */
package app.jaltetia

import app.resources.StringIds

class AiMakeSongController : WorkImportController(
    "ai_make_song",
    StringIds.aiMakeSongEmptyMessage,
    StringIds.aiMakeSongNotImportedOnlyEmptyMessage
) {

    override fun getSourceType(): String = "work_released"

    companion object
}
