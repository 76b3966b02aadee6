/*
 * Empty class with no fields or methods, so it has no behavior.
 */
package app.stub3;

public class Placeholder {
}
