/*
 * Generic envelope that Gson fills from a server reply: three error-code fields, a status, a
 * message, a timestamp and a typed data payload. Success means all three error codes are zero, and
 * strict success also needs a payload. Static helpers build canned replies for mocks.
 */
package com.zaltatro.friend.common;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;

import rx.Observable;

public class NetResponseWrapperModel1<T> implements INotObfuscateEntity {
    @SerializedName("code")
    public int code;
    @SerializedName("errcode")
    public int errcode;
    @SerializedName("error_code")
    public int error_code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public T data;

    /**
     * Has no SerializedName, but Gson still maps it by its field name, so it stays null unless the
     * reply has a body_string key or code assigns it.
     */
    public String body_string;

    @SerializedName("times")
    public long times;

    public String toJson() {
        return new Gson().toJson(this);
    }


    public boolean isStrictlySuccess() {
        return isSuccess() && data != null;
    }

    /**
     * Fields missing from the reply keep their default of 0, so a reply carrying only one of the
     * three code keys is judged by that one alone.
     */
    public boolean isSuccess() {
        return code == 0 && error_code == 0 && errcode == 0;
    }

    public static <M> Observable<NetResponseWrapperModel1<M>> mockFailObservable(M data) {
        NetResponseWrapperModel1<M> netResponseWrapperModel = new NetResponseWrapperModel1<>();
        // An error_code of -1 makes isSuccess false while code and errcode stay 0.
        netResponseWrapperModel.error_code = -1;
        Observable<NetResponseWrapperModel1<M>> observable = Observable.just(netResponseWrapperModel);
        return observable;
    }

    public static <M> NetResponseWrapperModel1<M> mockSuccess(M data) {
        // All code fields default to 0, so the result passes isSuccess, and also isStrictlySuccess
        // when data is non-null.
        NetResponseWrapperModel1<M> netResponseWrapperModel = new NetResponseWrapperModel1<>();
        netResponseWrapperModel.data = data;
        return netResponseWrapperModel;
    }
}
