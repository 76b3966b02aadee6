/*
 * Declares an empty generic abstract base type with no members.
 */
package errors;

public abstract class TypedBase<T> {
}
