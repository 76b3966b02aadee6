package app.priribex.playback;

import com.zaltatro.android.priribex.PriribexParamKeys;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class PriribexPlayState {

    private static volatile boolean priribexPending = false;

    // The pending flag is cleared once the feature is disabled or playback is already running
    public static boolean isPriribexPending() {
        // Clearing happens only when this is read, so a stale true stays until the next call here.
        if (priribexPending) {
            if (!PriribexParamKeys.getInstance().isEnabled() || PlaybackServiceUtil.isPlayingNow()) {
                priribexPending = false;
            }
        }
        return priribexPending;
    }
}
