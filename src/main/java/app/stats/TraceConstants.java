/*
 * Declares an empty final class with no members.
 */
package app.stats;

public final class TraceConstants {
}
