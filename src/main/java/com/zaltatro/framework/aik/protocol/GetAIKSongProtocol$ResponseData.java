/*
 * A generic JSON envelope: "errcode" maps to errorCode, error and status match their field names,
 * and data holds the typed payload.
 */
package com.zaltatro.framework.aik.protocol;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;

public class GetAIKSongProtocol$ResponseData<T> implements INotObfuscateEntity {
    @SerializedName("errcode")
    public int errorCode;
    public String error;
    public int status;
    public T data;
}
