/*
 * Enum of four values: Current, Async, MainThread and NewThread.
 */
package app.threading;

public enum ThreadMode2 {
    Current,
    Async,
    MainThread,
    NewThread
}
