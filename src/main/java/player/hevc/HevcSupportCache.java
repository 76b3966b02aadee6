/*
 * Caches whether HEVC playback is treated as supported, read lazily from shared preferences.
 * isHevcSupported calls loadHevcState until a load marks the state loaded; before any load,
 * hevcSupported holds true.
 */
package player.hevc;

import app.prefs2.SharedPrefsHelper;
import app.context2.AppState;
import com.zaltatro.svplayer.api.SVPlayerUtils;

/**
 * HEVC能力查询
 */
public class HevcSupportCache {

    private static boolean hevcSupported = true;
    private static boolean loaded = false;
    private static boolean loading;

    public static boolean isHevcSupported() {
        if (!loaded) {
            loadHevcState();
        }
        return hevcSupported;
    }

    public static void loadHevcState() {
        if (!loaded && !loading) {
            loading = true;
            Object kinHevcBlackList = SharedPrefsHelper.getValue(AppState.getContext(), "KEY_IN_HEVC_BLACK_LIST", false);
            if (kinHevcBlackList != null) {
                try {
                    // The result is the stored flag AND the player's own check. A missing flag is
                    // read with its false default. If an exception occurs, the previous value is
                    // kept.
                    hevcSupported = ((Boolean) kinHevcBlackList).booleanValue() &&
                            SVPlayerUtils.isHevcSupported(AppState.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Object lastTimeHevcRequested = SharedPrefsHelper.getValue(AppState.getContext(),
                    "KEY_LAST_TIME_HEVC_REQUESTED", 0L);
            if (lastTimeHevcRequested != null && lastTimeHevcRequested instanceof Long) {
                long time = ((Long) lastTimeHevcRequested).longValue();
                // The limit is 86,400,000 ms, which is 24 hours. A stored time 25 hours old
                // returns here without setting loaded or clearing loading.
                if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000) {
                    return;
                }
            }
            loaded = true;
            loading = false;
        }
    }
}
