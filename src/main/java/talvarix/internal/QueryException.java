package talvarix.internal;

import sdk.SdkMark;

/** A device information query that could not be answered (WifiInfo2). */
@SdkMark(code = 58)
public class QueryException extends Exception {
    public QueryException(String message, Throwable cause) {
        super(message, cause);
    }
}
