/*
 * Three speed levels, declared from SLOW through MEDIUM to FAST.
 */
package ui.layout;

public enum SpeedLevel {
    SLOW,
    MEDIUM,
    FAST,
}
