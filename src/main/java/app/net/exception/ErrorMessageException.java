/*
 * Checked exception that carries whatever message the caller passes; loading the class calls
 * SdkLoadIndicator_99.trigger().
 */
package app.net.exception;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class ErrorMessageException extends Exception {

    static {
        SdkLoadIndicator_99.trigger();
    }

    public ErrorMessageException(String message) {
        super(message);
    }

}
