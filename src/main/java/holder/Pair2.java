/*
 * Holds public offset and length; the constructor sets only length, so offset starts at 0.
 */
package holder;

public class Pair2 {
    public int offset;
    public int length;

    public Pair2(int length) {
        this.length = length;
    }
}
