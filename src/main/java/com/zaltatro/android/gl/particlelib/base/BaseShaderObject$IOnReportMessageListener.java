/*
 * A listener type with no methods; TextParticleTextureView passes instances of it on to its
 * handler callback.
 */
package com.zaltatro.android.gl.particlelib.base;

public interface BaseShaderObject$IOnReportMessageListener {

}
