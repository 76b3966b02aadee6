package app.floatball;

/**
 * Posted on the EventBus when the floating play ball closes the web page it was opened over, so
 * the web fragment hides its playing bar background.
 */
public class WebFragmentCloseEvent {
}
