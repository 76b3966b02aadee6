/*
 * Callback base whose event and reset methods do nothing unless overridden.
 */
package app.callback;

public class Callback2 {
    public void onEvent(Object data, int status, int event, long index) {
    }

    public void reset() {
    }
}
