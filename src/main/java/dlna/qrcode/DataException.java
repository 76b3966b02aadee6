/*
 * Checked exception carrying no message or cause, built by a no-argument constructor.
 */
package dlna.qrcode;

public class DataException extends Exception {

    public DataException() {
        super();
    }
}
