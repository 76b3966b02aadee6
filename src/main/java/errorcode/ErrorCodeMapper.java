package errorcode;

import netapm.NetApmData;

/**
 * Builds the APM network record of a failed request: a client-side failure ("E5" with the
 * client's own code) or an error code the server answered with ("E2"), at the given position.
 */
public class ErrorCodeMapper {
    private static final String TYPE_SERVER = "E2";
    private static final String TYPE_LOCAL = "E5";

    /** A client-side failure of the given kind (e.g. 1 the answer could not be parsed, 2 it was empty). */
    public static NetApmData fromType(int type) {
        return mapLocalCode(type);
    }

    /** A client-side failure with the client's code. */
    public static NetApmData mapLocalCode(int code) {
        return new NetApmData(TYPE_LOCAL, String.valueOf(code));
    }

    /** A client-side failure with a fixed code, at the given position. */
    public static NetApmData fromCode(int position, String code) {
        return new NetApmData(TYPE_LOCAL, code, position);
    }

    /** The error code the server answered with, at the given position. */
    public static NetApmData fromErrorCode(String errorCode, int position) {
        return new NetApmData(TYPE_SERVER, errorCode, position);
    }

    /** The error code the server (or page load) answered with, no position. */
    public static NetApmData fromErrorCode(String errorCode) {
        return new NetApmData(TYPE_SERVER, errorCode);
    }

    /** The error code the server answered with, at the given position. */
    public static NetApmData mapServerCode(String errorCode, int position) {
        return fromErrorCode(errorCode, position);
    }

    /** The user closed the page (its loading dialog) before it finished: a client-side failure. */
    public static NetApmData getCancelApmData() {
        return new NetApmData(TYPE_LOCAL, "cancel");
    }

    /** The error code the server answered with, at the given position. */
    public static NetApmData toApmData(String errorCode, int position) {
        return fromErrorCode(errorCode, position);
    }
}
