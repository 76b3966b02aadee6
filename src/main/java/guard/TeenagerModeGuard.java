package guard;

import com.zaltatro.common.youngmode.minors.MinorsModeSystemApi;

import app.context2.AppState;

/**
 * Keeps pages a minor may not enter closed while the system minors mode is on. The app's own
 * young mode is handled apart (KtvTeenagerModeFragment.startTeenagerMode).
 */
public class TeenagerModeGuard {

    /**
     * True when the scene (a page code such as 1005, the KTV PK match) must not open: the system
     * minors mode is on. Every scene is treated alike.
     */
    public static boolean shouldIntercept(int scene) {
        return MinorsModeSystemApi.isMinorsModeEnabled(AppState.getContext());
    }
}
