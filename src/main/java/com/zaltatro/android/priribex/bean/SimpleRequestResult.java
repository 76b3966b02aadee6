/*
 * A minimal Gson-mapped request result exposing an error code, error text and status, where status
 * 1 counts as success.
 */
package com.zaltatro.android.priribex.bean;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;

public class SimpleRequestResult implements INotObfuscateEntity {
    /**
     * Gson fills this from the JSON key errcode.
     */
    @SerializedName("errcode")
    private int errCode;
    private String error;
    private int status;

    /**
     * A null-safe form of isNetSucceed: a null result counts as failure.
     */
    public static boolean isNetSuceed(SimpleRequestResult result) {
        return result != null && result.isNetSucceed();
    }

    public int getErrCode() {
        return errCode;
    }

    public String getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

    public boolean isNetSucceed() {
        return this.status == 1;
    }
}
