/*
 * Unfiltered list registered and loaded under "voice".
 */
package app.jaltetia

import app.resources.StringIds

class VoiceImportController : JalteTiaListController("voice", StringIds.voiceEmptyMessage) {

    override fun getSourceType(): String = "voice"

    companion object
}
