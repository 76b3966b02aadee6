/*
 * An unchecked exception that carries only a message, which it passes to RuntimeException.
 */
package carrier.proxy;

public class ChinaNetException extends RuntimeException {

    public ChinaNetException(String errMsg) {
        super(errMsg);
    }

}
