/*
 * Checked exception whose only content is a detail message, passed to its caller.
 */
package app.exception;

public class PushException extends Exception {
	public PushException(String detailMessage) {
		super(detailMessage);
	}
}
