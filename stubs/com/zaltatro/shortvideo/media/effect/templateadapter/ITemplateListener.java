// Stand-in for the short-video media engine (native template effect, not rebuilt here): a processed frame with its timestamp.
package com.zaltatro.shortvideo.media.effect.templateadapter;

import android.graphics.Bitmap;

public interface ITemplateListener {
    void onFrameArrive(Bitmap bitmap, long timestamp);
}
