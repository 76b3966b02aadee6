/*
 * Holds one public mutable boolean flag, set through the constructor.
 */
package app.data.model;

public class FlagHolder {

    public boolean hasIcon;

    public FlagHolder(boolean hasIcon) {
        this.hasIcon = hasIcon;
    }
}
