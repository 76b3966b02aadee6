package mediarequest;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/** An image or video saved under DCIM/ (the camera folder); a video/* MIME type goes to the video collection. */
public class CameraInsertRequest extends MediaRequest {
    @Override
    public String getBaseDirectory() {
        return Environment.DIRECTORY_DCIM;
    }

    @Override
    protected String getDefaultMimeType() {
        return "image/jpeg";
    }

    @Override
    public Uri getCollection() {
        if (getMimeType().startsWith("video/")) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    public static class CameraInsertRequestBuilder extends MediaRequest.Builder<CameraInsertRequestBuilder, CameraInsertRequest> {
        public CameraInsertRequestBuilder() {
            super(new CameraInsertRequest());
        }
    }
}
