/*
 * Response handler contract: it names its response type, receives raw bytes through setContext and
 * takes a caller-supplied T in getResponseData, on top of IHttpException.
 */
package com.zaltatro.common.network.protocol;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.ResponseType;

public interface ResponsePackage<T> extends AbsHttpClient.IHttpException {
    ResponseType getResponseType();

    void setContext(byte[] context);

    void getResponseData(T data);
}
