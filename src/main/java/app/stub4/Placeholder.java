/*
 * Empty class with no fields or methods.
 */
package app.stub4;

public class Placeholder {
}
