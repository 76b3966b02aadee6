package com.zaltatro.common.widget.blur;

import android.view.View;

/**
 * What the blurring views and their BlurDelegate share: the view blurred behind, the blur radius,
 * the downsampling and the colour laid over the blur.
 */
public interface IBlurringView {
    void setBlurredView(View blurredView);

    void setBlurRadius(int radius);

    void setDownsampleFactor(int factor);

    void setOverlayColor(int overlayColor);
}
