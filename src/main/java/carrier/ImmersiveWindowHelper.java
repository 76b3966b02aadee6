package carrier;

import android.app.Activity;
import android.view.Window;

/**
 * Remembers how an activity's window looked (system UI visibility, window flags, requested
 * orientation) the first time a full-screen mode is entered, and puts that back each time the mode
 * is left (a suspended mode is left and later left again on exit). A leave without an earlier
 * enter does nothing.
 */
public class ImmersiveWindowHelper {
    private boolean saved;
    private int systemUiVisibility;
    private int windowFlags;
    private int requestedOrientation;

    public void enter(Activity activity) {
        Window window = activity != null ? activity.getWindow() : null;
        if (window == null || saved) {
            return;
        }
        systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        windowFlags = window.getAttributes().flags;
        requestedOrientation = activity.getRequestedOrientation();
        saved = true;
    }

    public void leave(Activity activity) {
        Window window = activity != null ? activity.getWindow() : null;
        if (window == null || !saved) {
            return;
        }
        window.setFlags(windowFlags, 0xFFFFFFFF);
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        activity.setRequestedOrientation(requestedOrientation);
    }
}
