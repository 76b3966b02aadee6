/*
 * Wraps a single SpeakerStatus, so its equality and hashCode reduce to those of the wrapped
 * status.
 */
package app.data2

import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547) data class SpeakerStatusData(
    private val speakerStatus: SpeakerStatus
) {
    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
