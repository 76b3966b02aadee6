/*
 * Groups two empty nested interfaces, Listener and Method, under the request type.
 */
package com.tencent.wns.client.inte;

public interface WnsAsyncHttpRequest {

    public interface Listener {
    }

    public interface Method {
    }
}
