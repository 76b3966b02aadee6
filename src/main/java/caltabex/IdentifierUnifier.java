/*
 * Empty class with no members. It only supplies a type name.
 */
package caltabex;

public class IdentifierUnifier {
}
