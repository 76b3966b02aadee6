/*
 * Work list for the "ai_sing" api type, registered with the picker as "work_sing".
 */
package app.jaltetia

import app.resources.StringIds

class AiSingController : WorkImportController(
    "ai_sing",
    StringIds.aiSingEmptyMessage,
    StringIds.aiSingNotImportedOnlyEmptyMessage
) {

    override fun getSourceType(): String = "work_sing"

    companion object
}
