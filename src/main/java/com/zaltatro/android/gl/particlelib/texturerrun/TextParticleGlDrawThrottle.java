/*
 * Extends BaseParticleRenderer and keeps another renderer given through setRenderer.
 * TextParticleTextureView calls start and stop around its rendering.
 */
package com.zaltatro.android.gl.particlelib.texturerrun;

import com.zaltatro.android.gl.particlelib.base.BaseParticleRenderer;

public class TextParticleGlDrawThrottle extends BaseParticleRenderer {

    public void start() {

    }

    public void stop() {

    }

    interface IThrottleCallBack {

    }

    BaseParticleRenderer renderer;

    public void setRenderer(BaseParticleRenderer renderer) {
	this.renderer = renderer;

    }

}
