package devicestate

import sdk.SdkMark

/**
 * Whether an earbud is worn (StatusParser: bits 0/1 of the second status byte give ON).
 */
@SdkMark(code = 547)
enum class EarSide {
    ON, OFF
}
