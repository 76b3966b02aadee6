/*
 * An unchecked exception that carries any Throwable as its cause and takes its message from that
 * cause.
 */
package executor;

public class ExecutionWrapException extends RuntimeException {
   public ExecutionWrapException(Throwable th) {
        super(th);
    }
}
