/*
 * Holds camera setup entry points whose constructor, configure and setPreviewCallback bodies are
 * empty, so calling them has no effect.
 */
package face.preview;

import android.content.Context;

import callback.PreviewCallback;

public class CameraDevice {

    public CameraDevice(Context context) {
    }

    public void configure(int width, int height, int format) {

    }

    public void setPreviewCallback(PreviewCallback callback) {

    }

}
