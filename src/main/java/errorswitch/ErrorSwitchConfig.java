package errorswitch;

/**
 * Whether the player switches to the next song on a play error. Switching is on until switched off.
 */
public class ErrorSwitchConfig {
    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
