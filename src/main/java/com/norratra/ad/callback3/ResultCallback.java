/*
 * Receives either a bare code, or a success flag with code, message and extra.
 */
package com.norratra.ad.callback3;

public interface ResultCallback {
    void reportCode(int code);

    void reportResult(boolean success, int code, String message, int extra);
}
