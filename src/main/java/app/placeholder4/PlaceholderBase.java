package app.placeholder4;

/**
 * Declares no members, so it carries no state or behaviour of its own.
 */
public class PlaceholderBase {
}
