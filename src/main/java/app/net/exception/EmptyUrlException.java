/*
 * Checked exception for an empty url string; loading the class calls
 * SdkLoadIndicator_99.trigger().
 */
package app.net.exception;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

/**
 * When the url string is empty
 */
@SdkMark(code = 99)
public final class EmptyUrlException extends Exception {

    static {
        SdkLoadIndicator_99.trigger();
    }

    public EmptyUrlException() {
        super("Url can not be empty!");
    }

}
