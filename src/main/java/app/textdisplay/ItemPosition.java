/*
 * Declares four item positions whose ordinals run 0 to 3 in declared order, CUSTOM last.
 */
package app.textdisplay;

public enum ItemPosition {
    FIRST,
    SECOND,
    MIDDLE,
    CUSTOM
}
