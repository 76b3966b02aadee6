package com.zaltatro.common.useraccount.protocol;

/**
 * The answer of the check-mobile request: status, error code and message, and the data it returned.
 */
public class CheckMobileResult {

    public String data;
    public int errorCode;
    public int error_code;
    public String message;
    public int status;

}
