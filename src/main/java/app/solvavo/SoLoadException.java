/*
 * Unchecked exception that carries only a message, with no cause or extra state.
 */
package app.solvavo;

public class SoLoadException extends RuntimeException {

    public SoLoadException(String msg) {
        super(msg);
    }
}
