/*
 * Declares an empty final class that carries no state or behavior.
 */
package app.accessibility2;

public final class ListAccessibilityStub {}
