package avatarevent;

import app.avatar5.AvatarDisplayInfo;
import com.zaltatro.common.network.DownloadRequest;

/**
 * Posted on the EventBus when a small avatar download ended: the saved path ("" when it failed),
 * the request and the display info of the song. markSuccess flags a result found locally.
 */
public class AvatarSmallEvent {
    private final String path;
    private final DownloadRequest request;
    private final AvatarDisplayInfo displayInfo;

    private boolean localCheck;

    /** Flags the result as found by the local check; returns this event. */
    public AvatarSmallEvent markSuccess(boolean localCheck) {
        this.localCheck = localCheck;
        return this;
    }

    public boolean isLocalCheck() {
        return localCheck;
    }

    public AvatarSmallEvent(String path, DownloadRequest request, AvatarDisplayInfo displayInfo) {
        this.path = path;
        this.request = request;
        this.displayInfo = displayInfo;
    }

    public String getPath() {
        return path;
    }

    public AvatarDisplayInfo getDisplayInfo() {
        return displayInfo;
    }
}
