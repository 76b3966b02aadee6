package upload;

import com.zaltatro.welvanix.upload.listener.OnUploadStatusListener;

/**
 * The upload manager: holds the listener told of the uploads' status (upload2.AbsUploadEngine
 * tells it of each upload it removes).
 */
public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    private volatile OnUploadStatusListener statusListener;

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /** Null until one is set. */
    public OnUploadStatusListener getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(OnUploadStatusListener listener) {
        statusListener = listener;
    }
}
