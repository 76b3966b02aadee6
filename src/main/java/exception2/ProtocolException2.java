/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package exception2;

public class ProtocolException2 extends Exception {
    public ProtocolException2(String message) {
        super(message);
    }
}
