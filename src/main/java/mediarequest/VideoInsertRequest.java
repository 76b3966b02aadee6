/*
 * Video request for the Movies folder; unlike the base class it always targets the video
 * collection, whatever MIME type is set.
 */
package mediarequest;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/** A video saved under Movies/. */
public class VideoInsertRequest extends MediaRequest {
    @Override
    public String getBaseDirectory() {
        return Environment.DIRECTORY_MOVIES;
    }

    @Override
    protected String getDefaultMimeType() {
        // Used only when no MIME type is set; an explicit type replaces it.
        return "video/mp4";
    }

    @Override
    public Uri getCollection() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    public static class VideoInsertRequestBuilder extends MediaRequest.Builder<VideoInsertRequestBuilder, VideoInsertRequest> {
        public VideoInsertRequestBuilder() {
            super(new VideoInsertRequest());
        }
    }
}
