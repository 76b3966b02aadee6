package autoplaytypes

import sdk.SdkMark

/**
 * The kind of interaction a device reports (AutoPlayServiceListener.onInteractionEvent), read from
 * an interaction notification's type byte. No caller in the tree names a kind yet.
 */
@SdkMark(code = 547)
enum class InteractionData
