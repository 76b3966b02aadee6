/*
 * A GLSurfaceView that switches its surface holder to a transparent pixel format each time it is
 * attached to a window.
 */
package com.zaltatro.android.gl.particlelib.base;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class ParticleTextGLSurfaceView extends GLSurfaceView {

    Context context;

    public ParticleTextGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A transparent format lets pixels that GL leaves with zero alpha show the views behind
        // this one.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    public void setTextAndParticleColor(int colorStartEnd){

    }
}
