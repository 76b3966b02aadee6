/*
 * Empty final class in app.reward with no fields or methods.
 */
package app.reward;

public final class FreeModeConstants {
}
