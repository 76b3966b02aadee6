package com.tencent.tme.security.finerprint;

/**
 * Adds a trace id getter and a boolean isSecure check to TMEEmuaPrivateProvider.
 */
public interface TMEEmuaSecProvider extends TMEEmuaPrivateProvider {
    String getTraceId();

    boolean isSecure();
}
