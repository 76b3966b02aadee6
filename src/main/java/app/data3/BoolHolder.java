/*
 * Mutable holder for a single boolean, passed by reference so callers can change it.
 */
package app.data3;

public class BoolHolder {
    public boolean enabled;
}
