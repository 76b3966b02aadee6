/*
 * An empty public class with no fields, methods or constructors.
 */
package app.datacollect;

public class CloudPlaceholderOne {
}
