/*
 * Declares an empty final class; it has no members at all.
 */
package app.placeholder;

public final class EmptyStub {
}
