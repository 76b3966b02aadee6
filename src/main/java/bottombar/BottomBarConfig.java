package bottombar;

/**
 * Settings of the main page's bottom (tab) bar.
 */
public final class BottomBarConfig {

    private BottomBarConfig() {
    }

    /** Whether the main bottom bar is in use: no switch for it stands in the tree, so it is. */
    public static boolean isEnabled() {
        return true;
    }
}
