/*
 * A single public mutable int count, starting at zero by Java default.
 */
package caltabex;

public class SingleCountHolder {
    public int count;
}
