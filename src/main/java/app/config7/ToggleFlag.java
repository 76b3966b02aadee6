/*
 * Holds one public mutable toggled flag, false until it is assigned.
 */
package app.config7;

/**
 * 切换标志
 */
public class ToggleFlag {
    public boolean toggled;
}
