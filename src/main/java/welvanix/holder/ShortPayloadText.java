/*
 * Pairs a short code with an optional payload and text body. Each shorter constructor leaves the
 * fields it does not take as null, and all three fields stay public and mutable after
 * construction.
 */
package welvanix.holder;

public class ShortPayloadText {
    public short code;
    public Object payload;
    public String textBody;

    public ShortPayloadText(short s) {
        this.code = s;
    }

    public ShortPayloadText(short s, Object obj) {
        this.code = s;
        this.payload = obj;
    }

    public ShortPayloadText(short code, Object payload, String str) {
        this.code = code;
        this.payload = payload;
        this.textBody = str;
    }
}
