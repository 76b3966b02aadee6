/*
 * Wraps one mutable boolean flag in an object, set through the constructor.
 */
package app.payload;

public class BooleanHolder {

    public boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
}
