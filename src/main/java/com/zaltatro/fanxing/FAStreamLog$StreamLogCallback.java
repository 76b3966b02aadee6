/*
 * Callback interface that declares no methods, so any class can implement it.
 */
package com.zaltatro.fanxing;

public interface FAStreamLog$StreamLogCallback {
}
