/*
 * Checked exception that only carries a message to Exception.
 */
package app.payload2;

public class PayloadException extends Exception {

    public PayloadException(String msg) {
        super(msg);
    }
}
