/*
 * A final class with no members, so it defines no constants.
 */
package app.swipeback;

public final class UiConstants {
}
