/*
 * Wraps a typed payload with a status, a numeric error code and an error message behind getters
 * and setters. A caller fills it through the setters, then checks isSuccess before reading
 * getData. Most accessors first consult SwordProxy when SwordSwitches.switches4 is non-null. When
 * the proxy reports the call as supported, they return its result instead of the field.
 * getErrcode, setErrcode and setStatus skip that check.
 */
package com.zaltatro.common.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommonResponse<T> {
    public static final int FAILED = 0;

    public static final int SUCCESS = 1;

    protected T data;

    private String error;

    private int errcode;

    /**
     * Starts at FAILED, so a response whose status is never set reports isSuccess as false.
     */
    private int status = 0;

    public T getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386250705044002L);
            if (result.isSupported)
                return (T)result.result;
        }
        return this.data;
    }

    public int getErrcode() {
        return this.errcode;
    }

    public String getErrorMsg() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386246410076705L);
            if (result.isSupported)
                return (String)result.result;
        }
        return this.error;
    }

    public boolean isSuccess() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386242115109408L);
            if (result.isSupported)
                return ((Boolean)result.result).booleanValue();
        }
        // Compares with the literal 1, the same value as SUCCESS; errcode and error are not
        // consulted.
        return (this.status == 1);
    }

    public void setData(T data) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(data, this, 386259294978596L).isSupported)
            this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setError(String error) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(error, this, 386255000011299L).isSupported)
            this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String toString() {
        return "CommonResponse{status=" + this.status + ", errcode=" + this.errcode + ", error='" + this.error + '\'' + ", data=" + this.data + '}';
    }
}
