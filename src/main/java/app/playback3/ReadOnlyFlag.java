/*
 * Exposes one public final boolean that is fixed when the object is built.
 */
package app.playback3;

/**
 * 只读开关值
 */
public class ReadOnlyFlag {
    public final boolean enabled;

    public ReadOnlyFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
