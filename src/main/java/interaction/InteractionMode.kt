package interaction

import sdk.SdkMark

/**
 * Interaction mode of the headset; the mode byte 1/2/3 gives INTERACTION/INTERACTION_YES_ONLY/INTERACTION_NO_ONLY, anything else NORMAL.
 */
@SdkMark(code = 547)
enum class InteractionMode {
    INTERACTION, INTERACTION_YES_ONLY, INTERACTION_NO_ONLY, NORMAL
}
