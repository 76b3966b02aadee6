/*
 * Declares LabelPlaceholder, a final public class with no members.
 */
package app.label;

final public class LabelPlaceholder {
}
