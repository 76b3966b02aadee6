/*
 * Four consent states, with no behaviour of their own.
 */
package app.policy;

public enum ConsentState {
    ALWAYS,
    UNKNOWN,
    MAYBE,
    NEVER
}
