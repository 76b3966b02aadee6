package versions;

import android.os.Build;

/**
 * Platform version checks of the common widgets.
 */
public class VersionUtils {

    /**
     * Whether on/off settings are drawn as a switch widget (the platform has Lollipop's switch
     * APIs, such as Switch.setShowText).
     */
    public static boolean isSwitchStyleEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
