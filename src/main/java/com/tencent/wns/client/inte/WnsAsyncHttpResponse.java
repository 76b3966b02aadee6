/*
 * An empty interface type for asynchronous HTTP responses that declares no methods.
 */
package com.tencent.wns.client.inte;

public interface WnsAsyncHttpResponse {
}
