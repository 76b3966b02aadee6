/*
 * Plain mutable holder of two boolean flags, both starting false.
 */
package app.state3;

public class StateFlags {
    public boolean enabled = false;
    public boolean pending = false;
}
