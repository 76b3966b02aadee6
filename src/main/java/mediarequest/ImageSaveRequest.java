/*
 * Image request for the Pictures folder, stored in the base class's images collection.
 */
package mediarequest;

import android.os.Environment;

/** An image saved under Pictures/. */
public class ImageSaveRequest extends MediaRequest {
    @Override
    public String getBaseDirectory() {
        return Environment.DIRECTORY_PICTURES;
    }

    @Override
    protected String getDefaultMimeType() {
        // Used only when no MIME type is set: a PNG format gives image/png, any other format or
        // none gives image/jpeg.
        if (compressFormat == android.graphics.Bitmap.CompressFormat.PNG) {
            return "image/png";
        }
        return "image/jpeg";
    }

    public static class ImageSaveRequestBuilder extends MediaRequest.Builder<ImageSaveRequestBuilder, ImageSaveRequest> {
        public ImageSaveRequestBuilder() {
            super(new ImageSaveRequest());
        }
    }
}
