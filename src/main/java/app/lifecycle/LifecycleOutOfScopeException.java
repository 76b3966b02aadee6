/*
 * Marks a lifecycle error that RxFunctions.ignoreOutOfScopeError treats as expected, turning it
 * into a stop signal instead of a logged error.
 */
package app.lifecycle;

public class LifecycleOutOfScopeException extends IllegalStateException {
    public LifecycleOutOfScopeException(String str) {
        super(str);
    }
}
