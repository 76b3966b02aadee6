package display;

import android.content.Context;
import android.content.res.Resources;

/**
 * Status bar and screen-shape helpers read from the system's own dimens.
 */
public class DisplayUtil {

    /** Height of a status bar on a screen without a notch, in dp. */
    private static final int PLAIN_STATUS_BAR_DP = 24;

    private static volatile DisplayUtil instance;

    public static DisplayUtil getInstance() {
        if (instance == null) {
            synchronized (DisplayUtil.class) {
                if (instance == null) {
                    instance = new DisplayUtil();
                }
            }
        }
        return instance;
    }

    /** The system's status_bar_height dimen in px, or 0 when there is none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Top margin that keeps content clear of the status bar. */
    public static int getTopMargin(Context context) {
        return getStatusBarHeight(context);
    }

    /** A status bar taller than the plain 24dp one is taken as a notch (cutout) screen. */
    public boolean isNotchScreen() {
        Resources res = Resources.getSystem();
        return getStatusBarHeight(null) > PLAIN_STATUS_BAR_DP * res.getDisplayMetrics().density;
    }
}
