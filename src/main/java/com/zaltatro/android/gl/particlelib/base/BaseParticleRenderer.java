package com.zaltatro.android.gl.particlelib.base;

/**
 * Base of the particle text renderers: the type a TextParticleTextureView hands its export
 * callback to (TextParticleGlDrawThrottle). It holds no state or drawing of its own.
 */
public class BaseParticleRenderer {
}
