/*
 * Pairs an int code with an optional message; the one-argument constructor leaves message null.
 */
package account;

public class IdLabel {
    public int code;
    public String message;

    public IdLabel(int i) {
        this.code = i;
    }

    public IdLabel(int code, String msg) {
        this.code = code;
        this.message = msg;
    }
}
