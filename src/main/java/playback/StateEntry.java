package playback;

/**
 * A named playback state entry (for example "ban", the background/foreground ban switch whose
 * value BanSwitchState holds).
 */
public class StateEntry {
    private final String name;

    public StateEntry(String name) {
        this.name = name;
    }
}
