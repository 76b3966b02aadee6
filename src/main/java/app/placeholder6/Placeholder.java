package app.placeholder6;

/**
 * Empty class with no fields or methods.
 */
public class Placeholder {
}
