/*
 * Declares an empty final class that has no members.
 */
package app.label;

public final class FeeConstants {
}
