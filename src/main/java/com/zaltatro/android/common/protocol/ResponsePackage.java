package com.zaltatro.android.common.protocol;

import com.zaltatro.common.network.ResponseType;

/**
 * Base of a response that reads a JSON body (setContext gets its bytes) and hands the parsed
 * result to getResponseData; HTTP errors are ignored unless a subclass overrides their handlers.
 */
public abstract class ResponsePackage<T> implements com.zaltatro.common.network.protocol.ResponsePackage<T> {

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
