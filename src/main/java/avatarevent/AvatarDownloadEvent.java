package avatarevent;

import app.avatar5.AvatarDisplayInfo;
import com.zaltatro.common.network.DownloadRequest;

/**
 * Posted on the EventBus when a full-screen avatar (singer photo) download ended: the saved path
 * ("" when it failed), the request and the display info of the song.
 */
public class AvatarDownloadEvent {
    private final String path;
    private final DownloadRequest request;
    private final AvatarDisplayInfo displayInfo;

    /** Whether the shown avatar is to be refreshed with this result (false for frequent or forced updates). */
    private boolean refresh;
    private String avatarUrl;
    private boolean firstImage;
    private boolean batchDone;

    public AvatarDownloadEvent(String path, DownloadRequest request, AvatarDisplayInfo displayInfo) {
        this.path = path;
        this.request = request;
        this.displayInfo = displayInfo;
    }

    public AvatarDownloadEvent(String path, boolean refresh, DownloadRequest request, AvatarDisplayInfo displayInfo) {
        this(path, request, displayInfo);
        this.refresh = refresh;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /** The first picture of the full-screen avatar set is ready. */
    public void setFirstImage(boolean firstImage) {
        this.firstImage = firstImage;
    }

    /** The whole full-screen avatar set finished downloading. */
    public void setBatchDone(boolean batchDone) {
        this.batchDone = batchDone;
    }

    public String getPath() {
        return path;
    }

    public AvatarDisplayInfo getDisplayInfo() {
        return displayInfo;
    }
}
