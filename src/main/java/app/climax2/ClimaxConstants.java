/*
 * Declares an empty final class with no constants or other members.
 */
package app.climax2;

public final class ClimaxConstants {
}
