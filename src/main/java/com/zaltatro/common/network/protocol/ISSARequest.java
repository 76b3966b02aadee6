/*
 * Single-method interface through which a request reports whether its Ssa mode is on.
 */
package com.zaltatro.common.network.protocol;

public interface ISSARequest {
    boolean isSsaEnabled();
}
