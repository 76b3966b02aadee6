package com.tencent.tme.security.finerprint;

/**
 * Declares no methods, so implementing it requires nothing; it only names a type.
 */
public interface TMESecChannel {
}
