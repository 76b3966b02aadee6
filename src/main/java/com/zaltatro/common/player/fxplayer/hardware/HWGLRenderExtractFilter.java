package com.zaltatro.common.player.fxplayer.hardware;

import com.zaltatro.common.player.fxplayer.RenderParam;

/**
 * A filter chained into the hardware decoder's GL render (HWDecoderGLRender.addExtractFilter).
 * Each frame, filters run in order: each gets the frame and returns the texture the next one
 * takes; when any filter needs a buffer, the frame's RGBA pixels are read back into
 * {@link RenderParam#rgbBuffer} first.
 */
public interface HWGLRenderExtractFilter {
    /** Whether this filter reads the frame's RGBA pixels. */
    boolean needBuffer();

    /** Processes the frame and returns the output texture. */
    int onFilterProcess(RenderParam renderParam);

    /** Frees the filter's GL resources; called when the render is released. */
    void release();
}
