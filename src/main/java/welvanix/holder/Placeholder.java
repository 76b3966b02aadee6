/*
 * Declares an empty class with no fields or methods.
 */
package welvanix.holder;

public class Placeholder {
}
