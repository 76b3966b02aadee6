package reward;

/**
 * EventBus event with one flag: the listen-song stage task's awards were refreshed; when enabled,
 * the task center resets its coin display.
 */
public class FlagHolder {
    private final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
