/*
 * Stores one private active boolean passed to the constructor.
 */
package app.playback3;

/**
 * 开关状态
 */
public class SwitchState{
    private boolean active;

    public SwitchState(boolean active) {
        this.active = active;
    }
}
