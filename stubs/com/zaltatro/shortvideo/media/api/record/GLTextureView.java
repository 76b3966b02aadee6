// Stand-in for the short-video media engine (native camera recorder/renderer, not rebuilt here): a TextureView that would host the engine's GL renderer; no GL thread runs here, so it never reports GL ready.
package com.zaltatro.shortvideo.media.api.record;

import android.content.Context;
import android.view.TextureView;

public class GLTextureView extends TextureView {

    public interface OnGlInitListener {
        void onGLEnvInitialized();
    }

    public GLTextureView(Context context) {
        super(context);
    }

    /**
     * Would run the task on the GL thread; none runs here, so the task is not run.
     */
    public void queueEvent(Runnable runnable) {
    }
}
