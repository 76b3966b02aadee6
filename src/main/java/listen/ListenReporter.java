package listen;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;

/**
 * Notes each start of playback of a song in the player log (mixId, name, source).
 */
public class ListenReporter {

    private static final String TAG = "ListenReporter";

    /** Called when the player starts; a null wrapper notes nothing. */
    public static void onPlay(KGTalleRel wrapper) {
        if (wrapper == null) {
            return;
        }
        PlayerLogger.logSimple(TAG, "onPlay mixId:" + wrapper.getMixId() + ", name:" + wrapper.getSongDisplayName()
                + ", source:" + wrapper.getSourcePath());
    }
}
