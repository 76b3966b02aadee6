/*
 * Unchecked exception that carries only a detail message.
 */
package error;

public class ProcessException extends RuntimeException {
    public ProcessException(String detailMessage) {
        super(detailMessage);
    }
}
