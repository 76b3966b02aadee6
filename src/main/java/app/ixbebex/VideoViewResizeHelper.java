/*
 * Sets a video view's layout size so the video keeps its aspect ratio against a view box, with the
 * fit chosen by mode. The last inputs are cached, so a call that repeats them returns without
 * touching the view.
 */
package app.ixbebex;

import android.view.View;
import android.view.ViewGroup;

import svutil.Logger2;

public class VideoViewResizeHelper {

    private String logTag = "VideoViewResizeHelper";

    private int mode;
    private int viewWidth;
    private int viewHeight;
    private int videoWidth;
    private int videoHeight;
    private int resultWidth;
    private int resultHeight;

    public void resize(View mDarkVideoView, int mode, int width,
                          int height, int videoWidth, int videoHeight) {
        if (mode == this.mode && this.viewWidth == width && this.viewHeight == height
            && this.videoWidth == videoWidth && this.videoHeight == videoHeight) {
            return;
        }
        this.mode = mode;
        this.viewWidth = width;
        this.viewHeight = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // Each value is a width/height ratio, of the box and of the video; comparing them decides
        // whether width or height is pinned.
        float sourcePercent = viewWidth * 1.0f / viewHeight;
        float surfacePercent = videoWidth * 1.0f / videoHeight;
        // Any other mode keeps the previous resultWidth and resultHeight, which are applied again.
        switch (mode) {
            // Fit inside: a 1080x1920 box (0.5625) and a 1920x1080 video (1.78) pin the width,
            // giving 1080x607.
            case 1:
                if (surfacePercent > sourcePercent) {
                    // 以宽度为主
                    resultWidth = viewWidth;
                    resultHeight = (int) (viewWidth / surfacePercent);
                } else {
                    // 以高度为主
                    resultHeight = viewHeight;
                    resultWidth = (int) (viewHeight * surfacePercent);
                }
                break;
            // Fill and overflow: the same inputs pin the height instead, giving 3413x1920.
            case 2:
                if (surfacePercent > sourcePercent) {
                    // 以高度为主
                    resultHeight = viewHeight;
                    resultWidth = (int) (viewHeight * surfacePercent);
                } else {
                    // 以宽度为主
                    resultHeight = (int) (viewWidth / surfacePercent);
                    resultWidth = viewWidth;
                }
                break;
            case 3:
                // 以宽度为主
                resultWidth = viewWidth;
                resultHeight = (int) (viewWidth / surfacePercent);
                break;
            // Fits first, but fills when the leftover gap is under a fifth of the box. A 1080x1920
            // box and a 1080x1600 video give 1080x1600; the gap of 320 is under 384, so the result
            // becomes 1296x1920.
            case 4:
                if (surfacePercent > sourcePercent) {
                    // 以宽度为主
                    resultWidth = viewWidth;
                    resultHeight = (int) (viewWidth / surfacePercent);
                    if ((viewHeight - resultHeight) < viewHeight / 5f) {
                        //此时需要剪切, 优先以高度为主
                        resultHeight = viewHeight;
                        resultWidth = (int) (viewHeight * surfacePercent);
                    }
                } else {
                    // 以高度为主
                    resultHeight = viewHeight;
                    resultWidth = (int) (viewHeight * surfacePercent);
                    if ((viewWidth - resultWidth) < viewWidth / 5f) {
                        //此时需要剪切, 优先以宽度为主
                        resultWidth = viewWidth;
                        resultHeight = (int) (viewWidth / surfacePercent);
                    }
                }

                break;

        }

        Logger2.log("SVResize mViewWidth =" + resultWidth + "  mViewHeight=" + resultHeight);
        // The view must already have layout params; they are edited in place and set back so the
        // new size takes effect.
        ViewGroup.LayoutParams layoutParams = mDarkVideoView.getLayoutParams();
        layoutParams.width = resultWidth;
        layoutParams.height = resultHeight;
        mDarkVideoView.setLayoutParams(layoutParams);
        mDarkVideoView.requestLayout();
    }

}
