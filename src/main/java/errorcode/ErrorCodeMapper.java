package errorcode;

import netapm.NetApmData;

/**
 * Builds the APM network record of a failed request: a client-side failure ("E5" with the
 * client's own code) or an error code the server answered with ("E2"), at the given position.
 */
public class ErrorCodeMapper {
    private static final String TYPE_SERVER = "E2";
    private static final String TYPE_LOCAL = "E5";
    private static final String CODE_NO_PAY_RESULT = "100017";
    // client codes of the pay flow's own outcomes (guessed names; the channel's numeric codes go through failed)
    private static final String CODE_PAY_CANCEL = "cancel";
    private static final String CODE_PAY_FAIL = "fail";
    private static final String CODE_PAY_ABORT = "abort";
    // the pay app is not installed on the device, and the auto-pay agreement could not be signed (guessed names)
    private static final String CODE_ALI_NOT_INSTALLED = "ali_not_installed";
    private static final String CODE_WX_NOT_INSTALLED = "wx_not_installed";
    private static final String CODE_AGREEMENT_ERROR = "agreement";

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
        return new NetApmData(TYPE_LOCAL, CODE_PAY_CANCEL);
    }

    /** A client-side failure with the given code (e.g. "100017": no pay status query result). */
    public static NetApmData create(String code) {
        return new NetApmData(TYPE_LOCAL, code);
    }

    /** The pay status could not be confirmed and no query result was recorded: code 100017. */
    public static NetApmData createDefault() {
        return create(CODE_NO_PAY_RESULT);
    }

    /** The user cancelled the payment in the pay channel, at the given position. */
    public static NetApmData cancelled(int position) {
        return new NetApmData(TYPE_LOCAL, CODE_PAY_CANCEL, position);
    }

    /** The user cancelled the payment in the pay channel, at the given position. */
    public static NetApmData cancelCode(int position) {
        return cancelled(position);
    }

    /** The user cancelled the payment in the pay channel, at the given position. */
    public static NetApmData getPayCancelCode(int position) {
        return cancelled(position);
    }

    /** The pay channel reported a failure without a code, at the given position. */
    public static NetApmData getPayFailCode(int position) {
        return new NetApmData(TYPE_LOCAL, CODE_PAY_FAIL, position);
    }

    /** The pay channel answered with its failure code, at the given position. */
    public static NetApmData failed(int position, int code) {
        return fromErrorCode(String.valueOf(code), position);
    }

    /** The pay channel answered with its failure code, at the given position. */
    public static NetApmData errorCode(int position, int code) {
        return failed(position, code);
    }

    /** The pay flow was broken off before a result (another page took over), at the given position. */
    public static NetApmData abortCode(int position) {
        return new NetApmData(TYPE_LOCAL, CODE_PAY_ABORT, position);
    }

    /** The error code the server answered with, at the given position. */
    public static NetApmData toApmData(String errorCode, int position) {
        return fromErrorCode(errorCode, position);
    }

    /** Alipay is not installed on the device, at the given position. */
    public static NetApmData aliNotInstalled(int position) {
        return new NetApmData(TYPE_LOCAL, CODE_ALI_NOT_INSTALLED, position);
    }

    /** WeChat is not installed on the device, at the given position. */
    public static NetApmData wxNotInstalled(int position) {
        return new NetApmData(TYPE_LOCAL, CODE_WX_NOT_INSTALLED, position);
    }

    /** The auto-pay agreement could not be signed, at the given position. */
    public static NetApmData agreementError(int position) {
        return new NetApmData(TYPE_LOCAL, CODE_AGREEMENT_ERROR, position);
    }

    /** The pay channel answered with its failure code, at the given position. */
    public static NetApmData payError(int position, int code) {
        return failed(position, code);
    }

    /** The answer could not be parsed: a client-side failure with the given code, at the given position. */
    public static NetApmData parseError(int position, String code) {
        return fromCode(position, code);
    }

    /** The error code the page load answered with, no position. */
    public static NetApmData fromErrorString(String errorCode) {
        return fromErrorCode(errorCode);
    }

    /** Whether the code is the one of a payment the user cancelled. */
    public static boolean isCancelCode(String code) {
        return CODE_PAY_CANCEL.equals(code);
    }

    /**
     * Whether the failure lies with the device, not the pay service (the pay app is not installed),
     * so it is not reported as a failed pay flow.
     */
    public static boolean isIgnoredError(String payType, String code, int position) {
        return CODE_ALI_NOT_INSTALLED.equals(code) || CODE_WX_NOT_INSTALLED.equals(code);
    }
    /** The pay channel's own result code as the error code reported to the H5 pay page. */
    public static String map(int code) {
        return String.valueOf(code);
    }

    /** Same as map: the channel's numeric result code, as reported. */
    public static String errorCodeOf(int code) {
        return map(code);
    }

    /** The channel's resultStatus text, reported as the error code. */
    public static String errorCodeOfStatus(String resultStatus) {
        return String.valueOf(resultStatus);
    }
}
