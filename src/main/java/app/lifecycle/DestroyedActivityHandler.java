package app.lifecycle;

import android.app.Activity;

import app.util6.LeakFixer;

/**
 * Called by ForegroundMonitor for every activity the system destroys: hands the activity's view
 * tree to LeakFixer, which strips it (listeners, drawables, children) a little later so that what
 * still holds a view does not keep the dead activity alive.
 */
public class DestroyedActivityHandler {

    public static void handle(Activity activity) {
        if (activity == null) {
            return;
        }
        LeakFixer.getInstance().watchActivity(activity);
    }
}
