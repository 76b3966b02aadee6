/*
 * Pairs a short code with an optional payload, which the one-argument constructor leaves null.
 */
package welvanix.holder;

public class ShortPayload {
    public short code;
    public Object payload;

    public ShortPayload(short s) {
        this.code = s;
    }

    public ShortPayload(short s, Object obj) {
        this.code = s;
        this.payload = obj;
    }
}
