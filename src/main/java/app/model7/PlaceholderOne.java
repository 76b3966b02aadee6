/*
 * Empty public class with no fields, methods or behavior.
 */
package app.model7;

public class PlaceholderOne {
}
