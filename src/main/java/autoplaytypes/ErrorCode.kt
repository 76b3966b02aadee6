package autoplaytypes

import sdk.SdkMark

/**
 * Communication error the autoplay library reports (ConnectionListener.onCommunicationError,
 * AutoPlayServiceListener.onError): an error or invalid response, no response in time, a
 * notification whose data is invalid, a command that could not be sent.
 */
@SdkMark(code = 547)
enum class ErrorCode {
    RESPONSE_ERROR,
    RESPONSE_TIMEOUT,
    NOTIFY_DATA_INVALID,
    COMMAND_SEND_FAILED
}
