/*
 * Keeps two booleans from its constructor in private fields.
 */
package app.welmevel;

public class FlagPair {
    private boolean firstFlag;
    private boolean secondFlag;

    public FlagPair(boolean firstFlag, boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}
