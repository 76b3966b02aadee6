package com.zaltatro.common.network;

/**
 * How a response package wants its body: parsed as JSON text, as plain text, or as raw bytes.
 * NetworkManager hands every kind to ResponsePackage.setContext as the bytes received.
 */
public enum ResponseType {
    JSON,
    STRING,
    TEXT,
    BYTES,
    BINARY,
    RAW,
    DEFAULT
}
