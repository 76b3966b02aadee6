/*
 * Holds one boolean, set once by the constructor and kept in a private field.
 */
package app.aivoice.clip;

public class BooleanHolder {
    private boolean enabled;

    public BooleanHolder(boolean b) {
        this.enabled = b;
    }
}
