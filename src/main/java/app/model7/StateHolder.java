/*
 * A read-only active flag per instance, plus one static globalEnabled flag shared by all
 * instances.
 */
package app.model7;

public class StateHolder {
    private boolean active;
    public static boolean globalEnabled;

    public boolean isActive() {
        return active;
    }
}
