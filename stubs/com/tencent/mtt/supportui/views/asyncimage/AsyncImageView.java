// Stand-in for the Hippy support UI (not served by any registry here): an image view that loads
// from a url. No image loading runs here: it keeps the url and shows what is set on it.
package com.tencent.mtt.supportui.views.asyncimage;

import android.content.Context;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {
    public enum ScaleType {
        FIT_XY,
        CENTER,
        CENTER_INSIDE,
        CENTER_CROP,
        ORIGIN
    }

    private String url;

    public AsyncImageView(Context context) {
        super(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setScaleType(ScaleType scaleType) {
        switch (scaleType) {
            case FIT_XY: setScaleType(ImageView.ScaleType.FIT_XY); break;
            case CENTER: setScaleType(ImageView.ScaleType.CENTER); break;
            case CENTER_INSIDE: setScaleType(ImageView.ScaleType.CENTER_INSIDE); break;
            case CENTER_CROP: setScaleType(ImageView.ScaleType.CENTER_CROP); break;
            default: setScaleType(ImageView.ScaleType.MATRIX); break;
        }
    }
}
