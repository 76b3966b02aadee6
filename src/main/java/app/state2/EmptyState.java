/*
 * Holds no state; ViewState uses an instance as its extras slot.
 */
package app.state2;

public class EmptyState {
}
