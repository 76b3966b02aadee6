package com.zaltatro.modulecmt.impl.sdk.model;

import com.zaltatro.common.base.INoProguard;

/**
 * A comment service response carrying a payload of type T (field names as the server sends them,
 * as in CmtsResult): status 1 is success, otherwise err_code and message tell why.
 */
public class BaseCmtResult<T> implements INoProguard {

    private int status;
    private int err_code;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public int getErrCode() {
        return err_code;
    }

    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }
}
