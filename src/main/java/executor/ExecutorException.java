/*
 * An unchecked exception with a fixed message that wraps, as its cause, an exception thrown by an
 * executor.
 */
package executor;

public class ExecutorException extends RuntimeException {
   public ExecutorException(final Exception e) {
        super("An exception was thrown by an Executor", e);
    }
}
