/*
 * Declares an empty generic interface whose type parameter T has no bounds.
 */
package com.zaltatro.android.mv.entity;

public interface IServerResponse<T> {
}
