/*
 * Holds an enabled flag, an integer state and a visibility flag; markReady sets state to 1 and
 * returns the same instance for chaining.
 */
package app.data.model;

public class StateHolder {

    private boolean enabled;
    private int state;
    private boolean visible;

    public StateHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public StateHolder markReady() {
        this.state = 1;
        return this;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
