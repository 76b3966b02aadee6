/*
 * Two shape drawing styles: outline only, or filled.
 */
package ui.layout;

public enum ShapeStyle {
    OUTLINE,
    FILL,
}
