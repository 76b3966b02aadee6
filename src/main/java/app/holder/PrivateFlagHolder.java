/*
 * Stores one boolean, fixed at construction, in a private field.
 */
package app.holder;

public class PrivateFlagHolder {
    private boolean flag ;
    public PrivateFlagHolder(boolean flag)
    {
        this.flag = flag;
    }
}
