/*
 * Declares an empty generic interface that passes its T through to IServerResponse.
 */
package com.zaltatro.android.mv.entity;

public interface IApmServerResponse<T> extends IServerResponse<T> {
}
