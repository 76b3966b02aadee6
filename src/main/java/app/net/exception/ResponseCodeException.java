/*
 * Checked exception for a failed response; the message ends with the code, so 404 gives "Response
 * error code is 404".
 */
package app.net.exception;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

/**
 * Response error code exception
 */
@SdkMark(code = 99)
public final class ResponseCodeException extends Exception {

    static {
        SdkLoadIndicator_99.trigger();
    }

    public ResponseCodeException(int responseCode) {
        super("Response error code is " + responseCode);
    }

}
