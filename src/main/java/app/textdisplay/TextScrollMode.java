/*
 * Declares three text scroll modes with ordinals 0 to 2, CUSTOM last.
 */
package app.textdisplay;

public enum TextScrollMode {
    NORMAL,
    MARQUEE,
    CUSTOM
}
