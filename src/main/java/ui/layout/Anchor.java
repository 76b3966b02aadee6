/*
 * Two vertical anchor positions: top or bottom.
 */
package ui.layout;

public enum Anchor {
    TOP,
    BOTTOM
}
