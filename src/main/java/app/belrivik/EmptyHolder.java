/*
 * Has no fields; its only constructor does nothing.
 */
package app.belrivik;

public class EmptyHolder {
    public EmptyHolder() {
    }
}
