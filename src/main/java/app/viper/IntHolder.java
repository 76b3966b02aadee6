/*
 * Mutable box around one int, read and written through its public value field.
 */
package app.viper;

public class IntHolder {
    public int value;
}
