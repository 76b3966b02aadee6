// Stand-in for the short-video media engine (native image effect processor, not rebuilt here): GL thread life callbacks of ImageProcess.
package com.zaltatro.shortvideo.media.effect.imageprocess;

public interface IImageProcessListener {
    void onGLThreadPrepared();

    void onGLThreadDestroy();
}
