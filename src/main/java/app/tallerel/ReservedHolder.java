/*
 * Declares an empty final class with no members or behaviour.
 */
package app.tallerel;

public final class ReservedHolder {
}
