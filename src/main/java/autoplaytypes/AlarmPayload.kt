package autoplaytypes

import sdk.SdkMark

/**
 * Why the headset's interaction mode changed, as the mode-change notification reports it: byte 3 is
 * 0 when the app asked for the change, anything else when the headset system made it.
 * AutoPlayServiceListener.onReasonWithMode receives it with the new mode.
 */
@SdkMark(code = 547)
enum class AlarmPayload {
    BY_APP_REQUEST, BY_HEADSET_SYSTEM
}
