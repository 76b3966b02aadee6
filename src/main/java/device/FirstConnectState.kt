package device

import sdk.SdkMark

/**
 * Whether this is the first connection to the speaker, as its status reports it.
 */
@SdkMark(code = 547)
enum class FirstConnectState {
    FIRST_TIME, NOT_FIRST_TIME
}
